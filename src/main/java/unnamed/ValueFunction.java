/*
 * Declares a contract that maps a value, with or without a Completion, to an Object.
 */
package unnamed;

public interface ValueFunction {
    Object apply(Completion completion, Object obj);

    Object convert(Object obj);
}
