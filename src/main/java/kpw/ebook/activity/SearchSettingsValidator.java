/*
 * Validates the library search settings queryLimit, wallpaperZoom and helpKey. The two integers go
 * through IntFieldValidator. The help key goes through the required-field check, then a
 * one-character rule, then a lookup in the virtual keyboard's key character map, which accepts it
 * only if some key event for it is a printing key. Error text reaches helpKeyRow only when the
 * library fragment's view exists.
 */
package kpw.ebook.activity;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.BaseFragment;
import unnamed.CharKeyListener;

public abstract class SearchSettingsValidator
{
   public static boolean validateSearchSettings(final ELibrarySettings settings, final ELibrarySettings.LibrarySettingsFragment fragment)
   {
      if (!BaseFragment.isReady(settings))
         return true;

      final boolean hasFragment = fragment != null && fragment.viewCreated;

      boolean valid = IntFieldValidator.validateIntSetting(settings, "queryLimit", 1, null, hasFragment ? fragment.limitRow : null);

      // wallpaperZoom is checked with 0 and 50 as its limits, and its integer check runs only if
      // the required-field check passed.
      if (!ELibrarySettings.BaseSettingsFragment.validateRequiredField(settings, "wallpaperZoom", hasFragment ? fragment.wallpaperZoomRow : null) ||
         !IntFieldValidator.validateIntSetting(settings, "wallpaperZoom", 0, 50, hasFragment ? fragment.wallpaperZoomRow : null))
            valid = false;

      final SettingsRowView helpKeyRow = hasFragment ? fragment.helpKeyRow : null;
      String errorText = null;
      String textValue;
      // If this check fails, textValue becomes "" and both the length rule and the key-map lookup
      // are skipped.
      boolean textValid = ELibrarySettings.BaseSettingsFragment.validateRequiredField(settings, "helpKey", helpKeyRow);

      if (textValid)
      {
         textValue = settings.updatedConfig.getString("helpKey");
         // For example, "ab" has length 2, so the too-long message is chosen and the key-map
         // lookup never runs.
         if (textValue.length() > 1)
         {
            errorText = settings.getString(R.string.kpw_util_activity_message_helpKeyTooLong);
            textValid = false;
         }
      }
      else
         textValue = "";

      if (textValid)
      {
         final char textChar = textValue.charAt(0);
         final ReentrantLock lock = CharKeyListener.lock;
         boolean charValid = false;
         try
         {
            // getEvents returns null when the character cannot be produced on this map, which
            // leaves charValid false. Otherwise, one printing key among the events is enough to
            // accept the character.
            final KeyCharacterMap charMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
            final KeyEvent[] events = charMap.getEvents(new char[] { textChar });

            if (events != null)
               for (int i = 0, n = events.length; i < n; ++ i)
               {
                  if (events[i].isPrintingKey())
                  {
                     charValid = true;
                     break;
                  }
               }
         }
         catch (Throwable e)
         {
            // a key map that cannot be read leaves the key accepted
            charValid = true;
         }

         // Without a row, no message is set and only the return value reports the invalid key.
         if (helpKeyRow != null && !charValid)
            errorText = settings.getString(R.string.kpw_util_activity_message_helpKeyInvalid);

         textValid = charValid;
      }

      if (errorText != null && helpKeyRow != null)
         helpKeyRow.setError(errorText);

      // A rejected help key fails the whole check even when queryLimit and wallpaperZoom passed.
      return textValid ? valid : false;
   }
}
