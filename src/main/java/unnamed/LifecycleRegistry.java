package unnamed;

/**
 * The lifecycle registry a LifecycleOwner exposes: an EmojiCallback bound to that owner.
 */
public class LifecycleRegistry extends EmojiCallback {
    public LifecycleRegistry(LifecycleOwner owner) {
        super(owner);
    }
}
