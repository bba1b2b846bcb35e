/*
 * Lazily creates one shared AppInstance holding an InstanceCache, using double-checked locking on
 * the class with a volatile field so other threads see a fully built instance.
 */
package unnamed;

public final class AppInstance extends EmptyArrays {
    public final InstanceCache cache;
    public static volatile AppInstance instance;
    public static final TaskDispatcher DISPATCHER = new TaskDispatcher((byte) 0);

    public AppInstance() {
        this.cache = new InstanceCache();
    }

    public static AppInstance getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppInstance.class) {
            if (instance == null) {
                instance = new AppInstance();
            }
        }
        return instance;
    }
}
