package unnamed;

import android.app.Activity;
import android.os.Bundle;

import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;

/**
 * Result of the EULA state read started by AcceptEula (kind 0): an agreement already made closes
 * the screen with RESULT_OK, otherwise the EULA is shown for the user to accept.
 */
public final class EulaTaskCallback extends ResultCallback2 {
    public final AcceptEula activity;
    public final byte kind;

    public EulaTaskCallback(AcceptEula activity, byte kind) {
        super(activity.getServiceHandler().getConnectionId(0), activity.getServiceHandler().handler);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onUpdate(Bundle result) {
        AcceptEula activity = this.activity;
        // Results after the screen unbound are dropped.
        if (activity.getServiceHandler().closed)
            return;
        activity.mAgreementPending = false;
        if (result != null && result.getBoolean("eulaAccepted")) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        activity.refreshAgreement();
    }

    @Override
    public final void onError(Throwable error) {
        AcceptEula activity = this.activity;
        if (activity.getServiceHandler().closed)
            return;
        activity.showError(R.string.kpw_util_activity_message_loadError, error);
    }
}
