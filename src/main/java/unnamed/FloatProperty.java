package unnamed;

/**
 * A float property of objects of type T that an animation reads and writes.
 */
public abstract class FloatProperty<T> {

    /** The property's current value on target. */
    public abstract float getValue(T target);

    /** Sets the property on target to value. */
    public abstract void setValue(T target, float value);
}
