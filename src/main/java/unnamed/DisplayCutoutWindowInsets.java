/*
 * Window insets backed by the platform WindowInsets with display cutout support: consuming the
 * cutout yields newly wrapped insets, and the cutout is exposed wrapped, or null when the display
 * has none. Equality compares platform insets, visible insets and visibility, while the hash uses
 * only the platform insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutWindowInsets extends ExtendedInsetsImpl {

  public DisplayCutoutWindowInsets(
      WindowInsetsWrapper rootCompat, WindowInsets insets) {
    super(rootCompat, insets);
  }

  @Override
  public WindowInsetsWrapper consumeCutout() {
    return WindowInsetsWrapper.wrap(platformInsets.consumeDisplayCutout(), null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DisplayCutoutWindowInsets)) {
      return false;
    }
    DisplayCutoutWindowInsets that = (DisplayCutoutWindowInsets) o;
    return Objects.equals(platformInsets, that.platformInsets)
        && Objects.equals(visibleInsets, that.visibleInsets)
        && PlatformInsetsImpl.visibilityEquals(visibility, that.visibility);
  }

  @Override
  public DisplayCutoutWrapper getDisplayCutout() {
    DisplayCutout displayCutout = platformInsets.getDisplayCutout();
    return displayCutout == null ? null : new DisplayCutoutWrapper(displayCutout);
  }

  @Override
  public int hashCode() {
    // Hashing only platformInsets agrees with equals, since equal objects always have equal
    // platform insets.
    return platformInsets.hashCode();
  }
}
