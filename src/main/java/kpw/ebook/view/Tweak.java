/*
 * Hosts three long-press buttons inflated from one layout, each given a ButtonPressHandler that
 * carries this view and a direction code. Touches that reach this view are routed by raw screen
 * position to the first button whose area holds them. They fall back to the base handler only when
 * that button is hidden or no button matches. Enabling or disabling this view enables or disables
 * all three buttons with it.
 */
package kpw.ebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import kpw.ebook0.R;
import kpw.util.view.LongPressButton;

import unnamed.BaseAttributeView;
import unnamed.ButtonPressHandler;
import unnamed.TweakHandler;
import unnamed.ViewUtils;

public final class Tweak extends BaseAttributeView {

    public LongPressButton clearButton;

    public LongPressButton forwardButton;

    public LongPressButton backwardButton;

    public Tweak(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // Inflating with attachToRoot true puts the buttons under this view; the findViewById
        // lookups in setupButton depend on this having run first.
        LayoutInflater.from(getContext()).inflate(R.layout.kpw_ebook_internal_tweak, this, true);
        // Codes map 1 to backwardButton, 0 to clearButton and -1 to forwardButton, and the same
        // code is handed to that button's ButtonPressHandler.
        setupButton(1);
        setupButton(0);
        setupButton(-1);
    }

    public final void setupButton(final int direction) {
        final LongPressButton button;
        switch (direction) {
            case 1: {
                //noinspection ConstantConditions
                button = backwardButton = (LongPressButton) findViewById(R.id.backwardButton);
                break;
            }
            case -1: {
                //noinspection ConstantConditions
                button = forwardButton = (LongPressButton) findViewById(R.id.forwardButton);
                break;
            }
            // Any code other than 1 or -1 lands here, so it rebinds clearButton.
            default: {
                //noinspection ConstantConditions
                button = clearButton = (LongPressButton) findViewById(R.id.clearButton);
            }
        }
        button.setOnPressHandler(new ButtonPressHandler(this, direction));
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Raw coordinates are relative to the screen, not to this view.
        final int i = (int) event.getRawX();
        final int j = (int) event.getRawY();
        final boolean handled;
        // Buttons are tested in the order backward, clear, forward, and the first whose area holds
        // the point gets the event; if that button is not shown, no later button is tried.
        if (ViewUtils.containsPoint(backwardButton, i, j)) {
            if (backwardButton.isShown()) {
                handled = backwardButton.dispatchTouchEvent(event);
            } else {
                handled = false;
            }
        } else if (ViewUtils.containsPoint(clearButton, i, j)) {
            if (clearButton.isShown()) {
                handled = clearButton.dispatchTouchEvent(event);
            } else {
                handled = false;
            }
        } else if (ViewUtils.containsPoint(forwardButton, i, j)) {
            if (forwardButton.isShown()) {
                handled = forwardButton.dispatchTouchEvent(event);
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        boolean result = handled;
        // Touches on a hidden button or outside all three go to the base view.
        if (!handled) {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private void setVisible(final boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    public void setEnabled(final boolean newIsEnabled) {
        super.setEnabled(newIsEnabled);
        ViewUtils.setEnabledState(forwardButton, newIsEnabled);
        ViewUtils.setEnabledState(clearButton, newIsEnabled);
        ViewUtils.setEnabledState(backwardButton, newIsEnabled);
    }

    public final void setOnTweakHandler(final TweakHandler handler) {
    }

}
