/*
 * Delayed action for one press tracked by a PressTracker: type 0 fires the long press, and any
 * other type ends the press through endPress. For type 0, the press id captured at construction
 * must still equal owner.currentPressId and the tracker must not be cancelled, so a runnable left
 * over from an earlier press does nothing. A pressed button is then handled through buttonStep and
 * the long-press listener. Otherwise the drag listener receives either a point long press or a
 * step toward a target.
 */
package unnamed;

import kpw.util.view.LongPressButton;

public final class LongPressRunnable implements Runnable {
    public final byte type;
    public final PressTracker owner;
    public final long pressId;

    public LongPressRunnable(PressTracker owner, long pressId, byte type) {
        this.type = type;
        this.owner = owner;
        this.pressId = pressId;
    }

    @Override
    public final void run() {
        byte type = this.type;
        long pressId = this.pressId;
        PressTracker owner = this.owner;
        switch (type) {
            case 0:
                if (pressId != owner.currentPressId || owner.cancelled) {
                    return;
                }
                owner.longPressed = true;
                if (owner.pressedButton != null) {
                    if (owner.longPressListener == null) {
                        return;
                    }
                    // A non-zero buttonStep only un-presses the listener's button; zero finishes
                    // the gesture via positionListener.onFinish and reset.
                    if (owner.buttonStep() != 0) {
                        LongPressListener listener = owner.longPressListener;
                        LongPressButton button = listener.button;
                        int defaultValue = LongPressButton.DEFAULT_VALUE;
                        button.setPressed(false);
                        return;
                    }
                    PositionListener positionListener = owner.positionListener;
                    if (positionListener != null) {
                        positionListener.onFinish();
                    }
                    owner.reset();
                    return;
                }
                boolean hasTarget = false;
                if (owner.target != null) {
                    hasTarget = true;
                }
                PointListener pointListener;
                StepListener stepListener;
                // dragListener serves as a PointListener when there is no target and as a
                // StepListener when there is one. With no dragListener, nothing happens beyond
                // setting longPressed.
                if (hasTarget || (pointListener = owner.dragListener) == null) {
                    if (hasTarget && (stepListener = owner.dragListener) != null) {
                        int step = owner.targetStep();
                        // A zero step finishes and resets the gesture the same way as the button
                        // path.
                        if (step != 0) {
                            stepListener.onStep(step, owner.source);
                            return;
                        }
                        PositionListener positionListener3 = owner.positionListener;
                        if (positionListener3 != null) {
                            positionListener3.onFinish();
                        }
                        owner.reset();
                        return;
                    }
                    return;
                }
                Float x = owner.downX;
                float floatValue = x.floatValue();
                Float y = owner.downY;
                float floatValue2 = y.floatValue();
                pointListener.onLongPress(floatValue, floatValue2, owner.source);
                return;
            default:
                owner.endPress(pressId, false, false);
                return;
        }
    }
}
