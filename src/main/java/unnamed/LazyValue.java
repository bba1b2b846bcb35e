package unnamed;

/**
 * A value computed on first use and then kept.
 */
public interface LazyValue {

    /** The value, computing it first if needed. */
    Object getValue();
}
