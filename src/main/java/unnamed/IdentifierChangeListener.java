package unnamed;

/**
 * Receives changes made in the identifier dialogs.
 */
public interface IdentifierChangeListener {
    void onItemUpdated(int index, String scheme, String value, String label);

    void onIdentifierEdited(String scheme, String value);
}
