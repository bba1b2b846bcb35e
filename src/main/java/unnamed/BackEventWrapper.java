package unnamed;

/**
 * A BackEvent read from the platform's event, as BackCallbackAdapter hands it on.
 */
public final class BackEventWrapper extends BackEvent {
    public BackEventWrapper(android.window.BackEvent event) {
        super(event);
    }
}
