/*
 * Answers insets queries by type bit mask. getInsets walks the ten bits, and for each set bit
 * getInsetsForType first takes a value stored in typeInsets. Otherwise it reads the platform
 * insets, using the per-type API on API 30 and later or the older system-window and gesture
 * getters below that. The per-bit results are merged edge by edge with Insets.max. The stable,
 * cutout and root fields are only stored by their setters here.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * The insets behind a WindowInsetsCompat: read from the platform insets, with the per-type, stable
 * and cutout values a builder set taking precedence.
 */
public class WindowInsetsImpl {
    /**
     * Type bits as the project numbers them: 1 status bars, 2 navigation bars, 4 caption bar,
     * 8 ime, 16 system gestures, 32 mandatory gestures, 64 tappable element, 128 display cutout,
     * 256 window decor, 512 system overlays.
     */
    public static final int TYPE_COUNT = 10;
    public final WindowInsets platformInsets;
    /**
     * Indexed by bit position, so index i holds type 1 << i; a null entry means the platform value
     * is read instead.
     */
    public Insets[] typeInsets;
    public WindowInsetsCompat rootInsets;
    public Insets stableInsets;
    public DisplayCutout displayCutout;

    public WindowInsetsImpl(WindowInsets platformInsets) {
        this.platformInsets = platformInsets;
    }

    public boolean isConsumed() {
        return this.platformInsets != null && this.platformInsets.isConsumed();
    }

    /**
     * The union of the insets of every type in the mask.
     */
    public Insets getInsets(int typeMask) {
        // Starting from NONE, an empty mask or one with only unmapped bits returns zero insets.
        // For example, mask 3 takes the edge-wise maximum of status bars (index 0) and navigation
        // bars (index 1).
        Insets result = Insets.NONE;
        for (int i = 0; i < TYPE_COUNT; i++) {
            int type = 1 << i;
            if ((typeMask & type) != 0) {
                result = Insets.max(result, getInsetsForType(type, i));
            }
        }
        return result;
    }

    private Insets getInsetsForType(int type, int index) {
        Insets[] set = this.typeInsets;
        // An index beyond a shorter array counts as not set rather than throwing.
        if (set != null && index < set.length && set[index] != null) {
            return set[index];
        }
        WindowInsets insets = this.platformInsets;
        if (insets == null) {
            return Insets.NONE;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            int platformType = toPlatformType(type);
            // Type 256, and type 512 below API 34, map to 0 and give NONE.
            return platformType == 0 ? Insets.NONE : Insets.toCompatInsets(insets.getInsets(platformType));
        }
        // Below API 30, status bars are the top system-window inset and navigation bars the left,
        // right and bottom ones. The gesture and tappable types need API 29, and every other type
        // gives NONE.
        switch (type) {
            case 1:
                return Insets.of(0, insets.getSystemWindowInsetTop(), 0, 0);
            case 2:
                return Insets.of(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom());
            case 16:
                return Build.VERSION.SDK_INT >= 29 ? Insets.toCompatInsets(insets.getSystemGestureInsets()) : Insets.NONE;
            case 32:
                return Build.VERSION.SDK_INT >= 29 ? Insets.toCompatInsets(insets.getMandatorySystemGestureInsets()) : Insets.NONE;
            case 64:
                return Build.VERSION.SDK_INT >= 29 ? Insets.toCompatInsets(insets.getTappableElementInsets()) : Insets.NONE;
            default:
                return Insets.NONE;
        }
    }

    private static int toPlatformType(int type) {
        switch (type) {
            case 1:
                return WindowInsets.Type.statusBars();
            case 2:
                return WindowInsets.Type.navigationBars();
            case 4:
                return WindowInsets.Type.captionBar();
            case 8:
                return WindowInsets.Type.ime();
            case 16:
                return WindowInsets.Type.systemGestures();
            case 32:
                return WindowInsets.Type.mandatorySystemGestures();
            case 64:
                return WindowInsets.Type.tappableElement();
            case 128:
                return WindowInsets.Type.displayCutout();
            case 512:
                return Build.VERSION.SDK_INT >= 34 ? WindowInsets.Type.systemOverlays() : 0;
            default:
                return 0;
        }
    }

    public void setTypeInsets(Insets[] typeInsets) {
        this.typeInsets = typeInsets;
    }

    public void setRootInsets(WindowInsetsCompat rootInsets) {
        this.rootInsets = rootInsets;
    }

    public void setStableInsets(Insets stableInsets) {
        this.stableInsets = stableInsets;
    }

    public void setDisplayCutout(DisplayCutout displayCutout) {
        this.displayCutout = displayCutout;
    }
}
