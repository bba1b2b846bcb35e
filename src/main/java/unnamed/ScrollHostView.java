package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * Drop-down list view that an auto-scroller drives; its drawable state waits while a hover update is pending.
 */
public class ScrollHostView extends ListView {
    /** The pending hover update; while it is set, drawable state changes are held back. */
    public Runnable overlay;

    public ScrollHostView(Context context) {
        super(context);
    }

    /**
     * Does nothing while overlay is set; the runnable clears overlay and calls this again.
     */
    @Override
    public void drawableStateChanged() {
        if (this.overlay != null) {
            return;
        }
        super.drawableStateChanged();
    }
}
