package unnamed;

import android.view.MotionEvent;

/**
 * State of one press tracked by a touch handler: its id, where it went down, a pinch or mouse
 * button held with it, and the delayed LongPressRunnable steps (long-press timeout, tap delivery).
 */
public abstract class PressTracker {
    /** Pinch spread or closed by this factor counts as one step. */
    public static final float STEP_FACTOR = 1.3F;

    public PositionListener positionListener;
    public DragListener dragListener;
    public ChangeListener gestureListener;
    public GestureEndListener endListener;
    public LongPressListener longPressListener;

    /** Id of the current press; every down starts a new one, so stale runnables do nothing. */
    public long currentPressId;
    public boolean cancelled;
    public boolean longPressed;
    public boolean tapPending;
    /** Whether the handler was enabled at the last event; handed to the listeners. */
    public boolean source;
    public Float downX;
    public Float downY;
    /** Finger distance where the current pinch step starts; non-null while two fingers are down. */
    public Float target;
    public float span;
    /** Mouse button state held with the press, or null for a finger or stylus. */
    public Integer pressedButton;
    public LongPressRunnable longPressRunnable;
    public LongPressRunnable tapRunnable;

    /**
     * Step of the pinch since its start: +1 spread, -1 closed, 0 neither. A nonzero step is
     * consumed, so the next step is measured from the current distance.
     */
    public final int targetStep() {
        Float start = this.target;
        if (start == null || start <= 0.0F) {
            return 0;
        }
        float ratio = this.span / start;
        int step = ratio >= STEP_FACTOR ? 1 : (ratio <= 1.0F / STEP_FACTOR ? -1 : 0);
        if (step != 0) {
            this.target = this.span;
        }
        return step;
    }

    /**
     * Page step of the held mouse button in EPubReader.turnPage's sense: back is 1, forward -1,
     * any other button 0.
     */
    public final int buttonStep() {
        Integer buttons = this.pressedButton;
        if (buttons == null) {
            return 0;
        }
        if ((buttons & MotionEvent.BUTTON_BACK) != 0) {
            return 1;
        }
        return (buttons & MotionEvent.BUTTON_FORWARD) != 0 ? -1 : 0;
    }

    /**
     * Delivers the tap held back for a second tap, unless the press was replaced or cancelled,
     * and ends the press.
     */
    public final void endPress(long pressId, boolean doubleTap, boolean cancel) {
        if (pressId != this.currentPressId || !this.tapPending) {
            return;
        }
        this.tapPending = false;
        Float x = this.downX;
        Float y = this.downY;
        PositionListener listener = this.positionListener;
        if (!cancel && listener != null && x != null && y != null) {
            listener.onLayout(x, y, doubleTap, this.source);
        }
        reset();
    }

    /** Forgets the press and drops its pending runnables; the press id stays. */
    public void reset() {
        if (this.longPressRunnable != null) {
            MainThread.handler.removeCallbacks(this.longPressRunnable);
            this.longPressRunnable = null;
        }
        if (this.tapRunnable != null) {
            MainThread.handler.removeCallbacks(this.tapRunnable);
            this.tapRunnable = null;
        }
        this.cancelled = false;
        this.longPressed = false;
        this.tapPending = false;
        this.downX = null;
        this.downY = null;
        this.target = null;
        this.span = 0.0F;
        this.pressedButton = null;
    }
}
