package unnamed;

/**
 * Host of a name entry: checks a value by two keys and stores the accepted one.
 */
public interface KeyValueStore {
    /** Hint shown in an empty name field. */
    String getKey();

    /** Checks the value entered under key1; an error message, or null when it is valid. */
    String lookupValue(String key1, String key2);

    /** Stores value under key1 in place of the old value key2. */
    void putValue(String key1, String key2, String value);
}
