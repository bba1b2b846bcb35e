package unnamed;

/**
 * Looks up a value by two keys.
 */
public interface KeyValueStore {
    String lookupValue(String key1, String key2);
}
