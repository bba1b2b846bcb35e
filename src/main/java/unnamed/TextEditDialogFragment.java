/*
 * Dialog fragment that edits a long text under a title: onCreateDialog builds a LongTextDialog
 * whose OK button reports under requestKey and whose cancel button closes it, and restores title
 * and text from saved state. onSaveInstanceState stores the title and the text as currently
 * edited, so edits survive recreation.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kpw.ebook0.R;

public final class TextEditDialogFragment extends BaseDialogFragment {

    public final String dialogTag = "kpw.ebook.view.EditLongTextDialog";

    public String title;
    public String text;

    @Override
    public String getDialogTag() {
        return this.dialogTag;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // dialog_ may be null when no dialog was created; then the text field is saved as it
        // stands.
        LongTextDialog dialog = (LongTextDialog) this.dialog_;

        state.putString("title", title);

        String text = this.text;

        if (dialog != null) {
            EditText longText = dialog.messageView;

            if (longText != null) {
                Editable cs = longText.getText();

                if (cs != null) {
                    text = cs.toString();
                }
            } else {
                // A dialog without its text view cannot be saved, so an error naming the field is
                // raised.
                DocumentStorageUtils.throwUninitialized("mLongText");
                throw null;
            }
        }

        state.putString("text", text);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        HostActivity activity = requireHostActivity();
        int themeResId = resolveDialogTheme(activity);
        // The opener (MetadataRowListener) sets the answer's key as requestKey.
        String tag = this.requestKey;

        LongTextDialog dialog = new LongTextDialog(activity, themeResId, 500, true);
        dialog.setContentView(R.layout.kpw_ebook_internal_long_text_dialog);

        EditText longText = (EditText) dialog.findViewById(R.id.longText);

        dialog.messageView = longText;

        Button okButton = (Button) dialog.findViewById(R.id.okButton);

        dialog.okButton = okButton;
        okButton.setOnClickListener(new ActionClickListener(dialog, tag, (byte) 5));

        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new CancelClickListener(dialog, (byte) 18));

        // Saved state wins over the title and text the opener set, so a recreated dialog shows the
        // edited text.
        if (bundle != null) {
            title = bundle.getString("title");
            text = bundle.getString("text");
        }

        // Only an activity implementing LongTextCallback is told of the result; otherwise the
        // callback stays unset.
        if (activity instanceof LongTextCallback) {
            dialog.callback = (LongTextCallback) activity;
        }

        dialog.setTitle(title);
        // Reads the field after the restore above, so the restored text is shown.
        String text = this.text;

        TextView v = dialog.messageView;

        if (v == null) {
            DocumentStorageUtils.throwUninitialized("mLongText");
            throw null;
        }

        v.setText(text);
        dialog.completeSetup(true);
        return dialog;
    }
}
