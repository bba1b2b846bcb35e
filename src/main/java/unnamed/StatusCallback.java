/*
 * Callback receiving an int code and three strings for each event.
 */
package unnamed;

public interface StatusCallback {
    void onEvent(final int p0, final String p1, final String p2, final String p3);
}
