package unnamed;

/**
 * Persistent context for the coroutine: an indexed set of elements, each with a unique key.
 */
public interface CoroutineContext {
    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * to the current accumulator value and each element of this context.
     */
    Object fold(Object initial, BatchFunction operation);

    /**
     * Returns a context containing elements from this context and elements from other [context].
     */
    CoroutineContext plus(CoroutineContext context);

    /**
     * Returns the element with the given [key] from this context or `null`.
     */
    ContextElement get(ContextKey key);

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    CoroutineContext minusKey(ContextKey key);
}
