package unnamed;

/**
 * Host of a name entry: checks a value by two keys and stores the accepted one.
 */
public interface KeyValueStore {
    /** Hint shown in an empty name field. */
    String getKey();

    /** Checks the name entered in the dialog with this tag; an error message, or null when it is valid. */
    String lookupValue(String tag, String name);

    /** For the dialog with this tag, stores value in place of the old value oldName. */
    void putValue(String tag, String oldName, String value);
}
