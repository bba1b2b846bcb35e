/*
 * Static one-line pass-throughs to newer Android platform methods, each wrapping a single call.
 * They cover async handlers, ICU digit strings, long version codes, job networks, process names,
 * icon resource ids, display cutout insets, text metrics parameters, baseline height and menu
 * shortcut settings. None of them hold state.
 */
package unnamed;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class ApiCompat {
    /**
     * Both handler helpers return a Handler whose messages are asynchronous, so sync barriers on
     * the looper do not hold them back.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static Handler newAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static String[] getDigitStringsOf(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    public static long getVersionCodeLong(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }

    public static void touchNetwork(JobParameters jobParameters) {
        jobParameters.getNetwork();
    }

    public static String getProcessNameOf() {
        String processName = Application.getProcessName();
        // getClass() dereferences the name, so a null process name throws NullPointerException
        // here instead of being returned.
        processName.getClass();
        return processName;
    }

    public static int getIconResourceId(Object icon) {
        // The argument is typed as Object but must be an Icon; any other type throws
        // ClassCastException.
        return ((Icon) icon).getResId();
    }

    public static int getCutoutBottomInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getCutoutLeftInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getCutoutRightInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getCutoutTopInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static PrecomputedText.Params getTextMetricsParamsOf(AppCompatTextView appTextView) {
        return appTextView.getTextMetricsParams();
    }

    /**
     * The value is the distance in pixels from the top of the view to the baseline of its first
     * line.
     */
    public static void setFirstBaselineHeight(TextView textView, int i) {
        textView.setFirstBaselineToTopHeight(i);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
