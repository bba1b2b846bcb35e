/*
 * Result of a typeface load: either a typeface with code 0, or a code with no typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceResult {
    public final int resultCode;
    public final Typeface typeface;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }

    public TypefaceResult(int code) {
        this.typeface = null;
        this.resultCode = code;
    }
}
