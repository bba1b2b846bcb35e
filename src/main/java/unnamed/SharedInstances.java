/*
 * Holds one ShapePathBuilder that all callers share through a static field.
 */
package unnamed;

public abstract class SharedInstances {
    public static final ShapePathBuilder SHARED = new ShapePathBuilder();
}
