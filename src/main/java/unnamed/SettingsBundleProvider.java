/*
 * Supplies SortUtils with per-tag Bundles from an ELibrarySettings activity's fields. It returns
 * null when the source Bundle is absent or lacks the tag.
 */
package unnamed;

import android.os.Bundle;

import kpw.ebook.activity.ELibrarySettings;

public final class SettingsBundleProvider extends SortUtils {
   public final ELibrarySettings activity;

   public SettingsBundleProvider(ELibrarySettings activity) {
      this.activity = activity;
   }

   @Override
   public final Bundle getFallbackBundle(String tag) {
      Bundle propertyDefs = this.activity.propertyDefs;
      return propertyDefs != null ? propertyDefs.getBundle(tag) : null;
   }

   @Override
   public final Bundle getSettingsBundle(String tag) {
      // updatedSortConfigs wins over savedQueries unless suppressSortUpdates is set. A tag missing
      // from both yields null.
      Bundle tempBundle = activity.suppressSortUpdates || this.activity.updatedSortConfigs == null ? null : this.activity.updatedSortConfigs.getBundle(tag);
      if (tempBundle == null) {
         Bundle savedQueries = this.activity.savedQueries;
         tempBundle = savedQueries != null ? savedQueries.getBundle(tag) : null;
      }

      return tempBundle;
   }
}
