package unnamed;

/**
 * The activity receiving the book editor's events (EBookEdit): a number chosen for a field, a text
 * value set, and the edited list of identifiers.
 */
public interface EditEventListener extends ValueDialogListener, IdentifierEditor {
    void onItemChosen(int value, String tag);
}
