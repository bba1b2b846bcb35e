package unnamed;

/**
 * A frame in a chain of suspended calls, pointing to the frame of its caller (coroutine stack frame).
 */
public interface ValueOwner {
    /**
     * Returns the caller's frame, or null when it is not known.
     */
    ValueOwner getCallerFrame();
}
