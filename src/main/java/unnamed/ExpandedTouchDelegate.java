/*
 * Touch delegate that forwards gestures starting inside a hit rectangle to a delegate view. A down
 * event inside the hit bounds marks the gesture as targeted. Later move, up and cancel events of a
 * targeted gesture are forwarded, and cancel ends it. Points inside the target bounds are shifted
 * into the target's coordinates, points in the hit area but outside the target are moved to the
 * view's centre, and points beyond the slop-expanded bounds keep their position relative to the
 * target.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
    public final Rect expandedBounds;
    public final Rect hitBounds;
    public final int touchSlop;
    public boolean delegateTargeted;
    public final View delegateView;
    public final Rect targetBounds;

    public ExpandedTouchDelegate(View view, Rect rect, Rect rect2) {
        super(rect, view);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        hitBounds = new Rect();
        expandedBounds = new Rect();
        targetBounds = new Rect();
        hitBounds.set(rect);
        expandedBounds.set(rect);
        // Grow the hit area by the touch slop on every side; with a slop of 8 and hit bounds
        // (0,0,100,50) this gives (-8,-8,108,58), so small drifts during a gesture still count as
        // hits.
        expandedBounds.inset(-touchSlop, -touchSlop);
        targetBounds.set(rect2);
        delegateView = view;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int rawX = (int) motionEvent.getX();
        int rawY = (int) motionEvent.getY();
        boolean sendToDelegate = true;
        // false once a targeted gesture leaves the slop-expanded bounds
        boolean hit = true;
        switch (motionEvent.getAction()) {
            // Down starts a targeted gesture only when pressed inside the hit bounds; a press
            // elsewhere clears the flag and is not forwarded.
            case 0:
                if (hitBounds.contains(rawX, rawY)) {
                    delegateTargeted = true;
                } else {
                    delegateTargeted = false;
                    sendToDelegate = false;
                }
                break;
            // Up and move are forwarded only during a targeted gesture, and leaving the expanded
            // bounds clears hit.
            case 1:
            case 2:
                sendToDelegate = delegateTargeted;
                if (sendToDelegate && !expandedBounds.contains(rawX, rawY)) {
                    hit = false;
                }
                break;
            // Cancel is forwarded only if the gesture was targeted, and it always ends the
            // gesture.
            case 3:
                sendToDelegate = delegateTargeted;
                delegateTargeted = false;
                break;
            default:
                sendToDelegate = false;
                break;
        }
        if (sendToDelegate) {
            Rect rect = targetBounds;
            View view = delegateView;
            // A hit outside the target rectangle is placed at the view's centre, which lies within
            // the view's own bounds; any other point is translated by the target's top-left
            // corner.
            if (hit && !rect.contains(rawX, rawY)) {
                motionEvent.setLocation((float) (view.getWidth() / 2), (float) (view.getHeight() / 2));
            } else {
                motionEvent.setLocation((float) (rawX - rect.left), (float) (rawY - rect.top));
            }
            return view.dispatchTouchEvent(motionEvent);
        }
        return false;
    }
}
