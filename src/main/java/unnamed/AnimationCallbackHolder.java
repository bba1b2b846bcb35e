package unnamed;

/**
 * Holds one platform callback that an AnimationFrameHandler uses (its Choreographer, or its
 * duration-scale listener while one is registered).
 */
public final class AnimationCallbackHolder {
    /**
     * The object the callback reports to.
     */
    public final Object data;
    /**
     * The callback held, or null while none is.
     */
    public Object callback;

    public AnimationCallbackHolder(Object data) {
        this.data = data;
    }
}
