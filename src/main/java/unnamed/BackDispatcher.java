package unnamed;

/**
 * What BackDispatcherHelper builds lazily on first use: the registry its callbacks go to.
 */
public final class BackDispatcher {
    public final BackCallbackRegistry callbacks;

    public BackDispatcher(BackDispatcherHelper helper) {
        this.callbacks = new BackCallbackRegistry(helper.onBackPressed);
    }
}
