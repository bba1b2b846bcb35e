package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.SupportMenuInflater;

/**
 * The project's activity delegate (the AppCompatDelegate role): installs the window callback and
 * content frame, holds the action bar, title and menu inflater, and queues options-panel refreshes.
 */
public class BackCallback {
    /**
     * The activity (or other window host) this delegate serves.
     */
    public final Object host;
    public Window window;
    public ToolbarWindowCallback windowCallback;
    public AndroidUtils actionBar;
    public CharSequence title;
    public MenuInflater menuInflater;
    public ViewGroup subDecor;
    public boolean subDecorInstalled;
    /**
     * Panels waiting for a refresh: bit 1 is the options panel (0), bit 4096 the action bar (108).
     */
    public int pendingPanelFeatures;
    public boolean panelRefreshPosted;
    public final PopupRunnable panelRefresher = new PopupRunnable(this, (byte) 0);
    public PopupWindow actionModePopup;
    public View actionModeView;
    public ViewAnimation fadeAnimation;
    public boolean created;

    public BackCallback(Activity host) {
        this.host = host;
        // Before the activity is attached it has no window yet; ensureSubDecor attaches then.
        if (host.getWindow() != null) {
            attachToWindow(host.getWindow());
        }
    }

    /**
     * Called once the activity has a context, with the state saved under "androidx:appcompat".
     */
    public final void onCreate(Bundle savedState) {
        this.created = true;
    }

    /**
     * The delegate keeps nothing across a restore; its own views restore themselves.
     */
    public final void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Wraps the window's callback once, so the action bar can supply the options panel.
     */
    public final void attachToWindow(Window window) {
        if (this.window != null) {
            throw new IllegalStateException("AppCompat has already installed itself into the Window");
        }
        Window.Callback callback = window.getCallback();
        if (callback instanceof ToolbarWindowCallback) {
            throw new IllegalStateException("AppCompat has already installed itself into the Window");
        }
        this.windowCallback = new ToolbarWindowCallback(callback);
        window.setCallback(this.windowCallback);
        this.window = window;
    }

    /**
     * Installs the content frame the first time it is needed; the window's content view serves
     * as the sub-decor.
     */
    public final void ensureSubDecor() {
        if (this.subDecorInstalled) {
            return;
        }
        if (this.window == null) {
            attachToWindow(((Activity) this.host).getWindow());
        }
        this.subDecor = (ViewGroup) this.window.getDecorView().findViewById(android.R.id.content);
        CharSequence title = this.host instanceof Activity ? ((Activity) this.host).getTitle() : this.title;
        if (title != null) {
            setTitle(title);
        }
        this.subDecorInstalled = true;
    }

    public final AndroidUtils getSupportActionBar() {
        ensureSubDecor();
        return this.actionBar;
    }

    public final void setContentView(int layoutRes) {
        ensureSubDecor();
        ViewGroup content = this.subDecor;
        content.removeAllViews();
        ((Activity) this.host).getLayoutInflater().inflate(layoutRes, content);
        this.windowCallback.getWrapped().onContentChanged();
    }

    public final void setContentView(View view) {
        ensureSubDecor();
        ViewGroup content = this.subDecor;
        content.removeAllViews();
        content.addView(view);
        this.windowCallback.getWrapped().onContentChanged();
    }

    /**
     * The title goes to the action bar when there is one, else to the window.
     */
    public final void setTitle(CharSequence title) {
        this.title = title;
        AndroidUtils bar = this.actionBar;
        if (bar != null) {
            bar.setTitleText(title);
        } else if (this.window != null) {
            this.window.setTitle(title);
        }
    }

    public final MenuInflater getMenuInflater() {
        if (this.menuInflater == null) {
            AndroidUtils bar = this.actionBar;
            Context context = bar != null ? bar.getContext() : (Context) this.host;
            this.menuInflater = new SupportMenuInflater(context);
        }
        return this.menuInflater;
    }

    /**
     * The action bar may rebuild its menu itself; otherwise the options panel is refreshed.
     */
    public final void invalidateOptionsMenu() {
        AndroidUtils bar = getSupportActionBar();
        if (bar == null || !bar.isAnimating()) {
            invalidatePanelMenu(0);
        }
    }

    /**
     * Queues a refresh of the panel; all queued panels are refreshed by one posted run.
     */
    public final void invalidatePanelMenu(int featureId) {
        this.pendingPanelFeatures |= 1 << featureId;
        if (!this.panelRefreshPosted) {
            this.window.getDecorView().postOnAnimation(this.panelRefresher);
            this.panelRefreshPosted = true;
        }
    }

    /**
     * Asks the activity to rebuild the panel's menu.
     */
    public final void refreshPanel(int featureId) {
        if (this.host instanceof Activity) {
            ((Activity) this.host).invalidateOptionsMenu();
        }
    }

    public final void onStop() {
        AndroidUtils bar = this.actionBar;
        if (bar != null) {
            bar.onStop();
        }
    }

    /**
     * An expanded action view is collapsed first; true when back was handled here.
     */
    public final boolean onBackPressed() {
        AndroidUtils bar = this.actionBar;
        return bar != null && bar.isReady();
    }
}
