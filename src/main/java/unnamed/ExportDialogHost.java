package unnamed;

/**
 * Host of the export dialog: runs the export of a book (bookId, 0 for all) with the five options
 * ticked in the dialog, in the dialog's box order.
 */
public interface ExportDialogHost {
    void requestSync(String tag, long bookId, boolean option1, boolean option2, boolean option3, boolean option4, boolean option5);
}
