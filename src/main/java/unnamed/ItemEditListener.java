package unnamed;

/**
 * Edits name/value items of the app extension lists: validates names and values and takes the edit.
 */
public interface ItemEditListener {
    String validateName(String name);

    String validateValue(String value);

    void onItemEdited(String label, String name, String value, String originalName, String originalValue);
}
