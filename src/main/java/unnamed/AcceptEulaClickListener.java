/*
 * Click handler for the EULA acceptance screen, with the action byte given at construction
 * choosing what a click does. Action 0 fetches the EULA service from slot 0 of the activity's
 * service handler and queues an accept task on it. Any other action closes the activity with
 * result 0.
 */
package unnamed;

import android.view.View;

import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;
import kpw.eula.service.EulaService;

public final class AcceptEulaClickListener implements View.OnClickListener {
    public final byte action;
    public final AcceptEula activity;

    public AcceptEulaClickListener(AcceptEula activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        AcceptEula activity = this.activity;
        switch (action) {
            case 0:
                int i = AcceptEula.DEFAULT_FLAG;
                EulaService eulaService = (EulaService) activity.getServiceHandler().getBoundService(0);
                // A null service means nothing is bound in that slot, so the click shows the
                // not-bound message and queues nothing.
                if (eulaService == null) {
                    activity.showError(R.string.kpw_eula_activity_message_serviceNotBound, null);
                    return;
                }
                EulaServiceCallback eulaServiceCallback = new EulaServiceCallback(activity, (byte) 1);
                EulaAcceptTask eulaAcceptTask = new EulaAcceptTask(eulaService, eulaServiceCallback, (byte) 1);
                eulaService.execute(eulaAcceptTask);
                return;
            default:
                int i2 = AcceptEula.DEFAULT_FLAG;
                // The result is set before finish so that the caller receives code 0. This path
                // covers every nonzero action byte.
                activity.setResult(0);
                activity.finish();
                return;
        }
    }
}
