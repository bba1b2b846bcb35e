package unnamed;

/**
 * The fragment that edits a book's metadata (EBookEditFragment): the events its host activity
 * forwards to it.
 */
public interface EditCallback extends ValueDialogListener, EditIdentifierHost, IdentifierEditor {
    void onIntegerChosen(int value, String tag);
}
