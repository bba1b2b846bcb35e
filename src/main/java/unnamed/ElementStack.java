package unnamed;

/**
 * Saved thread-local values of a context's ThreadLocalElements, filled while updating and read back
 * when restoring.
 */
public final class ElementStack {
    public final CoroutineContext context;
    public final Object[] values;
    public final ThreadLocalElement[] elements;
    public int index;

    public ElementStack(CoroutineContext context, int size) {
        this.context = context;
        this.values = new Object[size];
        this.elements = new ThreadLocalElement[size];
    }
}
