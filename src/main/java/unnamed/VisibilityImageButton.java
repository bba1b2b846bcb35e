/*
 * ImageButton that records the visibility last passed to setVisibility. setVisibilityInternal with
 * false changes what is shown without updating that record, so getUserSetVisibility still reports
 * the value set through setVisibility.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class VisibilityImageButton extends ImageButton {
    public int userVisibility;

    public VisibilityImageButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public final void setVisibilityInternal(int visibility, boolean setUserFlag) {
        super.setVisibility(visibility);
        if (setUserFlag) {
            this.userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return this.userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }
}
