package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Locale manager held by each activity: applies the forced app locale (forced English), else the
 * locale chosen for the activity (a book's language), else the system locale, and recreates the
 * activity when that changes. The int "defaults" arguments are masks of the parameters after the
 * lock that keep their default values (bit n = parameter n).
 */
public final class CoverLoader {
    /**
     * Guards the "ActivityUtils.LocaleManager" preferences and the activity locales.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Locale chosen for each activity class (by class name); kept across the activity's recreation.
     */
    public static final HashMap<String, Locale> activityLocales = new HashMap<>();
    /**
     * The locale this activity was set up with (null: the system locale).
     */
    public Locale appliedLocale;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ActivityUtils.LocaleManager", Context.MODE_PRIVATE);
    }

    /**
     * The forced app locale, or null.
     */
    public static Locale getForcedLocale(Context context) {
        lock.lock();
        try {
            String tag = getPreferences(context).getString("locale", null);
            return tag != null ? Locale.forLanguageTag(tag) : null;
        } finally {
            lock.unlock();
        }
    }

    public static boolean isForceEnglish(Context context) {
        Locale forced = getForcedLocale(context);
        return forced != null && Locale.ENGLISH.getLanguage().equals(forced.getLanguage());
    }

    /**
     * The locale an activity should use: forced, else chosen for it, else localeTag when it is a
     * language tag; null for the system locale.
     */
    public static Locale resolveLocale(Activity activity, String localeTag) {
        Locale forced = getForcedLocale(activity);
        if (forced != null)
            return forced;
        Locale chosen;
        lock.lock();
        try {
            chosen = activityLocales.get(activity.getClass().getName());
        } finally {
            lock.unlock();
        }
        if (chosen != null)
            return chosen;
        if (localeTag != null) {
            Locale locale = Locale.forLanguageTag(localeTag);
            if (locale.getLanguage().length() != 0)
                return locale;
        }
        return null;
    }

    /**
     * Sets the activity's resources to locale (null: the system locale); true when they changed.
     */
    public static boolean updateResources(Context context, Locale locale, boolean force) {
        Resources res = context.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        Locale target = locale != null ? locale : Resources.getSystem().getConfiguration().getLocales().get(0);
        if (!force && target.equals(conf.getLocales().get(0)))
            return false;
        conf.setLocale(target);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return true;
    }

    /**
     * On create (started false) sets the activity up with its locale (force: even when the resources
     * already have it); on start (started true) recreates it when its locale changed since.
     */
    public static void apply(CoverLoader loader, Activity activity, boolean started, String localeTag, boolean force, int defaults) {
        if ((defaults & 4) != 0)
            localeTag = null;
        if ((defaults & 8) != 0)
            force = false;
        Locale locale = resolveLocale(activity, localeTag);
        if (!started) {
            loader.appliedLocale = locale;
            updateResources(activity, locale, force);
        } else if (!Objects.equals(locale, loader.appliedLocale)) {
            activity.recreate();
        }
    }

    public static void update(CoverLoader loader, Activity activity, boolean started, String localeTag, boolean force, int defaults) {
        apply(loader, activity, started, localeTag, force, defaults);
    }

    public static void applyTheme(CoverLoader loader, Activity activity, boolean started, String localeTag, boolean force, int defaults) {
        apply(loader, activity, started, localeTag, force, defaults);
    }

    public static void track(CoverLoader loader, Activity activity, boolean started, String localeTag, boolean force, int defaults) {
        apply(loader, activity, started, localeTag, force, defaults);
    }

    public static void refresh(CoverLoader loader, Activity activity, boolean started, String localeTag, boolean force, int defaults) {
        apply(loader, activity, started, localeTag, force, defaults);
    }

    /**
     * Forces the app locale; true when it changed. With recreate set, an activity context is then
     * recreated.
     */
    public static boolean setLocale(CoverLoader loader, Context context, Locale locale, boolean recreate, int defaults) {
        boolean changed;
        lock.lock();
        try {
            SharedPreferences prefs = getPreferences(context);
            String tag = locale.toLanguageTag();
            changed = !tag.equals(prefs.getString("locale", null));
            if (changed)
                prefs.edit().putString("locale", tag).apply();
        } finally {
            lock.unlock();
        }
        if (changed && recreate && context instanceof Activity)
            ((Activity) context).recreate();
        return changed;
    }

    /**
     * Drops the forced app locale; true when one was set. With recreate set, an activity context is
     * then recreated.
     */
    public static boolean clearLocale(CoverLoader loader, Context context, boolean recreate, int defaults) {
        boolean changed;
        lock.lock();
        try {
            SharedPreferences prefs = getPreferences(context);
            changed = prefs.contains("locale");
            if (changed)
                prefs.edit().remove("locale").apply();
        } finally {
            lock.unlock();
        }
        if (changed && recreate && context instanceof Activity)
            ((Activity) context).recreate();
        return changed;
    }

    public static boolean applyLocale(CoverLoader loader, Context context, Locale locale, boolean recreate, int defaults) {
        return setLocale(loader, context, locale, recreate, defaults);
    }

    public static boolean applySystemLocale(CoverLoader loader, Context context, boolean recreate, int defaults) {
        return clearLocale(loader, context, recreate, defaults);
    }

    /**
     * Chooses locale for this activity (a book's language); when that changes what the activity
     * shows, it is recreated (recreate) or updated in place. True when recreated.
     */
    public static boolean loadLocalizedCover(CoverLoader loader, Activity activity, Locale locale, boolean recreate, int defaults) {
        lock.lock();
        try {
            activityLocales.put(activity.getClass().getName(), locale);
        } finally {
            lock.unlock();
        }
        return reapply(loader, activity, recreate);
    }

    /**
     * Drops this activity's chosen locale (see loadLocalizedCover). True when recreated.
     */
    public static boolean loadCover(CoverLoader loader, Activity activity, boolean recreate, int defaults) {
        lock.lock();
        try {
            activityLocales.remove(activity.getClass().getName());
        } finally {
            lock.unlock();
        }
        return reapply(loader, activity, recreate);
    }

    private static boolean reapply(CoverLoader loader, Activity activity, boolean recreate) {
        Locale locale = resolveLocale(activity, null);
        if (Objects.equals(locale, loader.appliedLocale))
            return false;
        if (recreate) {
            activity.recreate();
            return true;
        }
        loader.appliedLocale = locale;
        updateResources(activity, locale, false);
        return false;
    }
}
