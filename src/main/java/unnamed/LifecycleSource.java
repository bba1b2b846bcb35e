package unnamed;

/**
 * Anything that has a project lifecycle registry (the process lifecycle owner among them).
 */
public interface LifecycleSource {
    EmojiCallback getLifecycle();
}
