package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * The export dialog of one book (bookId, 0 for all): five options in box order (include
 * annotations, include metadata, export metadata, export file, export Calibre) and OK, which
 * hands them to the host.
 */
public final class ExportDialog extends BaseDialog {
    public CheckBox includeAnnotationsCheck;
    public CheckBox includeMetadataCheck;
    public CheckBox exportMetadataCheck;
    public CheckBox exportFileCheck;
    public CheckBox exportCalibreCheck;
    public Button okButton;
    public ExportDialogHost host;
    public long bookId;
    /**
     * Whether the dialog's content is set up; the controls follow it.
     */
    public boolean controlState = true;

    public ExportDialog(final Context context, final int theme, final int maxWidthDp, final boolean fillHeight) {
        super(context, theme, maxWidthDp, fillHeight);
    }

    private static CheckBox require(final CheckBox box, final String name) {
        if (box == null) {
            DocumentStorageUtils.throwUninitialized(name);
            throw null;
        }
        return box;
    }

    public final CheckBox includeAnnotationsBox() {
        return require(includeAnnotationsCheck, "mIncludeAnnotations");
    }

    public final CheckBox includeMetadataBox() {
        return require(includeMetadataCheck, "mIncludeMetadata");
    }

    public final CheckBox exportMetadataBox() {
        return require(exportMetadataCheck, "mExportMetadata");
    }

    public final CheckBox exportFileBox() {
        return require(exportFileCheck, "mExportFile");
    }

    public final CheckBox exportCalibreBox() {
        return require(exportCalibreCheck, "mExportCalibre");
    }

    public final CheckBox getOption1() {
        return includeAnnotationsBox();
    }

    public final CheckBox getOption2() {
        return includeMetadataBox();
    }

    public final CheckBox getOption3() {
        return exportMetadataBox();
    }

    public final CheckBox getOption4() {
        return exportFileBox();
    }

    public final CheckBox getOption5() {
        return exportCalibreBox();
    }

    /**
     * Applies the set-up state to the controls; called once the boxes are settled and after each
     * change of a box.
     */
    public final void updateControls(final boolean loaded) {
        completeSetup(loaded);
    }

    /**
     * The boxes are enabled once the dialog is set up; OK also needs the host ready and at least
     * one shown export box ticked.
     */
    @Override
    public final void updateButtons(final boolean ready, final boolean loaded) {
        includeAnnotationsBox().setEnabled(loaded);
        includeMetadataBox().setEnabled(loaded);
        exportMetadataBox().setEnabled(loaded);
        exportFileBox().setEnabled(loaded);
        exportCalibreBox().setEnabled(loaded);
        final boolean target = isTicked(exportMetadataBox()) || isTicked(exportFileBox()) || isTicked(exportCalibreBox());
        ReaderUtils.setButtonEnabled(okButton, ready && loaded && target);
    }

    private static boolean isTicked(final CheckBox box) {
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }
}
