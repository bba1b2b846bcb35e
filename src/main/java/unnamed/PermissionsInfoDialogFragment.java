/*
 * Dialog fragment that explains a permission request. It shows an HTML message, optional linkified
 * URLs and an optional "do not show again" checkbox. onCreateDialog builds a DoNotShowAgainDialog,
 * wires OK and Cancel to listeners carrying requestKey, and restores the title, message, button
 * label and flags from a saved bundle when one exists. It then applies all of them to the dialog's
 * views. onSaveInstanceState stores the same keys, reading the checkbox's live state when the
 * dialog exists.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import kpw.ebook0.R;

public final class PermissionsInfoDialogFragment extends BaseDialogFragment {
    public boolean addLinks;
    public boolean doNotAskAgain;
    /**
     * The title, message and OK-label fields hold resource ids, not text, and are resolved only
     * when the dialog is built.
     */
    public int infoMessageResId;
    public int okButtonLabelResId;
    public boolean promptHide;
    public int titleResId;
    public final String dialogTag = "kpw.ebook.view.PermissionsInfoDialog";

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DoNotShowAgainDialog dialog;
        HostActivity activity = this.requireHostActivity();
        int themeId = this.resolveTheme(activity);
        dialog = new DoNotShowAgainDialog(activity, themeId, 500, true);
        dialog.setContentView(R.layout.kpw_ebook_internal_permissions_dialog);
        View view = dialog.findViewById(R.id.info);
        dialog.message = (TextView)view;
        view = dialog.findViewById(R.id.doNotShowAgain);
        dialog.doNotShowAgainBox = (CheckBox)view;
        view = dialog.findViewById(R.id.okButton);
        dialog.okButton = (Button)view;
        TextView textView = dialog.okButton;

        String string = this.requestKey;
        // The OK listener receives requestKey so the result can be matched to the request that
        // opened the dialog.
        textView.setOnClickListener(new ActionClickListener(dialog, string, (byte) 11));
        ((Button)dialog.findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(dialog, (byte) 28));
        if(savedInstanceState != null) {
            this.titleResId = savedInstanceState.getInt("title");
            this.infoMessageResId = savedInstanceState.getInt("infoMessage");
            this.okButtonLabelResId = savedInstanceState.getInt("okButtonLabel");
            this.addLinks = savedInstanceState.getBoolean("addLinks");
            this.promptHide = savedInstanceState.getBoolean("promptHide");
            this.doNotAskAgain = savedInstanceState.getBoolean("doNotAskAgain");
        }

        // The activity gets results only if it implements PermissionsInfoDialogListener; otherwise
        // no callback is set here.
        if(activity instanceof PermissionsInfoDialogListener) {
            dialog.callback = (PermissionsInfoDialogListener)activity;
        }

        dialog.setTitle(this.titleResId);
        textView = dialog.okButton;
        textView.setText(this.okButtonLabelResId);
        view = dialog.message;
        ((TextView)view).setText(Html.fromHtml(activity.getResources().getString(this.infoMessageResId), 0));
        dialog.setCancelable(this.cancelable);
        // Mask 1 is Linkify.WEB_URLS, so only web addresses in the message become links.
        if(this.addLinks) {
            view = dialog.message;
            Linkify.addLinks(((TextView)view), 1);
        }

        // The checkbox is made visible only when promptHide is set; otherwise its visibility stays
        // as the layout defines it.
        if(this.promptHide) {
            dialog.getDoNotShowAgainBox().setVisibility(0);
        }

        // The checked state is applied whether or not the box is visible.
        dialog.getDoNotShowAgainBox().setChecked(this.doNotAskAgain);
        dialog.completeSetup(true);
        return dialog;
    }

    @Override
    public final String getDialogTag() {
        return this.dialogTag;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("title", this.titleResId);
        outState.putInt("infoMessage", this.infoMessageResId);
        outState.putInt("okButtonLabel", this.okButtonLabelResId);
        outState.putBoolean("addLinks", this.addLinks);
        outState.putBoolean("promptHide", this.promptHide);
        DoNotShowAgainDialog dialog = (DoNotShowAgainDialog)this.dialog_;
        // With no dialog yet, false is saved rather than the doNotAskAgain field.
        boolean checked = dialog == null ? false : dialog.getDoNotShowAgainBox().isChecked();
        outState.putBoolean("doNotAskAgain", checked);
    }
}
