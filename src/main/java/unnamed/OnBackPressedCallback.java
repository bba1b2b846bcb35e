package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The project's back callback: while enabled, back presses go to onBackPressed() instead of the
 * activity. Each dispatcher it was added to holds one Registration of it.
 */
public abstract class OnBackPressedCallback extends RegistrationSource {
    public final ArrayList<Registration> handlers = new ArrayList<>();
    public final CopyOnWriteArrayList<AutoCloseable> closeables = new CopyOnWriteArrayList<>();

    public abstract void onBackPressed();

    public final boolean isEnabled() {
        return this.active;
    }

    /**
     * Enables or disables the callback; every registration recomputes whether it is active.
     */
    public void setEnabled(boolean enabled) {
        this.active = enabled;
        for (Registration registration : new ArrayList<>(this.handlers)) {
            registration.setEnabled(registration.enabled);
        }
    }

    /**
     * Removes the callback from every dispatcher and detaches its lifecycle observers.
     */
    public final void remove() {
        for (Registration registration : new ArrayList<>(this.handlers)) {
            registration.cancel();
        }
        this.handlers.clear();
        for (AutoCloseable closeable : this.closeables) {
            try {
                closeable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        this.closeables.clear();
    }
}
