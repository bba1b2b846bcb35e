package unnamed;

import kpw.util.view.LongPressButton;

/**
 * Ends a key press of a LongPressButton (DPAD center or Enter), posted shortly after the key is
 * released: a single press (one key down) is a click, a held key (auto-repeat started the long
 * press) ends the long press; either way the button is no longer drawn pressed.
 */
public final class KeyPressRunnable implements Runnable {
    public final LongPressButton owner;
    /** Key downs of the current press: 1 a press, 2 or more a held key. */
    public int repeatCount;

    public KeyPressRunnable(LongPressButton owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LongPressButton button = this.owner;
        int count = this.repeatCount;
        this.repeatCount = 0;
        Lifecycle pressHandler = button.pressHandler;
        if (pressHandler != null) {
            if (count >= 2) {
                pressHandler.onStop();
            } else if (count == 1 && button.getMIsPressable() && button.isEnabled()) {
                pressHandler.onRelease();
            }
        }
        button.setPressed(false);
    }
}
