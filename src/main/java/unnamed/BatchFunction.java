package unnamed;

/**
 * Function of two arguments, used for context folds and suspend blocks (block, continuation).
 */
public interface BatchFunction {
    Object invoke(Object first, Object second);
}
