/*
 * Corner size given as a fraction of the smaller side of the bounds, with equality and hashing
 * based on that fraction alone.
 */
package unnamed;
import com.google.android.material.shape.CornerSize;

import android.graphics.RectF;

import java.util.Arrays;

public final class PercentCornerSize implements CornerSize {

    public final float percent;

    @Override
    public final float getCornerSize(RectF bounds) {
        // For example, a 200 by 100 rectangle with percent 0.25 gives a 25-pixel corner.
        return Math.min(bounds.width(), bounds.height()) * this.percent;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Shows the fraction as a truncated whole percent, so 0.255 prints as 25%.
        return StringUtils2.appendAndToString(sb, (int) (this.percent * 100f), "%");
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.percent)});
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PercentCornerSize)) {
            return false;
        }
        return this.percent == ((PercentCornerSize) o).percent;
    }

    public PercentCornerSize(float percent) {
        this.percent = percent;
    }
}
