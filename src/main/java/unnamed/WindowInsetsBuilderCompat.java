/*
 * Builds WindowInsetsCompat on top of the platform WindowInsets.Builder. Each setter converts
 * androidx Insets to platform insets and writes them into the builder. build() creates platform
 * insets, wraps them, and copies the base class's per-type, stable and cutout values onto the
 * wrapper.
 */
package unnamed;

import androidx.core.graphics.Insets;

import android.view.WindowInsets;

public class WindowInsetsBuilderCompat extends WindowInsetsBuilderBase {

    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderCompat(WindowInsetsCompat insets) {
        super(insets);
        WindowInsets platformInsets = insets.getPlatformInsets();
        // With no platform insets to copy, starts from an empty platform builder, just as the
        // no-argument constructor does.
        if (platformInsets != null) {
            builder = WindowInsetsBuilders.createFrom(platformInsets);
        } else {
            builder = WindowInsetsBuilders.create();
        }
    }

    public WindowInsetsBuilderCompat() {
        this.builder = WindowInsetsBuilders.create();
    }

    @Override
    public WindowInsetsCompat build() {
        prepareBuild();
        WindowInsetsCompat compat = WindowInsetsCompat.createCompat(builder.build(), null);
        Insets[] systemInsets = this.typeInsets;
        // The new wrapper gets this builder's type, stable and cutout values from the base fields,
        // while its root insets are cleared.
        WindowInsetsImpl wrapper = compat.impl;
        wrapper.setTypeInsets(systemInsets);
        wrapper.setRootInsets(null);
        wrapper.setStableInsets(stableInsets);
        wrapper.setDisplayCutout(displayCutout);
        return compat;
    }

    @Override
    public void setSystemWindowInsets(Insets systemInsets) {
        WindowInsetsBuilders.setSystemWindowInsets(builder, systemInsets.toPlatformInsets());
    }

    @Override
    public void setStableInsets(Insets stableInsets) {
        WindowInsetsBuilders.setStableInsets(builder, stableInsets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(Insets insets) {
        WindowInsetsBuilders.setSystemGestureInsets(builder, insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(Insets insets) {
        WindowInsetsBuilders.setTappableElementInsets(builder, insets.toPlatformInsets());
    }

    @Override
    public void setMandatorySystemGestureInsets(Insets insets) {
        WindowInsetsBuilders.setMandatorySystemGestureInsets(builder, insets.toPlatformInsets());
    }
}
