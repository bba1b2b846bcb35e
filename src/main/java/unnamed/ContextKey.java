package unnamed;

/**
 * Key of an element of a CoroutineContext.
 */
public interface ContextKey {
}
