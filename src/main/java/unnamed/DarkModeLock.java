package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Dark/light theme manager held by each activity: applies the stored mode (0 dark, 1 light, 2 follow
 * the system) to the activity's base context, and recreates the activity when the mode changes.
 */
public final class DarkModeLock {
    /**
     * Guards the "ActivityUtils.DarkLightManager" preferences.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Following the system's dark mode needs API 29.
     */
    public static final boolean supported = Build.VERSION.SDK_INT >= 29;
    /**
     * Mode used when none is stored: follow the system where supported, else light.
     */
    public static final int defaultMode = supported ? 2 : 1;
    /**
     * The mode this activity was created with, or -1 before load.
     */
    public int appliedMode = -1;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ActivityUtils.DarkLightManager", Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored mode under the lock.
     */
    public static int readMode(Context context) {
        SharedPreferences prefs = getPreferences(context);
        lock.lock();
        try {
            return DocumentStorageUtils.readDarkModePreference(prefs);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds the activity's base context: the stored dark mode (unless skipNightMode) and the locale
     * of localeTag (unless null or skipLocale). The replacement context goes into out; out stays null
     * when base can be used as it is.
     */
    public final void load(Context base, boolean skipNightMode, String localeTag, boolean skipLocale, ResultHolder out) {
        int mode = readMode(base);
        appliedMode = mode;
        Configuration current = base.getResources().getConfiguration();
        Configuration override = new Configuration(current);
        boolean changed = false;
        if (!skipNightMode && !(mode == 2 && supported)) {
            int night = mode == 0 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            if ((current.uiMode & Configuration.UI_MODE_NIGHT_MASK) != night) {
                override.uiMode = (current.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
                changed = true;
            }
        }
        if (!skipLocale && localeTag != null) {
            Locale locale = Locale.forLanguageTag(localeTag);
            if (locale.getLanguage().length() != 0) {
                override.setLocale(locale);
                changed = true;
            }
        }
        if (changed)
            out.value = base.createConfigurationContext(override);
    }

    /**
     * Stores mode; true when it differs from the stored one. Open activities pick it up in isLocked.
     */
    public final boolean apply(Context context, int mode) {
        SharedPreferences prefs = getPreferences(context);
        lock.lock();
        try {
            int old = DocumentStorageUtils.readDarkModePreference(prefs);
            if (old == mode)
                return false;
            prefs.edit().putInt("mode", mode).apply();
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Switches between dark and light from the current look (nightNow 1 = dark now) and recreates
     * the activity. The caller holds the lock.
     */
    public final void applyMode(Activity activity, SharedPreferences prefs, int nightNow) {
        int mode = nightNow == 1 ? 1 : 0;
        prefs.edit().putInt("mode", mode).apply();
        activity.recreate();
    }

    /**
     * True when the stored mode is no longer the one this activity was created with; the activity
     * is then recreated.
     */
    public final boolean isLocked(Activity activity) {
        if (appliedMode == -1)
            return false;
        int mode = readMode(activity);
        if (mode == appliedMode)
            return false;
        activity.recreate();
        return true;
    }
}
