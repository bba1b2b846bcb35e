package unnamed;

/**
 * Host callback of the identifier scheme dialog: the trimmed scheme and value, with the dialog's
 * two flags.
 */
public interface SchemeEntryListener {
    void onSchemeSaved(String tag, String scheme, String value, boolean flagA, boolean flagB);
}
