package unnamed;

/**
 * A function of no arguments, run to produce a value (a lazy initializer or a deferred task).
 * Implementations override invoke or create; each name runs the same function.
 */
public interface LazyInitializer {

    /** Runs the function and returns its result. */
    default Object invoke() {
        return create();
    }

    /** Same as invoke. */
    default Object create() {
        return invoke();
    }

    /** Same as invoke, for callers that need only its effect. */
    default void initialize() {
        invoke();
    }
}
