package unnamed;

/**
 * Something a screen switches on at each start.
 */
public interface LifecycleHook {
    void setActive(boolean active);
}
