/*
 * Resource holder that caches TimestampedTask entries keyed by time in a LongMap. Each instance
 * takes a fresh id from IdCounter, and getOrCreateEntry returns the cached entry or creates one
 * owned by this cache.
 */
package unnamed;

public class ProcessCache extends ResourceHolder {

    public volatile TimestampedTask headEntry;
    public volatile TimestampedTask tailEntry;
    public final LongMap cache;

    public ProcessCache(EmptyPoolHolder runtime, int id, String name) {
        super(runtime, IdCounter.nextId.incrementAndGet());
        int defaultValue = Defaults.DEFAULT;
        this.cache = new LongMap(6);
        new EntryTracker();
    }

    public TimestampedTask getOrCreateEntry(long time, long expire, String source) {
      TimestampedTask entry;
        // Locking the map makes lookup and insert one step, so two threads asking for the same
        // time get the same entry.
        synchronized(this.cache) {
            LongMap cache = this.cache;
            entry = (TimestampedTask)cache.get(time);
            if(entry == null) {
                // expire and source matter only on creation; a later call with the same time but
                // other values gets the first entry.
                entry = new TimestampedTask(time, expire, source, this);
                cache.put(time, entry);
            }
        }

        return entry;
    }
}
