/*
 * Receives the service's answer to AcceptEula's accept request. A result with eulaAccepted true
 * closes the screen with RESULT_OK. A missing or false result, or an error, shows the load error,
 * but only while the service handler is still open.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;

/**
 * Result of accepting the EULA from AcceptEula's OK button (kind 1): once recorded, the screen
 * closes with RESULT_OK; a failure is shown on the screen.
 */
public final class EulaServiceCallback extends ResultCallback2 {
    public final AcceptEula activity;
    public final byte kind;

    public EulaServiceCallback(AcceptEula activity, byte kind) {
        // Registers under the handler's connection 0 as owner, and results are posted on the
        // service handler's handler.
        super(activity.getServiceHandler().getConnectionId(0), activity.getServiceHandler().handler);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onUpdate(Bundle result) {
        AcceptEula activity = this.activity;
        if (result != null && result.getBoolean("eulaAccepted")) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        // Once the handler is closed, nothing is shown.
        if (!activity.getServiceHandler().closed)
            activity.showError(R.string.kpw_util_activity_message_loadError, null);
    }

    @Override
    public final void onError(Throwable error) {
        AcceptEula activity = this.activity;
        if (!activity.getServiceHandler().closed)
            activity.showError(R.string.kpw_util_activity_message_loadError, error);
    }
}
