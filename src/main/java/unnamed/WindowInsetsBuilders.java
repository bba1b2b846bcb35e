/*
 * Static one-line wrappers that create a platform WindowInsets.Builder, either empty or seeded
 * from existing insets, and pass platform Insets to its setters. Each call goes straight to the
 * platform method, so callers must run on API 29 or later, where these builder methods exist.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * API 29 helpers over the platform insets builder.
 */
public final class WindowInsetsBuilders {
    private WindowInsetsBuilders() {
    }

    public static WindowInsets.Builder create() {
        return new WindowInsets.Builder();
    }

    /**
     * The new builder starts with every value of the given insets, so only the setters called
     * afterwards change what it builds.
     */
    public static WindowInsets.Builder createFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
}
