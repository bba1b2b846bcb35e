package unnamed;

/**
 * The file picker that picks font files to add; shown under its own tag so the font tab finds it.
 */
public final class FontPickerDialog extends FilePickerDialogFragment {
    public final String fontDialogTag = "kpw.ebook.view.FontPickerDialog";

    @Override
    public final String getDialogTag() {
        return fontDialogTag;
    }
}
