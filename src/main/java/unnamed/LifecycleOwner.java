package unnamed;

/**
 * Owner of a project lifecycle whose observers are told which owner moved (the LifecycleOwner role).
 */
public interface LifecycleOwner extends LifecycleSource {
    @Override
    LifecycleRegistry getLifecycle();
}
