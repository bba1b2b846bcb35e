/*
 * Exposes DefaultDispatcher.instance through one static constant; the class is never instantiated.
 */
package unnamed;

/**
 * Holds the default dispatcher.
 */
public final class DispatcherRegistry {
    public static final DefaultDispatcher DEFAULT = DefaultDispatcher.instance;

    private DispatcherRegistry() {
    }
}
