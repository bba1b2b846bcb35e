/*
 * Image button whose touches go through a TouchHandler2 wired with LongPressListener and
 * DispatchListener callbacks, and whose keys go to a LongPressKeyListener. The handler reacts only
 * while the button is both enabled and pressable; setEnabled and setMIsPressable both recompute
 * that. The pressed field remembers a requested press even while disabled, so the visual pressed
 * state follows enablement. A Lifecycle press handler can be attached from outside; NumberPicker
 * installs one per direction.
 */
package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;

import kpw.ebook0.R;

import androidx.appcompat.widget.AppCompatImageButton;
import unnamed.DispatchListener;
import unnamed.Lifecycle;
import unnamed.LongPressKeyListener;
import unnamed.LongPressListener;
import unnamed.KeyPressRunnable;
import unnamed.TouchDispatcher;
import unnamed.TouchHandler2;

public final class LongPressButton extends AppCompatImageButton {
    public static final int defaultValue = 0;
    public static final int DEFAULT_VALUE = defaultValue;
    public Lifecycle pressHandler;
    public final TouchHandler2 touchHandler;
    public boolean pressable = true;
    public final KeyPressRunnable longPressTask = new KeyPressRunnable(this);

    /**
     * Requested press, which can differ from the drawn state: setPressed(true) on a disabled
     * button stores true but draws unpressed.
     */
    public boolean pressed;

    public LongPressButton(Context context) {
        this(context, null);
    }

    public LongPressButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.imageButtonStyle);
        this.touchHandler = new TouchHandler2(context);
        this.touchHandler.mode = 0;
        this.touchHandler.positionListener = new LongPressListener(this);
        this.touchHandler.gestureListener = new LongPressListener(this);
        this.touchHandler.dispatchListener = new DispatchListener(this, (byte) 1);
        this.touchHandler.dragListener = new LongPressListener(this);
        this.touchHandler.endListener = new LongPressListener(this);
        this.touchHandler.longPressListener = new LongPressListener(this);
        setOnTouchListener(new TouchDispatcher(this, (byte) 1));
        setOnKeyListener(new LongPressKeyListener(this, (byte) 0));
    }

    public final boolean getMIsPressable() {
        return this.pressable;
    }

    // enable and update pressability of this LongPressButton
    @Override
    public void setEnabled(boolean enabled) {
        boolean handlerEnabled = false;
        // Disabling forgets any pending press, so re-enabling later does not redraw an old press.
        if (!enabled && this.pressed) {
            this.pressed = false;
        }
        TouchHandler2 handler = this.touchHandler;
        if (enabled && this.pressable) {
            handlerEnabled = true;
        }
        // Touch handling needs both flags, e.g. enabled true with pressable false leaves the
        // handler off.
        handler.enabled = handlerEnabled;
        super.setEnabled(enabled);
        // Enabled while a press is still recorded: redraw it now that setPressed no longer masks
        // it.
        if (enabled && this.pressed) {
            setPressed(true);
        }
    }

    // Set mPressable to new value and update the mTouchHandler's enabled state
    public final void setMIsPressable(boolean pressable) {
        this.pressable = pressable;
        TouchHandler2 handler = this.touchHandler;
        // Same rule as setEnabled, applied without touching the view's enabled state.
        handler.enabled = isEnabled() && this.pressable;
    }

    public final void setOnPressHandler(final Lifecycle lifecycle) {
        this.pressHandler = lifecycle;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        // The drawn press is masked by isEnabled, while the field keeps the caller's value.
        super.setPressed(pressed && isEnabled());
    }
}
