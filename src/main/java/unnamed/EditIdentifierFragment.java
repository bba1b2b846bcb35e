/*
 * Shows an add-or-update dialog for a scheme and identifier pair, and keeps its contents when the
 * dialog is re-created. onCreateDialog builds the dialog from a layout, wires its listeners,
 * restores the three fields from a saved bundle and fills the scheme row and the identifier entry.
 * onSaveInstanceState writes the live dialog values back under the same keys. Events that arrive
 * through onEvent go to the current dialog, if one exists.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import kpw.util.view.SettingsRowView;

public final class EditIdentifierFragment extends BaseDialogFragment implements StatusCallback {

	public EditIdentifierFragment() {
		super();
	}

    /**
     * Returned by getDialogTag.
     */
    public final String _dialogTag = "kpw.ebook.view.EditIdentifierDialog";

    /**
     * Initial values, set before the dialog is created. identifierText may hold a combined
     * "scheme:identifier" string, which is split only when the dialog is created fresh.
     */
    public String schemeText;
    public String identifierText;
    /**
     * Picks the title: the update title when true, the add title when false.
     */
    public boolean isEdit;

	//
	// Fragment
	//

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// getDialog() is null when no dialog exists, so the saved state then falls back to the
		// fields.
		IdentifierDialog2 dialog = (IdentifierDialog2)getDialog();
		String scheme, identifier;
		Editable entryText;
		// Values from a live dialog win over the fields. A null scheme choice falls back to
		// schemeText, and a null identifier text falls back to identifierText.
		if (
		     ((dialog != null)
		  && ((scheme = dialog.getSchemeChoice().getStringValue()) != null)))
			outState.putString("scheme", scheme);
		else
			outState.putString("scheme", schemeText);
		if (
		     ((dialog != null)
		  && ((entryText = dialog.getIdentifierEntry().getText()) != null)
		  && ((identifier = entryText.toString()) != null)))
			outState.putString("identifier", identifier);
		else
			outState.putString("identifier", identifierText);
		outState.putBoolean("isEdit", isEdit);
	}

	//
	// BaseDialogFragment
	//

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
    	HostActivity ctx = getHostActivity();
        int theme = this.getDialogTheme(ctx);
        String dialogTag = requestTag;
        IdentifierDialog2 dialog = new IdentifierDialog2(ctx, theme, 500, true);
        dialog.setContentView(kpw.ebook0.R.layout.kpw_ebook_internal_edit_identifier_dialog);
        dialog.schemeChoice = (SettingsRowView)(dialog.findViewById(kpw.ebook0.R.id.schemeChoice));
        dialog.getSchemeChoice().setOnEditButtonClickListener(new MultiTypeListener(dialog, (byte) 20));
        dialog.identifierEntry = (EditText)(dialog.findViewById(kpw.ebook0.R.id.identifierEntry));
        dialog.getIdentifierEntry().addTextChangedListener(new IdentifierDialog2.IdentifierTextWatcher(dialog));
        dialog.okButton = (Button)(dialog.findViewById(kpw.ebook0.R.id.okButton));
        dialog.okButton.setOnClickListener(new ActionClickListener(dialog, dialogTag, (byte) 4));
        ((Button)(dialog.findViewById(kpw.ebook0.R.id.cancelButton))).setOnClickListener(new IdentifierDialog2.CancelClickListener(dialog));
		// Restoring happens before the values are shown, so a re-created dialog shows the saved
		// state rather than the initial fields.
		if (savedInstanceState != null) {
			schemeText = savedInstanceState.getString("scheme");
			identifierText = savedInstanceState.getString("identifier");
			isEdit = savedInstanceState.getBoolean("isEdit");
		}
		// set controller
		if (ctx instanceof EditIdentifierHost) {
			dialog.controller = (EditIdentifierHost)ctx;
		}
		// show existing data
		String scheme = schemeText;
		String identifier = identifierText;
		boolean isEdit2 = isEdit;
		// Only a fresh dialog splits the combined string; a restored one already holds the parts
		// separately.
		boolean refill = savedInstanceState == null;
		String[] values;
		String scheme2 = null;
		String identifier2 = null;
		dialog.setTitle(isEdit2 ? kpw.ebook0.R.string.kpw_ebook_dialog_name_updateIdentifier : kpw.ebook0.R.string.kpw_ebook_dialog_name_addIdentifier);
		if (refill) {
			// split "scheme:identifier" into its parts
			String scheme_identifier;
			if (
			     ((identifier != null)
			  && ((scheme_identifier = identifier.trim()) != null)
			  && (scheme_identifier.length() > 0))) {
				// A limit of 2 splits at the first colon only, and both parts are trimmed: "isbn :
				// 123:4" gives the scheme "isbn" and the identifier "123:4".
				String[] si_values = scheme_identifier.split(":", 2);
				if ((si_values != null) && (si_values.length > 1)) {
					identifier2 = si_values[1].trim();
					scheme2 = si_values[0].trim();
				}
				else
				if (scheme_identifier != null) {
					// Without a colon, the whole trimmed text is the identifier and the scheme
					// stays null.
					identifier2 = scheme_identifier;
				}
			}
			// A null or blank identifierText leaves both values null.
			values = new String[] { scheme2, identifier2 };
		}
		else {
			values = new String[] { scheme, identifier };
		}
		dialog.getSchemeChoice().setDynamicValue(values[0]);
		dialog.getIdentifierEntry().setText(values[1]);
		dialog.completeSetup(true);
		return dialog;
    }

	@Override
	public final String getDialogTag() {
    	return _dialogTag;
    }

	@Override
	public final void onEvent(int context, String resource, String resourceId, String packageAndOrEvent) {
		// When no dialog exists, the event is dropped.
		IdentifierDialog2 dialog = (IdentifierDialog2)getDialog();
		if (dialog != null) {
			dialog.onEvent(context, resource, resourceId, packageAndOrEvent);
		}
	}

}
