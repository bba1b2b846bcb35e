package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * What a menu-hosting screen offers its helpers: the activity and the hooks activated on start.
 */
public interface MenuHostCallbacks {
    Activity getActivity();

    List getLifecycleHooks();
}
