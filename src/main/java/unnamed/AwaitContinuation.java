package unnamed;

/**
 * Continuation of a suspended await of a job's result.
 */
public interface AwaitContinuation extends Completion {
}
