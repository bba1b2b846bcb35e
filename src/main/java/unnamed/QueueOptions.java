package unnamed;

/** Options argument of TaskQueue; it has no members. */
public final class QueueOptions {
}
