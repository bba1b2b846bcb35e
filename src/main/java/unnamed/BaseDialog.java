package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The base of the app's dialogs. It sizes its window, keeps the host activity's system bars, and
 * enables its controls through updateButtons(ready, loaded): ready while the host activity is
 * resumed with its services ready, loaded once the dialog has what it shows.
 */
public abstract class BaseDialog extends Dialog {
    /**
     * Largest width of the window in dp; 0 leaves the theme's width.
     */
    public final int maxWidthDp;
    /**
     * Whether the window takes the full height of the screen.
     */
    public final boolean fillHeight;
    /**
     * The screen activity that notifies the dialog when it is resumed; null for another context.
     */
    public final ToolbarActivity host;
    /**
     * Whether the host's resume was dispatched to this dialog.
     */
    public boolean dispatched;
    /**
     * Whether the host is ready (resumed, services bound) for the dialog's actions.
     */
    public boolean ready;
    /**
     * Whether the dialog's content has been loaded.
     */
    public boolean loaded;
    /**
     * Whether the work the dialog stands for is running.
     */
    public boolean active;
    /**
     * True from show until dismiss.
     */
    public boolean showing;
    /**
     * Whether the dialog was rebuilt from saved state.
     */
    public boolean restored;

    public BaseDialog(Context context, int themeResId, int maxWidthDp, boolean fillHeight) {
        super(context, themeResId);
        this.maxWidthDp = maxWidthDp;
        this.fillHeight = fillHeight;
        this.host = findHost(context);
    }

    public static ToolbarActivity findHost(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ToolbarActivity) {
                return (ToolbarActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Enables or disables the dialog's controls. The dialogs name this hook differently; each
     * default passes on to the next name.
     */
    public void updateButtons(boolean ready, boolean loaded) {
        refreshButtons(ready, loaded);
    }

    public void refreshButtons(boolean ready, boolean loaded) {
        setButtonsEnabled(ready, loaded);
    }

    public void setButtonsEnabled(boolean ready, boolean loaded) {
        updateButtonEnabled(ready, loaded);
    }

    public void updateButtonEnabled(boolean ready, boolean loaded) {
        updateButtonStates(ready, loaded);
    }

    public void updateButtonStates(boolean ready, boolean loaded) {
        updateControls(ready, loaded);
    }

    public void updateControls(boolean ready, boolean loaded) {
        updateEnabledState(ready, loaded);
    }

    public void updateEnabledState(boolean ready, boolean loaded) {
        onStateChanged(ready, loaded);
    }

    public void onStateChanged(boolean ready, boolean loaded) {
        onUpdate(ready, loaded);
    }

    public void onUpdate(boolean ready, boolean loaded) {
    }

    /**
     * Applies the current ready and loaded states to the controls.
     */
    public final void refreshControls() {
        updateButtons(this.ready, this.loaded);
    }

    /**
     * Called by the host activity once per start, after it was resumed.
     */
    public void onResumeChanged(ToolbarActivity host, boolean ready) {
        this.ready = ready && (host == null || host.isServiceReady());
        refreshControls();
    }

    /**
     * Marks the content as loaded (or not) and updates the controls. Called when the dialog has
     * been built, and again when its content changes.
     */
    public final void completeSetup(boolean loaded) {
        this.loaded = loaded;
        refreshControls();
    }

    public final void refresh(boolean loaded) {
        completeSetup(loaded);
    }

    public final void refreshButtons(boolean loaded) {
        completeSetup(loaded);
    }

    public void setActive(boolean active) {
        this.active = active;
        refreshControls();
    }

    public void setShown(boolean shown) {
        this.showing = shown;
    }

    @Override
    public void show() {
        if (this.host != null && !this.host.menuReady.contains(this)) {
            this.host.menuReady.add(this);
            this.ready = this.host.isServiceReady();
        } else if (this.host == null) {
            this.ready = true;
        }
        super.show();
        this.showing = true;
        Window window = getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            decor.setOnApplyWindowInsetsListener(new WindowInsetsDispatcher(this, (byte) 0));
            decor.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, (byte) 0));
            applySize(window);
            updateSystemUi();
        }
        refreshControls();
    }

    /**
     * Dismisses the dialog; with immediate false the dismissal is posted to the dialog's window.
     */
    public final void dismiss(boolean immediate) {
        Window window = getWindow();
        if (immediate || window == null) {
            dismiss();
        } else {
            window.getDecorView().post(this::dismiss);
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = this.showing;
        this.showing = false;
        this.active = false;
        if (this.host != null) {
            this.host.menuReady.remove(this);
        }
        super.dismiss();
        if (wasShowing) {
            onDismissed();
        }
    }

    /**
     * Called after the dialog was dismissed.
     */
    public void onDismissed() {
    }

    public final void applySize(Window window) {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (this.maxWidthDp > 0) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            width = Math.min(metrics.widthPixels, Math.round(this.maxWidthDp * metrics.density));
        }
        int height = this.fillHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (this.maxWidthDp > 0 || this.fillHeight) {
            window.setLayout(width, height);
        }
    }

    /**
     * Gives the dialog's window the host activity's system bar visibility, so a dialog does not
     * bring back bars the screen hides.
     */
    @SuppressWarnings("deprecation")
    public void updateSystemUi() {
        Window window = getWindow();
        Activity activity = this.host;
        if (window == null || activity == null || activity.getWindow() == null) {
            return;
        }
        int hostFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        View decor = window.getDecorView();
        if (decor.getSystemUiVisibility() != hostFlags) {
            decor.setSystemUiVisibility(hostFlags);
        }
    }

    public void onInsetsChanged() {
        updateSystemUi();
    }
}
