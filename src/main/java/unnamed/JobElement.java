package unnamed;

import java.lang.reflect.Field;

/**
 * Job with a parent handle field that is read through Unsafe at PARENT_OFFSET.
 */
public abstract class JobElement {
    public static final long PARENT_OFFSET;
    public volatile Object _parentHandle;

    static {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
            PARENT_OFFSET = unsafe.objectFieldOffset(JobElement.class.getDeclaredField("_parentHandle"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
