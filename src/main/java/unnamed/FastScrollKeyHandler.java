package unnamed;

import android.view.KeyEvent;
import android.view.View;

import kpw.util.view.FastScroller;

/**
 * Key listener of the list a FastScroller scrolls: moving through the list by keys hides the
 * scroller's drag handle; the key itself is left to the list.
 */
public final class FastScrollKeyHandler implements View.OnKeyListener {
    public final FastScroller scroller;

    public FastScrollKeyHandler(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            scroller.hideHandle();
        }
        return false;
    }
}
