/*
 * Passes an ActionProvider's visibility change on to the action mode of the host held by
 * availabilityListener, marking that mode dirty and refreshing it at once. Nothing happens while
 * no listener is set.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionVisibilityListener implements ActionProvider.VisibilityListener {
    public final ActionProvider actionProvider;
    public AvailabilityListener availabilityListener;

    public ActionVisibilityListener(ActionOwner actionOwner, ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean visible) {
        AvailabilityListener listener = this.availabilityListener;
        if (listener != null) {
            ActionModeWrapper actionMode = ((WebViewHost) listener.host).actionMode;
            actionMode.dirty = true;
            actionMode.refresh(true);
        }
    }
}
