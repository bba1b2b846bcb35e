package unnamed;

/**
 * A continuation handed on between suspend calls: its context and resumeWith.
 */
public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
