/*
 * A resource holder that takes its source from cache and a new IdCounter id; releasing it frees
 * nothing.
 */
package unnamed;

public class TimestampedTask extends ResourceHolder {
   public final long timestamp;

   public TimestampedTask(long timestamp, long duration, String tag, ProcessCache cache) {
      super(cache.source, IdCounter.nextId.incrementAndGet());
      this.timestamp = timestamp;
   }

   @Override
   public final void releaseResources() {
   }
}
