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

    /** Lists font files only, one row per family (FontBundleProcessor). */
    @Override
    public FilePickerDialog createPickerView(HostActivity activity, String tag) {
        return new FontBundleProcessor(activity, createHelper(activity), iconId, tag);
    }
}
