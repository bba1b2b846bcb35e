package unnamed;

import android.content.Context;

import androidx.activity.ComponentActivity;

import java.util.List;

/**
 * The reader's view of PermissionHandler: requestIfNeeded tells whether the permissions are held,
 * asking for them when they are not.
 */
public final class PermissionHelper extends PermissionHandler {
    public PermissionHelper(ComponentActivity activity, List permissions, List requiredPermissions, boolean flag) {
        super(activity, permissions, requiredPermissions, flag);
    }

    /** Whether the list is held; when it is not, asks for the permissions (once until reset). */
    public final boolean requestIfNeeded(ComponentActivity activity, List list) {
        if (hasPermissions(activity, list)) {
            return true;
        }
        requestIfNeeded(activity);
        return false;
    }

    public final boolean hasPermissions(Context context) {
        return hasPermissions(context, this.permissions);
    }

    public final Boolean getRequestHandled(List list) {
        return getHandledState(list);
    }

    public final boolean isRequestHandled() {
        return isHandled();
    }

    public final void resetRequest() {
        reset();
    }
}
