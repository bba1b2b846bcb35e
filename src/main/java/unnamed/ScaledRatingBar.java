/*
 * RatingBar that applies the ratingBarStyle attributes through a CallbackHost helper. When the
 * helper holds a star bitmap, the bar widens its measured width to fit all the stars.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import kpw.ebook0.R;

public final class ScaledRatingBar extends RatingBar {
    public final CallbackHost helper;

    public ScaledRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.ratingBarStyle);
        ThemeUtils.checkAppCompatTheme(this, getContext());
        this.helper = new CallbackHost(this, (byte) 1);
        this.helper.applyAttributes(attributeSet, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        Bitmap drawable = (Bitmap) this.helper.data;
        if (drawable == null) {
            return;
        }
        // Example: a 24-pixel bitmap with 5 stars asks for 120, resolved against the width spec.
        // The height from super.onMeasure is kept.
        setMeasuredDimension(View.resolveSizeAndState(drawable.getWidth() * getNumStars(), i, 0), getMeasuredHeight());
    }
}
