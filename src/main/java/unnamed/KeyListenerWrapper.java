/*
 * Wraps another KeyListener so the delete and forward-delete keys are first tried by
 * KeyUtils.handleDelete, while every other event and query goes straight to the wrapped listener.
 * A key that the custom handler consumes never reaches the wrapped listener.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerWrapper implements KeyListener {
    public final KeyListener wrapped;

    public KeyListenerWrapper(KeyListener keyListener) {
        this.wrapped = keyListener;
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
        boolean success = false;
        // KEYCODE_DEL and KEYCODE_FORWARD_DEL differ only in the last flag passed to handleDelete;
        // any other key leaves success false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL /* 67 */:
                success = KeyUtils.handleDelete(editable, event, false);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL /* 112 */:
                success = KeyUtils.handleDelete(editable, event, true);
                break;
        }

        if (success) {
            // Meta-key state is adjusted here only when the custom delete succeeds, because the
            // wrapped listener is skipped in that case.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }

        // Delete keys that handleDelete declined also fall through to here, so the wrapped
        // listener still sees them.
        if (this.wrapped.onKeyDown(view, editable, keyCode, event)) {
            return true;
        }

        return false;
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
        return this.wrapped.onKeyUp(view, editable, keyCode, event);
    }

    @Override // android.text.method.KeyListener
    public int getInputType() {
        return this.wrapped.getInputType();
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        this.wrapped.clearMetaKeyState(view, content, states);
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return this.wrapped.onKeyOther(view, content, event);
    }
}
