/*
 * Applies an asynchronously loaded font to a TextView held weakly. On API 28 and later with a
 * weight other than -1, the font is first rebuilt with that weight, taking italic from bit 2 of
 * the flags. The result is stored on the helper and set on the view only while the helper still
 * has an async font pending.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TextViewTypefaceCallback extends DocumentStorageUtils {
    public final TextStyleHelper holder;
    public final int fontWeight;
    public final int fontFlags;
    public final WeakReference viewRef;

    public TextViewTypefaceCallback(TextStyleHelper holder, int fontWeight, int fontFlags, WeakReference viewRef) {
        this.holder = holder;
        this.fontWeight = fontWeight;
        this.fontFlags = fontFlags;
        this.viewRef = viewRef;
    }

    @Override
    public final void onFontRetrieved(Typeface rawTypeface) {
        Typeface finalTypeface = rawTypeface;

        if (Build.VERSION.SDK_INT >= 28 && this.fontWeight != -1) {
            // Flags 3 give italic; flags 1 do not.
            boolean isItalic = (this.fontFlags & 2) != 0;
            finalTypeface = TypefaceFactory.create(finalTypeface, this.fontWeight, isItalic);
        }

        TextStyleHelper holderInstance = this.holder;
        if (holderInstance.asyncFontPending) {
            holderInstance.typeface = finalTypeface;

            TextView textView = (TextView) this.viewRef.get();

            if (textView != null) {
                int textStyle = holderInstance.style;
                boolean isAttached = textView.isAttachedToWindow();

                // An attached view gets the change posted to its message queue; a detached view is
                // updated at once.
                if (isAttached) {
                    textView.post(new DeferredCall(textView, finalTypeface, textStyle));
                } else {
                    textView.setTypeface(finalTypeface, textStyle);
                }
            }
        }
    }
}
