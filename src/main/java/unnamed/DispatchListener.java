package unnamed;

import android.view.MotionEvent;
import android.view.ViewParent;

import kpw.util.view.LongPressButton;

/**
 * Sees every touch event before a TouchHandler2 reads it. Kind 0 (PageController) passes the
 * events on to the visible WebView while the book scrolls vertically, as the touch layer covering
 * it takes them all; any other kind (LongPressButton) keeps the parent from taking over a press.
 */
public final class DispatchListener {
    public final byte kind;
    public final Object owner;

    public DispatchListener(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onTouch(MotionEvent event) {
        switch (this.kind) {
            case 0: {
                PageController controller = (PageController) this.owner;
                if (controller.reader.scrollVertical) {
                    controller.getActiveView().webView.dispatchTouchEvent(event);
                }
                return;
            }
            default: {
                LongPressButton button = (LongPressButton) this.owner;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    ViewParent parent = button.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
    }
}
