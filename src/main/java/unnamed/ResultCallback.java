/*
 * Callback for a typed result with status, value and message, or for an error string.
 */
package unnamed;

public interface ResultCallback {
    void onResult(int type, int status, int value, String message);

    void onError(String error);
}
