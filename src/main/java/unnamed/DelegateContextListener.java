package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Creates the activity delegate as soon as the activity has a context, with the state saved under
 * "androidx:appcompat".
 */
public final class DelegateContextListener implements OnContextAvailableListener {
    public final ToolbarActivity activity;

    public DelegateContextListener(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BackCallback delegate = (BackCallback) this.activity.getDelegate();
        StateRegistry registry = (StateRegistry) this.activity.savedStateController.registry;
        delegate.onCreate(registry.consumeRestoredStateForKey("androidx:appcompat"));
    }
}
