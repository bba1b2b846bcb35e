/*
 * Enables or disables a component through PackageManager only when its current state differs, then
 * logs the change. The onChanged function reports the current enabled state. Any exception is
 * caught and logged at debug level unless LogSink's level is above 3.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;

public abstract class PackageManagerHelper
{
    public static final String logTag;
    public static final HashMap cache;

    static
    {
        logTag = LogSink.create("PackageManagerHelper");
        cache = new HashMap();
    }

    public static final void setComponentEnabled(final PackageManager packageManager
        , final ComponentName componentName, final boolean useEnabledSetting
        , final BatchFunction onChanged)
    {
        final String logTag = PackageManagerHelper.logTag;

        try {
            // onChanged must return a Boolean that says whether the component is enabled now; a
            // matching value means nothing is written.
            final boolean state = ((Boolean)onChanged.invoke(packageManager, componentName))
                .booleanValue();

            if (useEnabledSetting == state) {
                return;
            }

            final int newState;

            // 1 and 2 are COMPONENT_ENABLED_STATE_ENABLED and COMPONENT_ENABLED_STATE_DISABLED;
            // the flag 1 passed below is DONT_KILL_APP.
            if (useEnabledSetting) {
                newState = 1;

            } else {
                newState = 2;
            }

            packageManager.setComponentEnabledSetting(componentName, newState, 1);
            LogSink.getInstance().log(logTag
                , "" + componentName.getClassName()
                + " " + (useEnabledSetting ? "enabled" : "disabled"));

        } catch (final Exception ex) {
            final LogSink logSink = LogSink.getInstance();
            final String message = "" + componentName.getClassName()
                + " could not be " + (useEnabledSetting ? "enabled" : "disabled");
            final int level = logSink.level;

            // Levels above 3, Log.DEBUG, suppress the failure message.
            if (level > 3) {
                return;
            }

            Log.d(logTag, message, ex);
        }
    }
}
