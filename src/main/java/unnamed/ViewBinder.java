package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Binds a back callback to a dialog: while the callback is enabled it takes the dialog's back
 * presses; otherwise the dialog handles back as usual (it cancels).
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    /**
     * The callback lives as long as the dialog (the owner), so nothing needs removing later.
     */
    public static void bind(Dialog dialog, Object owner, OnBackPressedCallback callback) {
        dialog.setOnKeyListener(new BackKeyListener(callback));
    }

    /**
     * Passes the release of the back key to the callback when it is enabled.
     */
    public static final class BackKeyListener implements DialogInterface.OnKeyListener {
        public final OnBackPressedCallback callback;

        public BackKeyListener(OnBackPressedCallback callback) {
            this.callback = callback;
        }

        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || !this.callback.isEnabled()) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                this.callback.onBackPressed();
            }
            return true;
        }
    }
}
