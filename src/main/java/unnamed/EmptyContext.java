package unnamed;

/**
 * The context with no elements.
 */
public final class EmptyContext implements CoroutineContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
    public static final EmptyContext instance = INSTANCE;

    private EmptyContext() {
    }

    /**
     * Adds the elements of added to base; an element replaces one with the same key, and the
     * interceptor is kept outermost so it is found first.
     */
    public static CoroutineContext plus(CoroutineContext base, CoroutineContext added) {
        if (added == INSTANCE) {
            return base;
        }
        return (CoroutineContext) added.fold(base, new TypedComparator((byte) 3));
    }

    @Override
    public Object fold(Object initial, BatchFunction operation) {
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    @Override
    public ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return this;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
