/*
 * A plain OK/Cancel prompt configured through its public fields before it is shown. onCreate
 * restores those fields from saved state before onCreateDialog reads them, and onSaveInstanceState
 * writes them back. Only the positive button reports to the host activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks the user to confirm an action. A confirmation goes to the host activity (a
 * ResultCallback4) with the request code in the bundle.
 */
public final class ConfirmDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {
    public String title;
    public int messageResId;
    public int requestCode;
    public boolean showCancel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the values set before showing are kept.
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("title");
            this.messageResId = savedInstanceState.getInt("messageResId");
            this.requestCode = savedInstanceState.getInt("requestCode");
            this.showCancel = savedInstanceState.getBoolean("showCancel");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", this.title);
        outState.putInt("messageResId", this.messageResId);
        outState.putInt("requestCode", this.requestCode);
        outState.putBoolean("showCancel", this.showCancel);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // A null title or a message id of 0 leaves that part out of the dialog.
        if (this.title != null) {
            builder.setTitle(this.title);
        }
        if (this.messageResId != 0) {
            builder.setMessage(this.messageResId);
        }
        // The fragment itself listens to OK; Cancel, shown only when showCancel is set, has no
        // listener and just closes.
        builder.setPositiveButton(android.R.string.ok, this);
        if (this.showCancel) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener is registered only for OK, but other buttons are ignored here anyway.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ResultCallback4) {
            Bundle result = new Bundle();
            // The request code tells the activity which confirmation this result answers.
            result.putInt("requestCode", this.requestCode);
            // No "don't ask again" box here, so the flag is always false.
            ((ResultCallback4) activity).onBundleEvent(result, getDialogTag(), false);
        }
    }

    /**
     * Shows the dialog in the activity the context belongs to.
     */
    public final void showDialog(Context context) {
        // The found activity must be a FragmentActivity for this cast to succeed.
        show((FragmentActivity) ReaderUtils.findReaderActivity(context));
    }
}
