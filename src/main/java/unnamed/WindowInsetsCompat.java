/*
 * Wraps platform WindowInsets in a WindowInsetsImpl and exposes them. toWindowInsetsCompat builds
 * the wrapper and, for a view attached to a window, stores that window's root insets on the impl
 * as a second wrapper. The getters read the platform insets through the impl, and equality and
 * hash depend only on those platform insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

/**
 * The project's window insets wrapper: platform insets plus the impl that answers per-type queries.
 */
public final class WindowInsetsCompat {
    public final WindowInsetsImpl impl;

    public WindowInsetsCompat(WindowInsetsImpl impl) {
        this.impl = impl;
    }

    /**
     * Wraps the platform insets; with a view attached, the root insets of its window are kept.
     */
    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        WindowInsetsCompat compat = createCompat(insets, view);
        if (view != null && view.isAttachedToWindow()) {
            WindowInsets root = view.getRootWindowInsets();
            // The root insets are stored only when they are a different object from the insets
            // being wrapped; the root wrapper is built without a view, so it gets no root of its
            // own.
            if (root != null && root != insets) {
                compat.impl.setRootInsets(createCompat(root, null));
            }
        }
        return compat;
    }

    public static WindowInsetsCompat createCompat(WindowInsets insets, View view) {
        // Null insets fail here with NullPointerException; the view argument is not used.
        Objects.requireNonNull(insets);
        return new WindowInsetsCompat(new WindowInsetsImpl(insets));
    }

    public final WindowInsets getPlatformInsets() {
        return this.impl.platformInsets;
    }

    public final int getSystemWindowInsetTop() {
        return this.impl.platformInsets.getSystemWindowInsetTop();
    }

    public final int getSystemWindowInsetBottom() {
        return this.impl.platformInsets.getSystemWindowInsetBottom();
    }

    public final boolean isConsumed() {
        return this.impl.isConsumed();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowInsetsCompat)) {
            return false;
        }
        return Objects.equals(this.impl.platformInsets, ((WindowInsetsCompat) other).impl.platformInsets);
    }

    @Override
    public final int hashCode() {
        return this.impl.platformInsets == null ? 0 : this.impl.platformInsets.hashCode();
    }
}
