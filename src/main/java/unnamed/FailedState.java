package unnamed;

import java.lang.reflect.Field;

/**
 * Final state of a job that failed with cause; handled is read through Unsafe at handledOffset.
 */
public final class FailedState extends CompletedExceptionally {
    public static final long handledOffset;

    static {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
            handledOffset = unsafe.objectFieldOffset(CompletedExceptionally.class.getDeclaredField("handled"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public FailedState(Throwable cause, boolean handled) {
        super(cause, handled);
    }
}
