/*
 * A confirmation prompt whose message id, option-box label, box state, arguments and tag are set
 * on the fields before it is shown. onSaveInstanceState saves them and onCreateDialog restores
 * them, so they survive when the fragment is recreated. The dialog is built from these fields, and
 * OK passes the box state the user left.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks to confirm an action, with an optional option box: OK hands the arguments, the tag and the
 * box's state to the host activity (a ResultCallback4).
 */
public final class ConfirmDialog extends BaseDialogFragment {
    /**
     * Tag returned by getDialogTag.
     */
    public final String dialogTag = "kpw.ebook.view.ConfirmDialog";
    public Bundle mArgs;
    public int mMessageId;
    /**
     * The option box's label; 0 gives it the default label, "Don't show this again" (the remove
     * prompt's box, whose state removeBooks stores as library flag 2).
     */
    public int mCheckboxLabelId;
    public boolean mChecked;
    public String mTag;
    public CheckBox checkBox;

    @Override
    public final String getDialogTag() {
        return dialogTag;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("args", mArgs);
        outState.putInt("messageId", mMessageId);
        outState.putInt("checkboxLabelId", mCheckboxLabelId);
        // Saves the live box state once the dialog exists; before that, the stored mChecked is
        // kept.
        outState.putBoolean("checked", checkBox != null ? checkBox.isChecked() : mChecked);
        outState.putString("confirmTag", mTag);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Restores the fields before the views are built, because the message, box state and label
        // are read from them below.
        if (savedInstanceState != null) {
            mArgs = savedInstanceState.getBundle("args");
            mMessageId = savedInstanceState.getInt("messageId");
            mCheckboxLabelId = savedInstanceState.getInt("checkboxLabelId");
            mChecked = savedInstanceState.getBoolean("checked");
            mTag = savedInstanceState.getString("confirmTag");
        }
        final HostActivity activity = requireHostActivity();
        final LinearLayout content = contentColumn(activity);
        final TextView message = new TextView(activity);
        message.setText(mMessageId);
        content.addView(message);
        checkBox = new CheckBox(activity);
        checkBox.setChecked(mChecked);
        checkBox.setText(mCheckboxLabelId > 0 ? mCheckboxLabelId : kpw.ebook0.R.string.kpw_layout_label_doNotShowAgain);
        content.addView(checkBox);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, resolveTheme(activity));
        builder.setView(content);
        // Only OK reports a result; Cancel has no listener and just closes the dialog.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> confirm());
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public final void confirm() {
        final FragmentActivity activity = getActivity();
        // Reads checkBox, so confirm needs onCreateDialog to have run first. Nothing is reported
        // unless the activity implements ResultCallback4.
        if (activity instanceof ResultCallback4) {
            ((ResultCallback4) activity).onBundleEvent(mArgs, mTag, checkBox.isChecked());
        }
    }
}
