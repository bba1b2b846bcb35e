/*
 * Looks up, once when the class loads, reflective handles on two private Activity fields and on
 * ActivityThread's stop and relaunch methods, keeping null for any handle the platform lacks or
 * refuses. queueOnStopIfNecessary reads the two Activity fields to confirm the activity still has
 * the expected token and identity hash. It then posts a stop of that activity through its
 * ActivityThread to the front of the main looper's queue, using the three-argument stop method
 * when it was found and the two-argument one otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflective handles for recreating an activity on API 26-27 without the platform's recreate
 * bugs (the ActivityRecreator role); a handle that cannot be found is null.
 */
public final class RecreateHelper {
    /**
     * The posted stop runs on the main thread, and postAtFrontOfQueue puts it ahead of work
     * already queued there.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This must stay above the method handles: static fields initialise in textual order, and
     * findMethod returns null while this is still unset.
     */
    public static final Class<?> activityThreadClass = findClass("android.app.ActivityThread");
    /**
     * Activity.mMainThread: the activity's ActivityThread.
     */
    public static final Field recordMap = findField("mMainThread");
    /**
     * Activity.mToken: the activity's binder token.
     */
    public static final Field tokenMap = findField("mToken");
    public static final Method stopMethod = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyStopMethod = findMethod("performStopActivity", IBinder.class, boolean.class);
    /**
     * The lookup is attempted only on API 26 and 27; on any other level this stays null.
     */
    public static final Method relaunchMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? findMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private RecreateHelper() {
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            // Any failure, such as a missing class or a refused access, gives null instead of
            // failing the class initialisation.
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            // getDeclaredField sees only fields declared on Activity itself; setAccessible lets
            // get read them although they are private.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findMethod(String name, Class<?>... params) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, params);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Stops the activity through its ActivityThread when it was saved but not yet stopped during
     * the relaunch; true when the stop was queued.
     */
    public static boolean queueOnStopIfNecessary(Object token, int hashCode, Activity activity) {
        try {
            Object currentToken = tokenMap.get(activity);
            // The token is compared by identity; another instance or a relaunched activity fails
            // the token or hash check, and nothing is queued.
            if (currentToken != token || activity.hashCode() != hashCode) {
                return false;
            }
            Object activityThread = recordMap.get(activity);
            handler.postAtFrontOfQueue(() -> {
                try {
                    if (stopMethod != null) {
                        stopMethod.invoke(activityThread, currentToken, false, "AppCompat recreation");
                    } else {
                        legacyStopMethod.invoke(activityThread, currentToken, false);
                    }
                } catch (RuntimeException e) {
                    // Only an exception of exactly RuntimeException whose message starts with
                    // "Unable to stop" is rethrown on the main thread; subclasses and all other
                    // throwables are swallowed.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                    // the platform refused the stop; the relaunch still goes on
                }
            });
            return true;
        } catch (Throwable t) {
            // A null field handle or a refused read ends here, so the caller sees that nothing was
            // queued.
            return false;
        }
    }
}
