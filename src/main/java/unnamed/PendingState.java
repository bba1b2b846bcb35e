package unnamed;

/**
 * Marker of a job state that is not complete yet.
 */
public interface PendingState {
    boolean isActive();
}
