/*
 * Called by the saved-state registry when the activity saves its state. Each call fills a new
 * Bundle through the delegate, and DelegateContextListener later passes that Bundle to the
 * delegate's onCreate.
 */
package unnamed;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

/**
 * Saves the activity delegate's state under "androidx:appcompat".
 */
public final class DelegateStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final ToolbarActivity activity;

    public DelegateStateProvider(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bundle saveState() {
        Bundle outState = new Bundle();
        ((BackCallback) this.activity.getDelegate()).onSaveInstanceState(outState);
        return outState;
    }
}
