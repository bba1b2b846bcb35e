package unnamed;

import android.os.Bundle;

/**
 * Callback of a breadcrumb bar or action spinner when an action is chosen, with the action's data and id.
 */
public interface NavigationListener {
    void onNavigate(Bundle data, String actionId);
}
