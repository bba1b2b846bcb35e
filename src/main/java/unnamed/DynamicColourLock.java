package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.color.DynamicColors;

/**
 * Dynamic-colour (Material You) manager held by each activity: applies the activity's theme overlay
 * with dynamic colours when the stored setting enables them, and recreates the activity when the
 * setting changes.
 */
public final class DynamicColourLock {
    /**
     * Whether the device offers dynamic colours.
     */
    public static final boolean supported = DynamicColors.isDynamicColorAvailable();
    /**
     * The setting as last read or stored.
     */
    public static volatile boolean enabled;
    /**
     * The setting this activity was themed with, or null before apply.
     */
    public Boolean appliedEnabled;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ActivityUtils.DynamicColourManager", Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored setting (off unless stored on, and never on where unsupported).
     */
    public static boolean isEnabled(Context context) {
        boolean value;
        synchronized (DynamicColourLock.class) {
            value = supported && getPreferences(context).getBoolean("enabled", false);
            enabled = value;
        }
        return value;
    }

    /**
     * Applies styleRes over the activity's theme, then dynamic colours when enabled; runs before
     * the activity's views are inflated.
     */
    public static void apply(DynamicColourLock lock, Activity activity, int styleRes) {
        activity.getTheme().applyStyle(styleRes, true);
        boolean on = isEnabled(activity);
        lock.appliedEnabled = Boolean.valueOf(on);
        if (on)
            DynamicColors.applyToActivityIfAvailable(activity);
    }

    /**
     * Same as apply: the overlay and, when enabled, the dynamic colours.
     */
    public static void applyOverlay(DynamicColourLock lock, Activity activity, int styleRes) {
        apply(lock, activity, styleRes);
    }

    /**
     * Stores the setting; true when it changed. With recreate set, an activity context is then
     * recreated.
     */
    public final boolean apply(Context context, boolean enable, boolean recreate) {
        boolean changed;
        synchronized (DynamicColourLock.class) {
            SharedPreferences prefs = getPreferences(context);
            changed = prefs.getBoolean("enabled", false) != enable;
            if (changed)
                prefs.edit().putBoolean("enabled", enable).apply();
            enabled = supported && enable;
        }
        if (changed && recreate && context instanceof Activity)
            ((Activity) context).recreate();
        return changed;
    }

    /**
     * True when the setting is no longer the one this activity was themed with; the activity is
     * then recreated.
     */
    public final boolean isLocked(Activity activity) {
        Boolean applied = appliedEnabled;
        if (applied == null)
            return false;
        if (isEnabled(activity) == applied.booleanValue())
            return false;
        activity.recreate();
        return true;
    }

    /**
     * Checks the setting when the activity starts (see isLocked).
     */
    public final void attach(Activity activity) {
        isLocked(activity);
    }
}
