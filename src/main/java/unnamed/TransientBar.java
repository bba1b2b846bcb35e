package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * Base of the app's snackbar: a transient bar shown at the bottom of its parent.
 */
public abstract class TransientBar extends BaseTransientBottomBar<TransientBar> {
    /** The bar's own view, holding the content layout as its first child. */
    public final ViewGroup barView;

    // The callback type is spelled out: the inherited BaseTransientBottomBar.ContentViewCallback
    // would hide an import of it.
    public TransientBar(Context context, ViewGroup parent, View content,
            com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(context, parent, content, contentViewCallback);
        this.barView = (ViewGroup) getView();
    }

    /**
     * Dismisses the bar, telling the callbacks the given dismiss event.
     */
    public final void dismissWithReason(int event) {
        dispatchDismiss(event);
    }
}
