package unnamed;

/**
 * The activity receiving the book editor's events (EBookEdit): a number set in the number picker,
 * a text value set, and the edited list of identifiers.
 */
public interface EditEventListener extends NumberPickerListener, ValueDialogListener, IdentifierEditor {
}
