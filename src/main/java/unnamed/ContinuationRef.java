package unnamed;

/**
 * The continuation a coroutine's results are passed on to.
 */
public interface ContinuationRef extends Completion {
}
