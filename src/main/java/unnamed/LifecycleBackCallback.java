package unnamed;

/**
 * Binds a back callback's registration to the lifecycle owner it was added with.
 */
public final class LifecycleBackCallback implements RegistrationOwner {
    public final LifecycleOwner lifecycleOwner;
    public final OnBackPressedCallback callback;

    public LifecycleBackCallback(LifecycleOwner lifecycleOwner, OnBackPressedCallback callback) {
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    @Override
    public final LifecycleOwner getLifecycleOwner() {
        return this.lifecycleOwner;
    }
}
