/*
 * Builds the list of properties the library can sort by. Each key in updatedConfig's "sortProps"
 * array that has a definition in propertyDefs becomes a Bundle holding the key as "value" and the
 * property's display name as "label". The list is sorted once in the constructor, and getLabels
 * and getValues read it in that same order, so their arrays line up index by index.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import java.util.ArrayList;

import unnamed.BookMetadataHelper;
import unnamed.ComparatorAdapter;
import unnamed.ListSorter;
import unnamed.TypedComparator;

public final class SortPropertyOptions
{
   public final ArrayList entries;


   public SortPropertyOptions(final ELibrarySettings.LibrarySettingsFragment fragment)
   {
      super();

      entries = new ArrayList();

      final ELibrarySettings settings = (ELibrarySettings)fragment.getHostActivity();
      final Bundle properties = settings.propertyDefs;
      // A null updatedConfig or a missing "sortProps" array leaves entries empty, so both getters
      // then return empty arrays.
      final String[] keys = settings.updatedConfig == null ? null : settings.updatedConfig.getStringArray("sortProps");
      Bundle entry, property;

      if (keys != null)
      {
         for (int i = 0, n = keys.length; i < n; ++ i)
         {
            final String key = keys[i];
            // Keys without a definition are dropped. For example, keys {"a", "b"} with only "a"
            // defined give one entry, and a key listed twice gives two entries.
            if ((property = properties.getBundle(key)) != null)
            {
               entry = new Bundle();
               entry.putString("value", key);
               entry.putString("label", BookMetadataHelper.getDisplayName(property));
               entries.add(entry);
            }
         }
      }

      // sort
      ListSorter.sort(entries, new ComparatorAdapter(new TypedComparator((byte)15), (byte)11));
   }


   public final String[] getLabels()
   {
      final ArrayList entries = this.entries;
      final int size = entries.size();
      final ArrayList labels = new ArrayList();

      for (int i = 0; i < size; ++ i)
         labels.add(((Bundle)entries.get(i)).getString("label"));

      // Passing a zero-length array makes toArray allocate a String[] of exactly the list's size.
      return (String[])labels.toArray(new String[0]);
   }


   public final String[] getValues()
   {
      final ArrayList entries = this.entries;
      final int size = entries.size();
      final ArrayList values = new ArrayList();

      for (int i = 0; i < size; ++ i)
         values.add(((Bundle)entries.get(i)).getString("value"));

      return (String[])values.toArray(new String[0]);
   }
}
