/*
 * Runs the callback when a key press gives the same lowercase character as the help key from
 * ColorUtils2.getHelpKey, and then reports the event as consumed. Any other event is left
 * unhandled.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public final class CharKeyListener implements View.OnKeyListener {
    public final Context context;
    public final LazyInitializer callback;

    public static final ReentrantLock lock;

    public CharKeyListener(Context context, LazyInitializer callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        view.getClass();
        event.getClass();

        char shortcut = ColorUtils2.getHelpKey(this.context);
        Character pressed;
        // Only a down action of a printing key with a positive Unicode char counts, so a key-up
        // never fires the callback a second time.
        if (event.getAction() == 0 && event.isPrintingKey() && event.getUnicodeChar() > 0) {
            String text = String.valueOf((char) event.getUnicodeChar());
            text.getClass();
            // Lowercasing with Locale.ROOT makes Shift+H give 'h', which matches a help key of 'h'
            // in any device locale.
            String lower = text.toLowerCase(Locale.ROOT);
            lower.getClass();
            pressed = lower.charAt(0);
        } else {
            pressed = null;
        }

        if (pressed == null || pressed.charValue() != shortcut) {
            return false;
        }
        this.callback.invoke();
        return true;
    }

    static {
        lock = new ReentrantLock(true);
    }
}
