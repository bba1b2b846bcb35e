/*
 * Holds one shared log tag, created once when the class loads.
 */
package unnamed;

public abstract class StorageLevelTags {
   public static final String TAG = LogSink.createTag("StorageNotLowTracker");
}
