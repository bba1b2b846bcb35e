/*
 * One scroll listener serving two kinds of target, chosen by kind. Kind 0 casts the target to
 * FastScroller and moves its handle in proportion to the first visible item. Any other kind casts
 * it to PopupController and, when a touch scroll begins, runs its pending hold action at once. The
 * other callback for each kind only null-checks the view or does nothing.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

import kpw.util.view.FastScroller;

public final class ListScrollListenerAdapter
    implements AbsListView.OnScrollListener
{

    public final byte kind;
    public final Object target;

    private final void ignoreScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        switch (kind)
        {
        case 0:
        {
            abslistview.getClass();
            FastScroller fastscroller = (FastScroller)target;
            int l = FastScroller.DEFAULT_ID;
            int i1 = i + j;
            // Top snaps to 0; when i1 equals k the ratio uses k, e.g. k 50, i 41, j 9
            // gives 50/50.
            if (i == 0)
            {
                i = 0;
            } else
            {
                int last = k;
                if (i1 == last)
                {
                    i = last;
                }
            }
            // k is the total item count. For example, k 100 and i 25 give 0.25, which places the
            // handle a quarter of the way down mViewHeight.
            float f2 = (float)i / k;
            fastscroller.setHandlePosition(fastscroller.mViewHeight * f2, false);
            return;
        }

        default:
            return;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        switch (kind)
        {
        case 0:
        {
            abslistview.getClass();
            return;
        }

        default:
        {
            PopupController popup = (PopupController)target;
            PopupHoldAction task = popup.holdAction;
            PopupWindow popupwindow = popup.popupWindow;
            // State 1 is SCROLL_STATE_TOUCH_SCROLL, and mode 2 is
            // PopupWindow.INPUT_METHOD_NOT_NEEDED. A popup in that mode, or one without content,
            // is left alone.
            if (i == 1 && popupwindow.getInputMethodMode() != 2 && popupwindow.getContentView() != null)
            {
                // The queued callback is removed before the action runs directly, so it does not
                // run a second time from the handler.
                popup.handler.removeCallbacks(task);
                task.run();
            }
            return;
        }
        }
    }

    public ListScrollListenerAdapter(Object obj, byte byte0)
    {
        kind = byte0;
        target = obj;
    }
}
