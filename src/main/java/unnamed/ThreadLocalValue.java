package unnamed;

/**
 * Value a ThreadLocalElement puts into its thread-local while a coroutine runs.
 */
public interface ThreadLocalValue {
}
