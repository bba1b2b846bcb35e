/*
 * Describes how text is laid out: a TextPaint plus text direction, break strategy and hyphenation
 * frequency. It can be built from those values directly or from a PrecomputedText.Params. equals
 * compares the paint's individual text-affecting properties rather than the paint object, so two
 * separate paints with the same settings count as equal. hashCode is built from the same
 * properties.
 */
package unnamed;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic textDir, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDir).build();
        }
        this.paint = paint;
        this.textDirection = textDir;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * PrecomputedText.Params exists only from API 28, so this constructor needs API 28 or later.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    /**
     * getTextLocales needs API 24 and getFontVariationSettings needs API 26.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        stringBuilder.append("textSize=").append(this.paint.getTextSize());
        stringBuilder.append(", textScaleX=").append(this.paint.getTextScaleX());
        stringBuilder.append(", textSkewX=").append(this.paint.getTextSkewX());
        stringBuilder.append(", letterSpacing=").append(this.paint.getLetterSpacing());
        stringBuilder.append(", elegantTextHeight=").append(this.paint.isElegantTextHeight());
        stringBuilder.append(", textLocale=").append(this.paint.getTextLocales());

        stringBuilder.append(", typeface=").append(this.paint.getTypeface());
        stringBuilder.append(", variationSettings=").append(this.paint.getFontVariationSettings());

        stringBuilder.append(", textDir=").append(this.textDirection);
        stringBuilder.append(", breakStrategy=").append(this.breakStrategy);
        stringBuilder.append(", hyphenationFrequency=").append(this.hyphenationFrequency);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams o = (TextLayoutParams) obj;

        // Float properties are compared exactly, so a size of 14.0f differs from 14.000001f.
        // TextUtils.equals treats two null feature settings as equal, and the flags are compared
        // as a whole bitmask.
        if (this.breakStrategy != o.breakStrategy || this.hyphenationFrequency != o.hyphenationFrequency
                || this.paint.getTextSize() != o.paint.getTextSize()
                || this.paint.getTextScaleX() != o.paint.getTextScaleX()
                || this.paint.getTextSkewX() != o.paint.getTextSkewX()
                || this.paint.getLetterSpacing() != o.paint.getLetterSpacing()
                || !TextUtils.equals(this.paint.getFontFeatureSettings(), o.paint.getFontFeatureSettings())
                || this.paint.getFlags() != o.paint.getFlags()
                || this.paint.isElegantTextHeight() != o.paint.isElegantTextHeight()) {
            return false;
        }
        if (!this.paint.getTextLocales().equals(o.paint.getTextLocales())) {
            return false;
        }
        // Both typefaces null counts as equal; only one of them null does not.
        if (this.paint.getTypeface() == null) {
            if (o.paint.getTypeface() != null) {
                return false;
            }
        } else if (!this.paint.getTypeface().equals(o.paint.getTypeface())) {
            return false;
        }
        // Direction is compared by reference, so only the same heuristic instance matches.
        return this.textDirection == o.textDirection;
    }

    @Override
    public int hashCode() {
        // Every hashed property is also compared in equals, so equal objects hash equally. Font
        // feature settings are compared but not hashed.
        return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(), paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(), paint.getTypeface(), paint.isElegantTextHeight(), this.textDirection, this.breakStrategy, this.hyphenationFrequency);
    }
}
