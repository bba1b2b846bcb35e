package unnamed;

import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment extends BaseFragment2 {
    public boolean refreshEnabled = true;
    public boolean started;
    /**
     * Whether the page's controls take edits; a settings host turns it off while it saves.
     */
    public boolean enabled = true;
    /**
     * True from onViewCreated until onDestroyView.
     */
    public boolean viewCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCreated = false;
    }

    /**
     * Enables or disables the page's controls to match enabled; the view exists when it is called.
     */
    public void updateEnabledState() {
    }

    public final void applyEnabledState() {
        updateEnabledState();
    }

    @Override
    public void onStart() {
        // The started flag is set before updateContent, so the start-time update is allowed to
        // load.
        super.onStart();
        this.started = true;

        updateContent();
    }

    @Override
    public void onStop() {
        super.onStop();

        this.started = false;
    }

    @Override
    public void updateContent() {
        // Loads only when the page is visible, the tabbed activity exists and is ready, and the
        // fragment is started.
        if (isPageVisible() && BaseFragment.isTabbedReady((TabbedActivity) getHostActivity()) && this.started) {
            refreshEnabled = this.refreshEnabled;
            if (BaseFragment.isTabbedReady((TabbedActivity) getHostActivity()) && this.started) {
                this.loadContent();
            }
        }
    }

    /**
     * Null activity counts as not ready.
     */
    public static final boolean isTabbedReady(TabbedActivity activity) {
        return (activity != null) && (activity.isReady());
    }

    public abstract void loadContent();
}
