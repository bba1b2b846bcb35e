package unnamed;

/**
 * A continuation handed on between suspend calls: a Completion with its context and resumeWith.
 */
public interface Continuation extends Completion {
}
