/*
 * Ties a saved-state provider to a lifecycle. attach works once: it observes the lifecycle and
 * registers the registry holder's provider under key. On ON_DESTROY it clears the attached flag
 * and stops observing, so a later attach is allowed again.
 */
package unnamed;

public final class LifecycleAttachment implements LifecycleEventObserver, AutoCloseable {
    public final String key;
    public final RegistryHolder registry;

    public boolean attached;

    public LifecycleAttachment(String key, RegistryHolder registry) {
        this.key = key;
        this.registry = registry;
    }

    public final void attach(ConfigAccessor accessor, Registry lifecycleRegistry) {
        // These getClass calls are null checks: a null argument throws before any state changes.
        accessor.getClass();
        lifecycleRegistry.getClass();
        if (!attached) {
            attached = true;

            lifecycleRegistry.addObserver(this);

            final SavedState registryInstance = (SavedState) registry.state.provider;

            accessor.registerProvider(key, registryInstance);
        }
        else {
            // A second attach before ON_DESTROY is rejected.
            PreconditionUtils.throwIllegalState("Already attached to lifecycleOwner");
        }
    }

    @Override
    public final void close() {
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            attached = false;

            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }
}
