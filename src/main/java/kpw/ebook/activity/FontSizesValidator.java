/*
 * Checks that all seven entries of the "fontSizes" string array in the host's configData are
 * filled in and returns whether every check passed. The entries run from index 0 (paired with
 * xxSmallRow) to index 6 (paired with xxLargeRow). When the font fragment exists and its view is
 * created, each check also gets the matching row; otherwise it gets null and works on the data
 * alone.
 */
package kpw.ebook.activity;

import unnamed.BaseFragment;

public abstract class FontSizesValidator
{
   public static boolean validateFontSettings(final EPubReaderSettings settings, final EPubReaderSettings.FontSettingsFragment fragment)
   {
      // While the host is not ready, nothing is checked and the settings count as valid.
      if (!BaseFragment.isReady(settings))
         return true;

      final String[] sizes = settings.configData.getStringArray("fontSizes");
      final boolean hasFragment = fragment != null && fragment.viewCreated;

      // Each index is checked even after an earlier one failed. For example, if index 2 fails,
      // indexes 3–6 are still checked and the result is false.
      boolean valid = EPubReaderSettings.BaseSettingsFragment.validateRequiredItem(settings, sizes, 0, hasFragment ? fragment.xxSmallRow : null);

      if (!EPubReaderSettings.BaseSettingsFragment.validateRequiredItem(settings, sizes, 1, hasFragment ? fragment.xSmallRow : null))
         valid = false;

      if (!EPubReaderSettings.BaseSettingsFragment.validateRequiredItem(settings, sizes, 2, hasFragment ? fragment.smallRow : null))
         valid = false;

      if (!EPubReaderSettings.BaseSettingsFragment.validateRequiredItem(settings, sizes, 3, hasFragment ? fragment.mediumRow : null))
         valid = false;

      if (!EPubReaderSettings.BaseSettingsFragment.validateRequiredItem(settings, sizes, 4, hasFragment ? fragment.largeRow : null))
         valid = false;

      if (!EPubReaderSettings.BaseSettingsFragment.validateRequiredItem(settings, sizes, 5, hasFragment ? fragment.xLargeRow : null))
         valid = false;

      if (!EPubReaderSettings.BaseSettingsFragment.validateRequiredItem(settings, sizes, 6, hasFragment ? fragment.xxLargeRow : null))
         return false;

      return valid;
   }
}
