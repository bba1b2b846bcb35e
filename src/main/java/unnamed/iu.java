/*
 * Captures at construction a flag and three colors obtained for the elevation-overlay and surface
 * attribute ids, plus the display density, and keeps them in final fields.
 */
package unnamed;

import android.content.Context;

import kpw.ebook0.R;

public final class iu {
    /**
     * Math.round(5.1000000000000005) gives 5.
     */
    public static final int f = (int) Math.round(5.1000000000000005);
    public final boolean a;
    public final int b;
    public final int c;
    public final int d;
    public final float e;

    public iu(Context ctx) {
        boolean overlayEnabled = tx0.c0(ctx, R.attr.elevationOverlayEnabled, false);
        Integer col = v01.q(ctx, R.attr.elevationOverlayColor);
        // A null color result becomes 0, and the same holds for the accent and surface colors
        // below.
        int overlayColor = col != null ? col.intValue() : 0;
        Integer col2 = v01.q(ctx, R.attr.elevationOverlayAccentColor);
        int accentColor = col2 != null ? col2.intValue() : 0;
        Integer col3 = v01.q(ctx, R.attr.colorSurface);
        int surfaceColor = col3 != null ? col3.intValue() : 0;
        float density = ctx.getResources().getDisplayMetrics().density;
        this.a = overlayEnabled;
        this.b = overlayColor;
        this.c = accentColor;
        this.d = surfaceColor;
        this.e = density;
    }
}
