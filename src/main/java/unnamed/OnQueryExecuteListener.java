package unnamed;

/**
 * Listener set on a QueryFilterEntry for the queries it runs; the entry shows its progress through it.
 */
public interface OnQueryExecuteListener {
}
