/*
 * Unchecked Android runtime exception that carries only a message, which it passes straight to its
 * superclass.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class AndroidRuntimeMessageException extends AndroidRuntimeException {
    public AndroidRuntimeMessageException(String message) {
        super(message);
    }
}
