package unnamed;

import android.content.Context;

/**
 * Base of a colour dialog with a picker and a palette; ClickHandler2 applies currentColor through it.
 */
public abstract class ColorDialog extends BaseDialog {
    public int currentColor;

    public ColorDialog(Context context, int themeResId, int maxWidthDp, boolean fillHeight) {
        super(context, themeResId, maxWidthDp, fillHeight);
    }

    /**
     * Applies the colour; returns whether it was applied.
     */
    public abstract boolean applyColor(int color, boolean flag);

    public abstract void setPickerVisible(boolean visible);

    public abstract void setPaletteVisible(boolean visible);
}
