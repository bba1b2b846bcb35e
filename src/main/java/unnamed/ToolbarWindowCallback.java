package unnamed;

import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

/**
 * The window callback the delegate installs: forwards to the activity's callback, but lets the
 * action bar's menu callback supply and prepare the options panel first.
 */
public final class ToolbarWindowCallback extends WindowCallbackWrapper {
    public MenuCallback menuCallback;

    public ToolbarWindowCallback(Window.Callback wrapped) {
        super(wrapped);
    }

    @Override
    public final View onCreatePanelView(int featureId) {
        MenuCallback callback = this.menuCallback;
        if (callback != null) {
            View view = callback.onCreatePanelView(featureId);
            if (view != null) {
                return view;
            }
        }
        return super.onCreatePanelView(featureId);
    }

    @Override
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        MenuCallback callback = this.menuCallback;
        if (callback != null && callback.onPreparePanel(featureId)) {
            return true;
        }
        return super.onPreparePanel(featureId, view, menu);
    }
}
