package unnamed;

/**
 * A coroutine as the continuation of its own body: its context and resumeWith.
 */
public interface Resumable extends Completion {
}
