package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime-permission helper of an activity: asks once for the permissions it lacks and records,
 * per permission, whether the request was answered (TRUE), launched without an answer yet (FALSE)
 * or never made (no entry).
 */
public class PermissionHandler {
    public final List permissions;
    public final List requiredPermissions;
    /** Kept as given; both activities pass false. */
    public final boolean flag;
    /** Whether a request has been launched since the last reset. */
    public boolean requested;
    public final LinkedHashMap<String, Boolean> handled = new LinkedHashMap<>();
    public final ActivityResultLauncher<String[]> launcher;

    /** Must run while the activity is created (before it starts), as result registration needs. */
    public PermissionHandler(ComponentActivity activity, List permissions, List requiredPermissions, boolean flag) {
        this.permissions = permissions;
        this.requiredPermissions = requiredPermissions;
        this.flag = flag;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        for (String permission : result.keySet()) {
                            PermissionHandler.this.handled.put(permission, Boolean.TRUE);
                        }
                    }
                });
    }

    /**
     * Whether the app holds the permission. A permission the platform does not have (notifications
     * before API 33) or no longer grants (storage writes from API 30, scoped storage) counts as
     * held.
     */
    public static boolean isGranted(Context context, String permission) {
        if ("android.permission.POST_NOTIFICATIONS".equals(permission) && Build.VERSION.SDK_INT < 33) {
            return true;
        }
        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) && Build.VERSION.SDK_INT >= 30) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether every permission of the list is held. */
    public final boolean hasPermissions(Context context, List list) {
        for (Object permission : list) {
            if (!isGranted(context, (String) permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request state of the list: FALSE when one was asked for and not answered, null when one
     * was never asked for, otherwise TRUE.
     */
    public final Boolean getHandledState(List list) {
        Boolean state = Boolean.TRUE;
        for (Object permission : list) {
            Boolean s = this.handled.get((String) permission);
            if (Boolean.FALSE.equals(s)) {
                return Boolean.FALSE;
            }
            if (s == null) {
                state = null;
            }
        }
        return state;
    }

    /** Restores the saved request state for all the permissions. */
    public final void setRequestHandled(boolean value) {
        for (Object permission : this.permissions) {
            this.handled.put((String) permission, Boolean.valueOf(value));
        }
    }

    /**
     * Asks for the permissions not held, once until the next reset; the held ones count as
     * answered. Returns whether a request was launched.
     */
    public final boolean requestIfNeeded(ComponentActivity activity) {
        if (this.requested) {
            return false;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (Object p : this.permissions) {
            String permission = (String) p;
            if (isGranted(activity, permission)) {
                this.handled.put(permission, Boolean.TRUE);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        this.requested = true;
        for (String permission : missing) {
            this.handled.put(permission, Boolean.FALSE);
        }
        this.launcher.launch(missing.toArray(new String[0]));
        return true;
    }

    /** Whether no request is left without an answer. */
    public final boolean isHandled() {
        return !Boolean.FALSE.equals(getHandledState(this.permissions));
    }

    /** Forgets the requests, so the next requestIfNeeded asks again. */
    public final void reset() {
        this.requested = false;
        this.handled.clear();
    }

    /** Counts the permissions granted meanwhile (in the system settings) as answered. */
    public final void refresh(Context context) {
        for (Object p : this.permissions) {
            String permission = (String) p;
            if (isGranted(context, permission)) {
                this.handled.put(permission, Boolean.TRUE);
            }
        }
    }
}
