package unnamed;

/**
 * A function of one argument held by a span. Implementations override apply or invoke; each name
 * runs the same function.
 */
public interface ColorSpec {

    /** Runs the function on t and returns its result. */
    default Object apply(Object t) {
        return invoke(t);
    }

    /** Same as apply. */
    default Object invoke(Object t) {
        return apply(t);
    }
}
