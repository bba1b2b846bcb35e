/*
 * Adds start/stop hooks and back-event start/progress callbacks to BackCallback2.
 */
package unnamed;

public interface BackDispatch extends BackCallback2 {

    void onStart();

    void onBackStarted(BackEvent event);

    void onBackProgressed(BackEvent event);

    void onStop();
}
