/*
 * Abstract base whose only state is an int flags field for subclasses.
 */
package unnamed;

public abstract class MeasureBase {
    public int flags;
}
