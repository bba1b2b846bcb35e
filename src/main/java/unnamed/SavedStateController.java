/*
 * Drives a StateRegistry through its owner's lifecycle. performAttach must run while the owner is
 * still INITIALIZED, and performRestore must run before the owner reaches STARTED. performSave
 * writes the registry's state into the outgoing bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Ties an owner's StateRegistry to its lifecycle (the SavedStateRegistryController role): attached
 * before creation, restored in onCreate and saved in onSaveInstanceState.
 */
public final class SavedStateController {
    public final LifecycleOwner owner;
    public final StateRegistry registry = new StateRegistry();
    /**
     * Set once performAttach has run.
     */
    public boolean restored;
    public boolean restoreCalled;
    public Bundle restoredState;

    public SavedStateController(LifecycleOwner owner) {
        this.owner = owner;
    }

    public final void performAttach() {
        if (this.owner.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        this.restored = true;
    }

    public final void performRestore(Bundle savedState) {
        // Restoring without an earlier attach attaches here, which throws if the owner has already
        // left INITIALIZED.
        if (!this.restored) {
            performAttach();
        }
        Lifecycle.State state = this.owner.getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + state);
        }
        // restoredState is copied from the registry only after it restores, so it reflects the
        // bundle just passed in.
        this.registry.performRestore(savedState);
        this.restoredState = this.registry.restoredState;
        this.restoreCalled = true;
    }

    public final void performSave(Bundle outBundle) {
        this.registry.performSave(outBundle);
    }
}
