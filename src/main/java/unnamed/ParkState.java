package unnamed;

import java.lang.reflect.Field;

/**
 * Event loop with a completed flag (read through Unsafe at FLAG_OFFSET) that refuses new delayed
 * tasks once set.
 */
public abstract class ParkState extends EventLoop {
    public static final long FLAG_OFFSET;
    private volatile int _isCompleted;

    static {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
            FLAG_OFFSET = unsafe.objectFieldOffset(ParkState.class.getDeclaredField("_isCompleted"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final boolean isCompleted() {
        return _isCompleted != 0;
    }

    public final void setCompleted(boolean completed) {
        _isCompleted = completed ? 1 : 0;
    }
}
