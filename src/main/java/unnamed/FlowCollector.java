package unnamed;

/**
 * A flow: collect sends its values to the frame; emit passes one value on.
 */
public interface FlowCollector {
    Object collect(CoroutineFrame frame, Completion completion);

    default Object emit(Object value, Completion completion) {
        throw new UnsupportedOperationException("emit is not supported by " + getClass().getName());
    }
}
