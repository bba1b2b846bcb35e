package unnamed;

/**
 * A lifecycle observer with only default no-op callbacks (the DefaultLifecycleObserver role); the
 * registry drives it through a kind-0 MultiTypeLifecycleObserver adapter.
 */
public interface EmojiInitializer extends LifecycleObserver {
    @Override
    default void onStateChanged(LifecycleOwner owner, LifecycleEvent event) {
    }
}
