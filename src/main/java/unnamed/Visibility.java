package unnamed;

/**
 * How a fragment's view is shown (the fragment operation state): removed from its container,
 * visible, gone or invisible.
 */
public enum Visibility {
    REMOVED,
    VISIBLE,
    GONE,
    INVISIBLE
}
