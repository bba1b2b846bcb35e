/*
 * Checks five advanced library settings: maxRemoteSize, keyPressInterval, notificationInterval,
 * listLimit and listPageSize. It returns true only if every check passed. Each check is handed the
 * matching row of the advanced fragment only when that fragment exists and its view is created.
 */
package kpw.ebook.activity;

import unnamed.BaseFragment;

public abstract class LibrarySettingsValidator
{
   public static boolean validateSettings(final ELibrarySettings settings, final ELibrarySettings.AdvancedSettingsFragment fragment)
   {
      // While the host is not ready, nothing is checked and the settings count as valid.
      if (!BaseFragment.isReady(settings))
         return true;

      final boolean hasFragment = fragment != null && fragment.viewCreated;

      // All five keys are checked even after a failure. The three keys checked only as integers
      // pass 1 as their first limit, while the two interval keys pass 0.
      boolean valid = IntFieldValidator.validateIntSetting(settings, "maxRemoteSize", 1, null, hasFragment ? fragment.maxRemoteSizeRow : null);

      // The || short-circuits, so when keyPressInterval fails the required-field check, its
      // integer check does not run. The same holds for notificationInterval below.
      if (!ELibrarySettings.BaseSettingsFragment.validateRequiredField(settings, "keyPressInterval", hasFragment ? fragment.keyPressIntervalRow : null) ||
         !IntFieldValidator.validateIntSetting(settings, "keyPressInterval", 0, null, hasFragment ? fragment.keyPressIntervalRow : null))
            valid = false;

      if (!ELibrarySettings.BaseSettingsFragment.validateRequiredField(settings, "notificationInterval", hasFragment ? fragment.notificationIntervalRow : null) ||
         !IntFieldValidator.validateIntSetting(settings, "notificationInterval", 0, null, hasFragment ? fragment.notificationIntervalRow : null))
            valid = false;

      if (!IntFieldValidator.validateIntSetting(settings, "listLimit", 1, null, hasFragment ? fragment.listLimitRow : null))
         valid = false;

      if (!IntFieldValidator.validateIntSetting(settings, "listPageSize", 1, null, hasFragment ? fragment.listPageSizeRow : null))
         return false;

      return valid;
   }
}
