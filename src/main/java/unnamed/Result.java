package unnamed;

import android.graphics.Typeface;

/**
 * The loaded emoji metadata: the emoji typeface and its metadata list (value), read by the
 * codepoint views of its entries.
 */
public final class Result {
    public final Typeface typeface;
    /**
     * The metadata list read from the font's metadata table.
     */
    public final Object value;

    public Result(Typeface typeface, Object value) {
        this.typeface = typeface;
        this.value = value;
    }
}
