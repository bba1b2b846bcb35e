package unnamed;

/**
 * Base of back callbacks as their registrations see them: whether the callback is active, and the
 * hook told when a back gesture in progress is cancelled.
 */
public abstract class RegistrationSource {
    public boolean active;

    /**
     * A back gesture that was going to this callback was cancelled.
     */
    public void cancel() {
    }
}
