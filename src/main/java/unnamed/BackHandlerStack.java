package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The back handlers of one registry, newest first: picks the handler a back press or gesture goes
 * to and keeps the platform inputs enabled only while some handler is active.
 */
public final class BackHandlerStack {
    public final BackCallbackRegistry registry;
    public final ArrayDeque<Registration> handlers = new ArrayDeque<>();
    public final ArrayList<Registration> enabledRegistrations = new ArrayList<>();
    /**
     * The handler a gesture in progress goes to.
     */
    public Registration current;
    /**
     * 0 when idle, -1 while a back gesture is in progress.
     */
    public int state;
    /**
     * The last event of the gesture in progress.
     */
    public BackEvent pending;

    public BackHandlerStack(BackCallbackRegistry registry) {
        this.registry = registry;
    }

    /**
     * Recomputes the active handlers and enables or disables the inputs to match.
     */
    public final void update() {
        this.enabledRegistrations.clear();
        for (Registration registration : this.handlers) {
            if (registration.active) {
                this.enabledRegistrations.add(registration);
            }
        }
        this.registry.setInputsEnabled(!this.enabledRegistrations.isEmpty());
    }

    /**
     * The newest active handler, or null.
     */
    public final Registration top() {
        return this.enabledRegistrations.isEmpty() ? null : this.enabledRegistrations.get(0);
    }

    public final void onGestureStarted(BackEvent event) {
        this.current = top();
        this.state = -1;
        this.pending = event;
    }

    public final void onGestureProgressed(BackEvent event) {
        if (this.state == -1) {
            this.pending = event;
        }
    }

    public final void onGestureCancelled() {
        Registration target = this.current;
        resetGesture();
        if (target != null) {
            target.source.cancel();
        }
    }

    /**
     * A completed back press goes to the gesture's handler or, without a gesture, to the newest
     * active handler; with none, the fallback runs.
     */
    public final void onBackPressed() {
        Registration target = this.state == -1 ? this.current : top();
        resetGesture();
        if (target != null && target.source instanceof OnBackPressedCallback) {
            ((OnBackPressedCallback) target.source).onBackPressed();
        } else if (this.registry.fallback != null) {
            this.registry.fallback.run();
        }
    }

    private void resetGesture() {
        this.current = null;
        this.state = 0;
        this.pending = null;
    }
}
