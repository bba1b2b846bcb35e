package unnamed;

/**
 * Context element (and its own key) marking a coroutine started undispatched.
 */
public final class DispatcherKey implements ContextElement, ContextKey {
    public static final DispatcherKey INSTANCE = new DispatcherKey();

    private DispatcherKey() {
    }

    @Override
    public ContextKey getKey() {
        return this;
    }

    @Override
    public String toString() {
        return "UndispatchedMarker";
    }
}
