package unnamed;

import android.view.View;

/**
 * A task posted on a view after a pause: for a help page it tells the page it is ready once it
 * has been shown that long; for the process lifecycle it dispatches the pending stop.
 */
public final class ActionHolder implements Runnable {
    /**
     * How long a help page must stay shown before it counts as ready.
     */
    public static final long DELAY_MS = 700;
    public final Object owner;
    /**
     * Set once the task has run.
     */
    public boolean done;
    public View view;

    public ActionHolder(Object owner, boolean done) {
        this.owner = owner;
        this.done = done;
    }

    /**
     * Moves the pending task to the given view and restarts its delay.
     */
    public final void attach(View view) {
        View old = this.view;
        if (old != null) {
            old.removeCallbacks(this);
        }
        this.view = view;
        if (view != null && !this.done) {
            view.postDelayed(this, DELAY_MS);
        }
    }

    @Override
    public final void run() {
        this.done = true;
        Object owner = this.owner;
        if (owner instanceof BaseHelpFragment) {
            BaseHelpFragment page = (BaseHelpFragment) owner;
            if (page.isPageReady()) {
                page.onReady();
            }
        } else if (owner instanceof AppLifecycleOwner) {
            AppLifecycleOwner process = (AppLifecycleOwner) owner;
            if (process.startCount == 0 && process.firstLaunch) {
                process.lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
                process.paused = true;
            }
        }
    }
}
