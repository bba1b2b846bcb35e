/*
 * Key listener with two modes chosen by kind. Kind 0 turns DPAD-center and Enter key events into
 * presses of a LongPressButton, using the button's KeyPressRunnable to count key repeats and to
 * schedule the release. Any other kind forwards the event to the RecyclerView's own
 * mOnKeyListener. onKey returns true only when the event is consumed.
 */
package unnamed;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import kpw.util.view.LongPressButton;
import kpw.util.view.RecyclerView;

public final class LongPressKeyListener implements View.OnKeyListener {
    public final byte kind;
    public final View view;

    public LongPressKeyListener(View view2, byte b) {
        this.kind = b;
        this.view = view2;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        byte b = this.kind;
        boolean handled = false;
        View view2 = this.view;
        switch (b) {
            case 0:
                {
                    LongPressButton longPressButton = (LongPressButton) view2;
                    keyEvent.getClass();
                    KeyPressRunnable task = longPressButton.longPressTask;
                    // DPAD center and Enter act like a press of the button
                    if (keyCode == 23 || keyCode == 66) {
                        int action = keyEvent.getAction();
                        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action is left
                        // unhandled and returns false.
                        if (action != 0) {
                            if (action != 1) {
                                return handled;
                            }
                            task.getClass();
                            Handler handler = TextCleaner.mainHandler;
                            handler.removeCallbacks(task);
                            // On key up the release task is removed and posted again 100 ms later,
                            // so only one release stays pending.
                            handler.postDelayed(task, 100L);
                        } else {
                            LongPressButton owner = (LongPressButton) task.owner;
                            int repeatCount = task.repeatCount;
                            // First down (count 0) shows the pressed state. The second down, a key
                            // repeat at count 1, starts the press handler if the button is
                            // pressable and enabled; otherwise it clears the pressed state and
                            // resets the count. Later repeats only raise the count.
                            if (repeatCount == 0) {
                                owner.setPressed(true);
                                task.repeatCount++;
                            } else {
                                task.repeatCount = repeatCount + 1;
                                if (repeatCount == 1) {
                                    if (owner.getMIsPressable() && owner.isEnabled()) {
                                        Lifecycle pressHandler = owner.pressHandler;
                                        if (pressHandler != null) {
                                            pressHandler.onStart();
                                        }
                                    } else {
                                        owner.setPressed(false);
                                        task.repeatCount = 0;
                                    }
                                }
                            }
                        }
                        handled = true;
                    }
                    return handled;
                }
            default:
                {
                    RecyclerView recyclerView = (RecyclerView) view2;
                    keyEvent.getClass();
                    recyclerView.getClass();
                    View.OnKeyListener onKeyListener = recyclerView.mOnKeyListener;
                    // Returns false when the RecyclerView has no key listener set.
                    return onKeyListener != null ? onKeyListener.onKey(recyclerView, keyEvent.getKeyCode(), keyEvent) : handled;
                }
        }
    }
}
