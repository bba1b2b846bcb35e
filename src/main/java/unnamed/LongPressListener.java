/*
 * Turns several gesture callbacks into updates of one LongPressButton. Most events clear its
 * pressed state, and a move sets it. Start, release and stop events are forwarded to the button's
 * pressHandler when one is set.
 */
package unnamed;

import kpw.util.view.LongPressButton;

public final class LongPressListener implements PositionListener, DragListener, ChangeListener, GestureEndListener {
    public final LongPressButton button;

    public LongPressListener(LongPressButton longPressButton) {
        this.button = longPressButton;
    }

    @Override
    public void onCleared() {
        int value = LongPressButton.defaultValue;
        this.button.setPressed(false);
    }

    @Override
    public void onStep(int i, boolean z) {
        int value = LongPressButton.defaultValue;
        this.button.setPressed(false);
    }

    @Override
    public void onChanged(int i, boolean z) {
        int value = LongPressButton.defaultValue;
        this.button.setPressed(false);
    }

    @Override
    public void onLongPress(float f, float f2, boolean z) {
        int value = LongPressButton.defaultValue;
        // The handler is started only when the flag is true, and the pressed state is left as it
        // is.
        if (z) {
            Lifecycle lifecycle = this.button.pressHandler;
            if (lifecycle != null) {
                lifecycle.onStart();
            }
        }
    }

    @Override
    public void onFinish() {
        int value = LongPressButton.defaultValue;
        this.button.setPressed(false);
    }

    @Override
    public void onMove(float f, float f2) {
        int value = LongPressButton.defaultValue;
        this.button.setPressed(true);
    }

    @Override
    public void onLayout(float f, float f2, boolean z, boolean z2) {
        int value = LongPressButton.defaultValue;
        LongPressButton longPressButton = this.button;
        // The release is forwarded only when the second flag is true, but the pressed state is
        // cleared either way.
        if (z2) {
            Lifecycle lifecycle = longPressButton.pressHandler;
            if (lifecycle != null) {
                lifecycle.onRelease();
            }
        }
        longPressButton.setPressed(false);
    }

    @Override
    public void onLongPressComplete() {
        int value = LongPressButton.defaultValue;
        LongPressButton longPressButton = this.button;
        // The handler is stopped before the pressed state is cleared.
        Lifecycle lifecycle = longPressButton.pressHandler;
        if (lifecycle != null) {
            lifecycle.onStop();
        }
        longPressButton.setPressed(false);
    }
}
