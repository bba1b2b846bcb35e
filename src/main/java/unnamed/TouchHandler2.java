package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns the touch events of a view into taps, double taps, long presses, flings and pinch steps
 * for its listeners. Mode 0 (buttons) reports taps at once and ignores a second finger; other
 * modes (the reader) wait doubleTapDelay ms for a second tap and report pinch steps.
 */
public final class TouchHandler2 extends PressTracker {
    public int mode = 1;
    public boolean enabled = true;
    /** Extra distance, in dp, a tap may drift before it counts as a move. */
    public float toleranceDrift;
    /** Time in ms to wait for a second tap; 0 reports every tap at once. */
    public int doubleTapDelay;
    public DispatchListener dispatchListener;

    public final float density;
    public final int touchSlop;
    public final int minFlingVelocity;
    public final int longPressTimeout;
    public VelocityTracker velocityTracker;
    public boolean moved;
    public boolean secondTap;

    public TouchHandler2(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public final void handleTouch(MotionEvent event) {
        DispatchListener dispatch = this.dispatchListener;
        if (dispatch != null) {
            dispatch.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                return;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                return;
            case MotionEvent.ACTION_MOVE:
                onMoveEvent(event);
                return;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                return;
            case MotionEvent.ACTION_UP:
                onUp(event);
                return;
            case MotionEvent.ACTION_CANCEL:
                onCancel();
                return;
            default:
        }
    }

    public final void onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A down near a tap that waits for its second tap makes a double tap; elsewhere the
        // waiting tap is delivered first.
        boolean second = false;
        if (this.tapPending) {
            if (!isDrift(x, y)) {
                second = true;
                if (this.tapRunnable != null) {
                    MainThread.handler.removeCallbacks(this.tapRunnable);
                    this.tapRunnable = null;
                }
                this.tapPending = false;
            } else {
                endPress(this.currentPressId, false, false);
            }
        }
        if (!second) {
            reset();
        }
        this.currentPressId++;
        this.secondTap = second;
        this.moved = false;
        this.source = this.enabled;
        // A press that starts while disabled is ignored to its end.
        if (!this.enabled) {
            reset();
            this.cancelled = true;
            return;
        }
        this.downX = x;
        this.downY = y;
        int buttons = event.getButtonState();
        this.pressedButton = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE && buttons != 0 ? buttons : null;
        recycleVelocityTracker();
        this.velocityTracker = VelocityTracker.obtain();
        this.velocityTracker.addMovement(event);
        PositionListener listener = this.positionListener;
        if (listener != null) {
            listener.onMove(x, y);
        }
        if (!second) {
            this.longPressRunnable = new LongPressRunnable(this, this.currentPressId, (byte) 0);
            MainThread.handler.postDelayed(this.longPressRunnable, this.longPressTimeout);
        }
    }

    public final void onPointerDown(MotionEvent event) {
        if (this.cancelled || this.downX == null) {
            return;
        }
        // A second finger ends any tap; in mode 0 it cancels the press.
        this.moved = true;
        this.secondTap = false;
        if (this.mode == 0 || this.longPressed || event.getPointerCount() != 2) {
            cancelPress();
            return;
        }
        this.span = span(event);
        this.target = this.span;
        ChangeListener listener = this.gestureListener;
        if (listener != null) {
            listener.onCleared();
        }
        // The long-press timeout is restarted for the pinch: LongPressRunnable then reports its
        // step or ends the pinch when the fingers stayed put.
        if (this.longPressRunnable != null) {
            MainThread.handler.removeCallbacks(this.longPressRunnable);
        }
        this.longPressRunnable = new LongPressRunnable(this, this.currentPressId, (byte) 0);
        MainThread.handler.postDelayed(this.longPressRunnable, this.longPressTimeout);
    }

