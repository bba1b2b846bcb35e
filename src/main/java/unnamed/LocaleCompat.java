/*
 * Static helpers that move locale lists between Configuration objects, the LocaleListWrapper type
 * and the process default. The conversions go through language-tag strings.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleCompat {
  public static void applyLocaleChange(
      Configuration before, Configuration after, Configuration output) {
    LocaleList locales = before.getLocales();
    LocaleList locales2 = after.getLocales();
    // The output changes only when the two lists differ. It then takes after's list and its
    // primary locale field.
    if (!locales.equals(locales2)) {
      output.setLocales(locales2);
      output.locale = after.locale;
    }
  }

  public static LocaleListWrapper fromConfiguration(Configuration config) {
    return LocaleListWrapper.forLanguageTags(config.getLocales().toLanguageTags());
  }

  public static void setConfigurationLocales(Configuration config, LocaleListWrapper locales) {
    config.setLocales(LocaleList.forLanguageTags(locales.impl.localeList.toLanguageTags()));
  }

  public static void setDefaultLocales(LocaleListWrapper locales) {
    LocaleList.setDefault(LocaleList.forLanguageTags(locales.impl.localeList.toLanguageTags()));
  }
}
