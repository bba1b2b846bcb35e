package unnamed;

import android.view.DisplayCutout;

import androidx.core.graphics.Insets;

/**
 * Base of the project's insets builders: keeps the per-type insets set on it and, before building,
 * turns them into the system-window, gesture and tappable insets the platform builder takes.
 */
public abstract class WindowInsetsBuilderBase {
    public final WindowInsetsCompat host;
    public Insets[] typeInsets;
    public Insets stableInsets;
    public DisplayCutout displayCutout;

    public WindowInsetsBuilderBase() {
        this(null);
    }

    public WindowInsetsBuilderBase(WindowInsetsCompat host) {
        this.host = host;
    }

    /**
     * Sets the insets of every type in the mask.
     */
    public void setInsets(int typeMask, Insets insets) {
        if (this.typeInsets == null) {
            this.typeInsets = new Insets[WindowInsetsImpl.TYPE_COUNT];
        }
        for (int i = 0; i < WindowInsetsImpl.TYPE_COUNT; i++) {
            if ((typeMask & (1 << i)) != 0) {
                this.typeInsets[i] = insets;
            }
        }
    }

    /**
     * Pushes the per-type insets into the legacy setters: status and navigation bars make the
     * system-window insets; a type not set falls back to the host's value.
     */
    public final void prepareBuild() {
        Insets[] set = this.typeInsets;
        if (set == null) {
            return;
        }
        Insets statusBars = set[0];
        Insets navigationBars = set[1];
        if (navigationBars == null) {
            navigationBars = this.host != null ? this.host.impl.getInsets(2) : Insets.NONE;
        }
        if (statusBars == null) {
            statusBars = this.host != null ? this.host.impl.getInsets(1) : Insets.NONE;
        }
        setSystemWindowInsets(Insets.max(statusBars, navigationBars));
        if (set[4] != null) {
            setSystemGestureInsets(set[4]);
        }
        if (set[5] != null) {
            setMandatorySystemGestureInsets(set[5]);
        }
        if (set[6] != null) {
            setTappableElementInsets(set[6]);
        }
    }

    public abstract WindowInsetsCompat build();

    public abstract void setSystemWindowInsets(Insets insets);

    public abstract void setStableInsets(Insets insets);

    public abstract void setSystemGestureInsets(Insets insets);

    public abstract void setTappableElementInsets(Insets insets);

    public abstract void setMandatorySystemGestureInsets(Insets insets);
}
