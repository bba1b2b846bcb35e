package unnamed;

/**
 * A back callback that starts enabled or disabled as its creator says; as a screen's hook,
 * activating it enables it.
 */
public abstract class BackPressedCallback extends OnBackPressedCallback implements LifecycleHook {
    public BackPressedCallback(boolean enabled) {
        this.active = enabled;
    }

    @Override
    public final void setActive(boolean active) {
        setEnabled(active);
    }
}
