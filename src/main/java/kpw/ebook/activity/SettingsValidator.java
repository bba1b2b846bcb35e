/*
 * Checks the display settings held in the activity's configData. Line height and margin are
 * required, columns must be at least 0 and at most 10, and both night colours must be present and
 * parse as colours. Row errors are shown only when the tab exists and its views are created;
 * otherwise only the boolean result is produced. When the activity is not ready, nothing is
 * checked and the result is true.
 */
package kpw.ebook.activity;

import java.text.MessageFormat;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.BaseFragment;
import unnamed.ColorUtils2;

import static java.util.Objects.requireNonNull;

public abstract class SettingsValidator {

    // Every field is checked so that each row shows its own error
    public static boolean validateSettings(EPubReaderSettings settings, EPubReaderSettings.DisplaySettingsFragment tab) {
        if (BaseFragment.isActivityReady(settings)) {
            // With no tab, or its views not yet created, the row is null, so the check judges the
            // data alone and shows no error.
            boolean result = EPubReaderSettings.BaseSettingsFragment.validateRequired(settings, "lineHeight", tab != null && tab.viewCreated ? tab.lineHeightRow : null);
            if (!EPubReaderSettings.BaseSettingsFragment.validateRequired(settings, "margin", tab != null && tab.viewCreated ? tab.marginRow : null)) {
                result = false;
            }
            final SettingsRowView columnsRow = tab != null && tab.viewCreated ? tab.columnsRow : null;
            // For example, "12" passes validateMinInt and then fails this limit with the message
            // formatted with 10, while "10" passes.
            final int maxColumns = 10;
            boolean columnsCheck;
            columnsCheck = EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings, "columns", 0, columnsRow);

            if (columnsCheck) {
                final String columnsStr = settings.configData.getString("columns");
                // Reached only after validateMinInt passed for this key.
                requireNonNull(columnsStr);
                if (Integer.parseInt(columnsStr) > maxColumns) {
                    if (columnsRow != null) {
                        final String message = settings.getString(R.string.kpw_util_activity_message_maxIntField);
                        columnsRow.setError(MessageFormat.format(message, maxColumns));
                    }
                    columnsCheck = false;
                }
            }
            if (!columnsCheck) {
                result = false;
            }
            final SettingsRowView foregroundRow = tab != null && tab.viewCreated ? tab.nightForegroundRow : null;
            if (!validateColourField(settings, "nightForeground", foregroundRow)) {
                result = false;
            }
            final SettingsRowView backgroundRow = tab != null && tab.viewCreated ? tab.nightBackgroundRow : null;
            // Returning early loses nothing: every earlier check has already run and set its row
            // error, and this is the last one.
            if (!validateColourField(settings, "nightBackground", backgroundRow)) {
                return false;
            }
            return result;
        }
        return true;
    }

    /**
     * A colour must be non-blank and parse with ColorUtils2. A blank value is reported by
     * validateRequired, and an unparsable one gets the invalid-colour error; both return false.
     */
    public static boolean validateColourField(EPubReaderSettings settings, String colourKey, SettingsRowView colourRow) {
        final boolean intCheck;
        intCheck = EPubReaderSettings.BaseSettingsFragment.validateRequired(settings, colourKey, colourRow);
        if (intCheck) {
            final String value = settings.configData.getString(colourKey);
            // A value that does not parse counts as invalid even though it is non-blank.
            if (ColorUtils2.parseColour(value, true) == null) {
                if (colourRow != null) {
                    final String error = settings.getString(R.string.kpw_ebook_activity_message_invalidColour);
                    colourRow.setError(error);
                }
                return false;
            }
        }
        return intCheck;
    }

}
