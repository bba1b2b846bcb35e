/*
 * Wraps another AndroidUtils callback so that a typeface delivered to it is first applied to a
 * given TextPaint through FontApplier. Style changes and the typeface are then passed on unchanged
 * to the wrapped delegate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TypefaceCallback2 extends AndroidUtils {
    public final Context context;
    public final TextPaint paint;
    public final FontApplier fontApplier;
    public final AndroidUtils delegate;

    public TypefaceCallback2(FontApplier fontApplier, Context context, TextPaint paint, AndroidUtils delegate) {
        super(0);
        this.fontApplier = fontApplier;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void setTextStyle(int style) {
        this.delegate.setTextStyle(style);
    }

    @Override
    public final void setTypefaceBold(Typeface typeface, boolean bold) {
        Context ctx = this.context;
        TextPaint textPaint = this.paint;
        // The paint receives the typeface before the delegate is told, and the bold flag goes only
        // to the delegate.
        fontApplier.applyToPaint(ctx, textPaint, typeface);
        this.delegate.setTypefaceBold(typeface, bold);
    }

}
