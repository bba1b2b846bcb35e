package unnamed;

/**
 * Receiver of a flow's values: invoke(value, completion) emits one value.
 */
public interface CoroutineFrame {
    Object invoke(Object value, Completion completion);
}
