/*
 * Resolves localized text from a ResourceBundle whose base name is fixed at construction. The
 * bundle is loaded for the default locale and cached with that locale's string form. Every lookup
 * compares the current default locale with the cached one and reloads on a mismatch. A lookup
 * falls back to the key when no translation exists, and format passes the looked-up pattern to
 * MessageFormat.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class LocalizedStrings {
   public final String mBaseName;
   public String mLocale;
   public ResourceBundle mResourceBundle;

   public LocalizedStrings(String baseName) {
      this.mBaseName = baseName;
      Locale defaultLocale = Locale.getDefault();
      defaultLocale.getClass();
      String localeString = defaultLocale.toString();
      localeString.getClass();
      this.mLocale = localeString;
      // ResourceBundle.getBundle throws MissingResourceException when no bundle exists for the
      // base name, so construction then fails rather than producing an empty instance.
      ResourceBundle bundle = ResourceBundle.getBundle(baseName, defaultLocale);
      bundle.getClass();
      this.mResourceBundle = bundle;
   }

   /**
    * Looks up a string for the current default locale, reloading the bundle when the locale has changed.
    * Returns the key itself when no translation exists.
    */
   public final String getString(String key) {
      key.getClass();
      Locale defaultLocale = Locale.getDefault();
      String defaultLocaleString = defaultLocale.toString();
      String currentLocaleString = this.mLocale;
      if(currentLocaleString == null) {
         DocumentStorageUtils.throwUninitialized("mLocale");
         throw null;
      }

      // Locales are compared by their string form. A change from "en_US" to "de_DE" reloads the
      // bundle here, so later lookups follow a runtime locale switch without a new instance.
      if(!DocumentStorageUtils.objectsEqual(defaultLocaleString, currentLocaleString)) {
         String locale2 = defaultLocale.toString();
         locale2.getClass();
         this.mLocale = locale2;
         ResourceBundle bundle = ResourceBundle.getBundle(this.mBaseName, defaultLocale);
         bundle.getClass();
         this.mResourceBundle = bundle;
      }

      String resourceBundle;
      try {
         ResourceBundle currentBundle = this.mResourceBundle;
         if(currentBundle == null) {
            DocumentStorageUtils.throwUninitialized("mResourceBundle");
            throw null;
         }
         resourceBundle = currentBundle.getString(key);
         resourceBundle.getClass();
         return resourceBundle;
      } catch (MissingResourceException e) {
         resourceBundle = key;
         return resourceBundle;
      }
   }

   /**
    * Same as getString: the translation of key, or key itself when there is none.
    */
   public String get(String key) {
      return getString(key);
   }

   public final String format(String key, Object... args) {
      String string = getString(key);
      // The arguments are copied and applied to the looked-up pattern. A pattern "{0} pages" with
      // argument 3 yields "3 pages", and an untranslated key is itself used as the pattern.
      Object[] argsCopy = Arrays.copyOf(args, args.length);
      String formatted = MessageFormat.format(string, argsCopy);
      formatted.getClass();
      return formatted;
   }
}
