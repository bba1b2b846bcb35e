package unnamed;

/**
 * Observer of a project lifecycle: told of every event the lifecycle moves by.
 */
public interface LifecycleObserver {
    void onStateChanged(LifecycleOwner owner, LifecycleEvent event);
}
