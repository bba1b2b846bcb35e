package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import kpw.ebook0.R;

/**
 * Dialog telling that editing this kind of metadata is not available yet; OK closes it.
 */
public final class WorkInProgressDialog extends BaseDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireHostActivity())
                .setMessage(R.string.kpw_ebook_activity_message_workInProgress)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
