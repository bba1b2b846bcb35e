/*
 * Marks a FontHolder dirty and asks its drawable to redraw when a font result arrives. A bold
 * callback with bold set to true changes nothing.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class FontResultCallback extends AndroidUtils {
    public final FontHolder fontHolder;

    public FontResultCallback(FontHolder fontHolder) {
        super(0);
        this.fontHolder = fontHolder;
    }

    @Override
    public final void setTextStyle(int reason) {
        this.fontHolder.dirty = true;
        // The reference may yield null, and then only the dirty flag is set.
        Drawable drawable = (RefreshableDrawable) this.fontHolder.drawableRef.get();
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }

    @Override
    public final void setTypefaceBold(Typeface tf, boolean bold) {
        if (!bold) {
            this.fontHolder.dirty = true;
            Drawable drawable = (RefreshableDrawable) this.fontHolder.drawableRef.get();
            if (drawable != null) {
                drawable.invalidateSelf();
            }
        }
    }
}
