/*
 * Builds a dialog for one book that has five export-option checkboxes and OK and Cancel buttons,
 * and rebuilds it after the state is recreated. onCreateDialog inflates the layout, gives each
 * checkbox a listener with its own byte code and attaches the button listeners. It then copies the
 * book id and title into the dialog. onSaveInstanceState writes the book fields and each box's
 * checked state into the Bundle, and onCreateDialog reads them back when it receives that Bundle.
 * Set the public book fields before the dialog is first created, because they are read only then.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.MessageFormat;

public class ExportDialogFragment extends BaseDialogFragment {
    public String bookTitle;
    public String bookLocation;
    /**
     * Above zero, this shows the metadata and file export boxes; zero or less hides both.
     */
    public long bookId;
    /**
     * Set once in the constructor and returned by getDialogClassName.
     */
    public final String dialogClassName;

    public ExportDialogFragment() {
        super();
        dialogClassName = "kpw.ebook.view.ExportDialog";
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("bookId", bookId);
        outState.putString("bookTitle", bookTitle);
        outState.putString("bookLocation", bookLocation);
        // With no dialog held, only the three book fields are written, so a later restore reads
        // every checkbox key as false.
        final ExportDialog dialog = (ExportDialog)this.dialog;
        if (dialog != null) {
            outState.putBoolean("includeMetadataChecked", dialog.includeMetadataBox().isChecked());
            outState.putBoolean("includeAnnotationsChecked", dialog.includeAnnotationsBox().isChecked());
            outState.putBoolean("exportMetadataChecked", dialog.exportMetadataBox().isChecked());
            outState.putBoolean("exportFileChecked", dialog.exportFileBox().isChecked());
            outState.putBoolean("exportCalibreChecked", dialog.exportCalibreBox().isChecked());
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final HostActivity host = getHostActivity();
        final int theme = getThemeId(host);
        final ExportDialog dialog = new ExportDialog(host, theme, 500, true);
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(kpw.ebook0.R.layout.kpw_ebook_internal_export_dialog);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, kpw.ebook0.R.drawable.kpw_ebook_export);
        // Each box is stored on the dialog before its accessor attaches a listener, and the byte
        // codes run 0 to 4 in the order of the boxes.
        dialog.includeAnnotationsCheck = (CheckBox)dialog.findViewById(kpw.ebook0.R.id.includeAnnotations);
        dialog.includeAnnotationsBox().setOnCheckedChangeListener(new ExportOptionCheckListener(dialog, (byte) 0));
        dialog.includeMetadataCheck = (CheckBox)dialog.findViewById(kpw.ebook0.R.id.includeMetadata);
        dialog.includeMetadataBox().setOnCheckedChangeListener(new ExportOptionCheckListener(dialog, (byte) 1));
        dialog.exportMetadataCheck = (CheckBox)dialog.findViewById(kpw.ebook0.R.id.exportMetadata);
        dialog.exportMetadataBox().setOnCheckedChangeListener(new ExportOptionCheckListener(dialog, (byte) 2));
        dialog.exportFileCheck = (CheckBox)dialog.findViewById(kpw.ebook0.R.id.exportFile);
        dialog.exportFileBox().setOnCheckedChangeListener(new ExportOptionCheckListener(dialog, (byte) 3));
        dialog.exportCalibreCheck = (CheckBox)dialog.findViewById(kpw.ebook0.R.id.exportCalibre);
        dialog.exportCalibreBox().setOnCheckedChangeListener(new ExportOptionCheckListener(dialog, (byte) 4));
        // Below, the OK listener takes the location from the saved Bundle when there is one,
        // because the bookLocation field is only restored from that Bundle further down.
        TextView exportNote = (TextView)dialog.findViewById(kpw.ebook0.R.id.exportNote);
        (dialog.okButton = (Button)dialog.findViewById(kpw.ebook0.R.id.okButton))
                .setOnClickListener(new ActionClickListener(dialog, savedInstanceState != null ? savedInstanceState.getString("bookLocation") : bookLocation, (byte) 6));
        ((Button)dialog.findViewById(kpw.ebook0.R.id.cancelButton))
                .setOnClickListener(new DialogClickListener(dialog, (byte) 19));

        // The listeners are already attached here, so setChecked fires them for any box whose
        // state changes.
        if (savedInstanceState != null) {
            this.bookId = savedInstanceState.getLong("bookId");
            this.bookTitle = savedInstanceState.getString("bookTitle");
            this.bookLocation = savedInstanceState.getString("bookLocation");
            boolean defIncludeMetadata = savedInstanceState.getBoolean("includeMetadataChecked");
            boolean defIncludeAnnotations = savedInstanceState.getBoolean("includeAnnotationsChecked");
            boolean defExportMetadata = savedInstanceState.getBoolean("exportMetadataChecked");
            boolean defExportFile = savedInstanceState.getBoolean("exportFileChecked");
            boolean defExportCalibre = savedInstanceState.getBoolean("exportCalibreChecked");
            dialog.includeMetadataBox().setChecked(defIncludeMetadata);
            dialog.includeAnnotationsBox().setChecked(defIncludeAnnotations);
            dialog.exportMetadataBox().setChecked(defExportMetadata);
            dialog.exportFileBox().setChecked(defExportFile);
            dialog.exportCalibreBox().setChecked(defExportCalibre);
        }
        // A host that does not implement ExportDialogHost leaves dialog.host unassigned.
        if (host instanceof ExportDialogHost) {
            dialog.host = (ExportDialogHost)host;
        }
        final long bookId = this.bookId;
        final String bookTitle = this.bookTitle;
        final boolean firstTime = savedInstanceState == null;
        dialog.bookId = bookId;
        // MessageFormat puts the title in as argument 0 of the localized pattern, and a null title
        // prints as null.
        dialog.setTitle(MessageFormat.format(dialog.getContext()
                .getString(kpw.ebook0.R.string.kpw_ebook_activity_label_exportTitle), bookTitle));
        // Include-metadata is checked by default only on a fresh dialog; on recreation, the
        // restored states above are kept.
        if (firstTime) {
            dialog.includeMetadataBox().setChecked(true);
        }
        // Metadata and file export are only shown when a book id is set
        final boolean hasBookId = bookId > 0L;
        // For example, bookId 0 hides both boxes, but their checked states are still saved.
        dialog.exportMetadataBox().setVisibility(hasBookId ? View.VISIBLE : View.GONE);
        dialog.exportFileBox().setVisibility(hasBookId ? View.VISIBLE : View.GONE);
        // This runs last, after every box's checked state and visibility is settled.
        dialog.updateControls(dialog.controlState);
        return dialog;
    }

    @Override
    public final String getDialogClassName() {
        return dialogClassName;
    }
}