    public final void onMoveEvent(MotionEvent event) {
        if (this.cancelled || this.downX == null) {
            return;
        }
        this.source = this.enabled;
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
        }
        if (this.target != null) {
            if (event.getPointerCount() >= 2) {
                this.span = span(event);
            }
            return;
        }
        if (!this.moved && isDrift(event.getX(), event.getY())) {
            this.moved = true;
            if (this.longPressRunnable != null && !this.longPressed) {
                MainThread.handler.removeCallbacks(this.longPressRunnable);
                this.longPressRunnable = null;
            }
        }
    }

    public final void onPointerUp(MotionEvent event) {
        if (this.cancelled || this.target == null) {
            return;
        }
        // Lifting one finger ends the pinch with its last step; the other finger is ignored.
        int step = targetStep();
        DragListener listener = this.dragListener;
        if (step != 0 && listener != null) {
            listener.onStep(step, this.enabled);
        }
        cancelPress();
    }

    public final void onUp(MotionEvent event) {
        if (this.cancelled || this.downX == null) {
            reset();
            return;
        }
        this.source = this.enabled;
        if (this.longPressRunnable != null) {
            MainThread.handler.removeCallbacks(this.longPressRunnable);
            this.longPressRunnable = null;
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
        }
        if (this.longPressed) {
            GestureEndListener listener = this.endListener;
            if (listener != null) {
                listener.onLongPressComplete();
            }
            finishPress();
            return;
        }
        if (this.moved) {
            if (!fling(event)) {
                PositionListener listener = this.positionListener;
                if (listener != null) {
                    listener.onFinish();
                }
            }
            finishPress();
            return;
        }
        // A mouse back or forward button turns a page instead of tapping.
        int buttonStep = buttonStep();
        if (buttonStep != 0) {
            ChangeListener listener = this.gestureListener;
            if (listener != null) {
                listener.onChanged(buttonStep, this.source);
            }
            finishPress();
            return;
        }
        if (this.secondTap || this.mode == 0 || this.doubleTapDelay <= 0) {
            PositionListener listener = this.positionListener;
            if (listener != null) {
                listener.onLayout(this.downX, this.downY, this.secondTap, this.source);
            }
            finishPress();
            return;
        }
        // The tap waits for a second one; LongPressRunnable delivers it when none comes.
        this.tapPending = true;
        recycleVelocityTracker();
        this.tapRunnable = new LongPressRunnable(this, this.currentPressId, (byte) 1);
        MainThread.handler.postDelayed(this.tapRunnable, this.doubleTapDelay);
    }

    public final void onCancel() {
        if (this.downX == null && !this.tapPending) {
            reset();
            return;
        }
        cancelPress();
    }

    /** Ends the press without a result: the listeners are told it was cleared and finished. */
    public final void cancelPress() {
        ChangeListener changeListener = this.gestureListener;
        if (changeListener != null) {
            changeListener.onCleared();
        }
        PositionListener positionListener = this.positionListener;
        if (positionListener != null) {
            positionListener.onFinish();
        }
        finishPress();
        this.cancelled = true;
    }

    public final void finishPress() {
        recycleVelocityTracker();
        this.secondTap = false;
        this.moved = false;
        reset();
    }

    /**
     * A mostly horizontal move that is fast enough, or longer than four touch slops, is a fling.
     * Its direction follows EPubReader.turnPage: left to right gives 1 (back), right to left -1
     * (forward).
     */
    public final boolean fling(MotionEvent event) {
        ChangeListener listener = this.gestureListener;
        if (listener == null || this.downX == null || this.downY == null) {
            return false;
        }
        float dx = event.getX() - this.downX;
        float dy = event.getY() - this.downY;
        float vx = 0.0F;
        if (this.velocityTracker != null) {
            this.velocityTracker.computeCurrentVelocity(1000);
            vx = this.velocityTracker.getXVelocity();
        }
        boolean horizontal = Math.abs(dx) > Math.abs(dy);
        if (!horizontal || (Math.abs(vx) < this.minFlingVelocity && Math.abs(dx) < this.touchSlop * 4)) {
            return false;
        }
        listener.onChanged(dx > 0.0F ? 1 : -1, this.source);
        return true;
    }

    public final boolean isDrift(float x, float y) {
        if (this.downX == null || this.downY == null) {
            return true;
        }
        float limit = this.touchSlop + this.toleranceDrift * this.density;
        float dx = x - this.downX;
        float dy = y - this.downY;
        return dx * dx + dy * dy > limit * limit;
    }

    public static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public final void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }
}
