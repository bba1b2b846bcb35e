package unnamed;

import android.content.Context;

/**
 * A dialog base whose subclasses must say how their controls follow the ready and loaded states.
 */
public abstract class TtsState extends BaseDialog {
    public TtsState(Context context, int themeResId, int maxWidthDp, boolean fillHeight) {
        super(context, themeResId, maxWidthDp, fillHeight);
    }

    @Override
    public abstract void updateButtons(boolean ready, boolean loaded);
}
