/*
 * Reacts to system UI visibility changes in one of three ways, chosen by the kind byte. It
 * refreshes a dialog's system UI, restarts a delayed message timer, or shows or hides the reader's
 * app bar.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import kpw.ebook.activity.EPubReader;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final byte kind;
    public final Object target;

    public SystemUiVisibilityListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        switch (this.kind) {
            case 0:
                ((BaseDialog) this.target).updateSystemUi();
                return;
            case 1:
                // Each change removes any pending message 0 and sends it again 2000 ms later, so
                // it fires only after two seconds with no further change; nothing happens while
                // the handler is null.
                BaseDialogFragment baseDialogFragment = (BaseDialogFragment) this.target;
                Handler handler = baseDialogFragment.handler;
                if (handler != null) {
                    handler.removeMessages(0);
                    Handler delayedHandler = baseDialogFragment.handler;
                    delayedHandler.getClass();
                    delayedHandler.sendEmptyMessageDelayed(0, 2000L);
                    return;
                }
                return;
            default:
                // Any kind other than 0 or 1 lands here: with fullscreen off the app bar is shown,
                // and with it on, search is collapsed before the app bar is hidden.
                EPubReader ePubReader = (EPubReader) this.target;
                // 4 is SYSTEM_UI_FLAG_FULLSCREEN
                if ((visibility & 4) == 0) {
                    ReaderUtils.showAppBar(ePubReader);
                    return;
                } else {
                    ePubReader.collapseSearch();
                    ReaderUtils.hideAppBar(ePubReader);
                    return;
                }
        }
    }
}
