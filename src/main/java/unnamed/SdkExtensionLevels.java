/*
 * Calls SdkExtensionsCompat.getExtensionVersion for 30, 31, 33 and 1000000 when the class is first
 * loaded, only on API 30 or higher. BASE_LEVEL is the constant 0.
 */
package unnamed;

import android.os.Build;

public abstract class SdkExtensionLevels {
  public static final int BASE_LEVEL = 0;

  static {
    // SDK extension versions can be queried only from API 30, so every call is guarded by this
    // check.
    if (Build.VERSION.SDK_INT >= 30) {
      SdkExtensionsCompat.getExtensionVersion(30);
    }

    if (Build.VERSION.SDK_INT >= 30) {
      SdkExtensionsCompat.getExtensionVersion(31);
    }

    if (Build.VERSION.SDK_INT >= 30) {
      SdkExtensionsCompat.getExtensionVersion(33);
    }

    if (Build.VERSION.SDK_INT >= 30) {
      SdkExtensionsCompat.getExtensionVersion(1000000);
    }

  }
}
