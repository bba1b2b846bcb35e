package unnamed;

/**
 * Receiver of a back gesture from the platform: start, progress, cancel (onStop) and completion
 * (onStart, as BackCallbackAdapter calls it on invoke).
 */
public interface BackCallback2 {
    void onStart();

    void onBackStarted(BackEvent event);

    void onBackProgressed(BackEvent event);

    void onStop();
}
