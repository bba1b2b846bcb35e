/*
 * Checks one integer setting from the activity's updatedConfig bundle against a lower bound and an
 * optional upper bound. On failure it writes an error message to the given row. A null config, a
 * missing key or a blank value counts as valid; only non-blank text is parsed and range-checked.
 */
package kpw.ebook.activity;

import android.os.BaseBundle;

import java.text.MessageFormat;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.StringUtils2;

public abstract class IntFieldValidator {
    /**
     * Returns true when the setting is valid. row may be null, in which case failures show only in
     * the result. The checks run as parse, then minimum, then maximum, and only the first failure
     * sets an error.
     */
    public static boolean validateIntSetting(ELibrarySettings activity, String key, int minVal,
                                             Integer maxVal, SettingsRowView row) {
        // Get configuration string
        BaseBundle base = activity.updatedConfig;
        String setting = null;
        if (base != null)
            setting = base.getString(key);

        // Validate integer setting
        boolean valid = true;
        if (setting != null) {
            // Trim control characters and spaces from both ends
            int end = setting.length() - 1;
            int start = 0;
            boolean startFound = false;
            // One loop trims both ends. It first advances start past chars up to space, then moves
            // end back. For "  42 " start stops at 2 and end at 3. An all-blank string leaves
            // start past end.
            while (start <= end) {
                boolean blank = setting.charAt(startFound ? end : start) <= ' ';
                if (!startFound) {
                    if (!blank)
                        startFound = true;
                    else
                        start++;
                } else {
                    if (!blank)
                        break;
                    end--;
                }
            }
            setting = StringUtils2.substring(end, 1, start, setting);

            // Validate integer
            if (setting.length() > 0) {
                // Try to parse as an integer
                int newVal = 0;
                try {
                    // Any parse failure is reported with the int-too-large message. This covers
                    // out-of-range text such as "3000000000" as well as non-digits.
                    newVal = Integer.parseInt(setting);
                } catch (Throwable e) {
                    valid = false;

                    // Show error message
                    if (row != null)
                        row.setError(activity.getString(R.string.kpw_util_activity_message_intTooLarge));
                }

                // Check if integer is below the threshold
                if (valid && newVal < minVal) {
                    valid = false;

                    // Show error message
                    if (row != null)
                        row.setError(activity.getString(R.string.kpw_util_activity_message_positiveIntField));
                }

                // Check if integer is above the threshold
                if (valid && (maxVal != null && newVal > maxVal)) {
                    valid = false;

                    // Show error message
                    if (row != null)
                        row.setError(MessageFormat.format(activity.getString(R.string.kpw_util_activity_message_maxIntField),
                                maxVal));
                }
            }
        }
        return valid;
    }
}
