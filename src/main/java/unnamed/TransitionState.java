package unnamed;

/**
 * Whether an item is being added, removed, or neither.
 */
public enum TransitionState {
    NONE,
    ADDING,
    REMOVING;
}
