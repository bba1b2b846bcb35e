package unnamed;

/**
 * Made once by each ProcessCache as it is built; it keeps no state and offers nothing.
 */
public final class EntryTracker {
}
