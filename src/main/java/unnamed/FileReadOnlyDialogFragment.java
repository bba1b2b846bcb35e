/*
 * Shows a dialog saying that a storage location cannot be written, with a settings button and an
 * OK button, and keeps the shown path when the dialog is re-created. onCreateDialog builds the
 * dialog, restores storagePath from a saved bundle, connects a FileReadOnlyHost activity when
 * there is one and formats the path into the message. onSaveInstanceState writes the path back
 * under the same key.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;

public final class FileReadOnlyDialogFragment extends BaseDialogFragment {

	public FileReadOnlyDialogFragment() {
		super();
	}

	public final String _dialogTag = "kpw.ebook.view.FileReadOnlyDialog";

	/**
	 * Must be set before the dialog is first created. A null path is formatted as the text "null".
	 */
	public String storagePath;

	//
	// Fragment
	//

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("storagePath", storagePath);
	}

	//
	// BaseDialogFragment
	//

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
    	HostActivity ctx = getHostActivity();
        int theme = this.getDialogTheme(ctx);
        String dialogTag = requestTag;
        WorkingDialog dialog = new WorkingDialog(ctx, theme, 500, true);
        dialog.setContentView(kpw.ebook0.R.layout.kpw_ebook_internal_read_only_dialog);
        dialog.setTitle(kpw.ebook0.R.string.kpw_ebook_dialog_label_fileNotWriteable);
        dialog.settingsButton = (Button)(dialog.findViewById(kpw.ebook0.R.id.settingsButton));
        ((Button) dialog.settingsButton).setOnClickListener(new WorkingDialog.SettingsClickListener(dialog, dialogTag));
        ((Button)(dialog.findViewById(kpw.ebook0.R.id.okButton))).setOnClickListener(new WorkingDialog.OkClickListener(dialog));
		// The path is restored before the message is formatted, so a re-created dialog shows the
		// same path.
		if (savedInstanceState != null) {
			storagePath = savedInstanceState.getString("storagePath");
		}
		// set controller
		if (ctx instanceof FileReadOnlyHost) {
			dialog.message = (FileReadOnlyHost)ctx;
		}
		// set message
		{
		// MessageFormat puts the path in place of {0}; a single quote in the resource string acts
		// as a quoting character rather than literal text.
		int messageResourceId = kpw.ebook0.R.string.kpw_ebook_dialog_message_fileNotWriteable;
		Resources res = dialog.getContext().getResources();
        String message = res.getString(messageResourceId);
        Object[] o = new Object[] { storagePath };
        message.getClass();
        ((TextView)dialog.findViewById(kpw.ebook0.R.id.message)).setText(MessageFormat.format(message, (Object[])o));
		}
		dialog.completeSetup(true);
		return dialog;
    }

	@Override
	public final String getDialogTag() {
    	return _dialogTag;
    }

}
