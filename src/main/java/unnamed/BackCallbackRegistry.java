package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The back registry of one dispatcher: the registered handlers, their stack, and the platform
 * inputs (with their priority) that deliver back events to it.
 */
public final class BackCallbackRegistry {
    public final LinkedHashSet<Registration> registered = new LinkedHashSet<>();
    public final BackHandlerStack stack = new BackHandlerStack(this);
    public final ArrayList<BackInvokedCallbackAdapter> inputs = new ArrayList<>();
    /**
     * Runs when back is pressed and no handler is active.
     */
    public final Runnable fallback;
    public boolean inputsEnabled;

    public BackCallbackRegistry(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * Adds a platform input; priority 1 serves the default handlers, 0 the overlay ones (none are
     * added here, so that input stays off).
     */
    public final void add(BackInvokedCallbackAdapter input, int priority) {
        input.registry = this;
        input.inputPriority = priority;
        this.inputs.add(input);
        input.setEnabled(priority == 1 && this.inputsEnabled);
    }

    public final void setInputsEnabled(boolean enabled) {
        this.inputsEnabled = enabled;
        for (BackInvokedCallbackAdapter input : this.inputs) {
            input.setEnabled(input.inputPriority == 1 && enabled);
        }
    }

    /**
     * A back press from a source other than the platform inputs (a key or an older platform).
     */
    public final void dispatchBack() {
        this.stack.onBackPressed();
    }
}
