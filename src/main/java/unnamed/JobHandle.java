package unnamed;

/**
 * A job with a result: await suspends until the result is there.
 */
public interface JobHandle {
    Object await(AwaitContinuation continuation);

    Object getState();

    Object convert(Object value);
}
