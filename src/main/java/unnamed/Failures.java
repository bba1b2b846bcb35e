/*
 * Serializable base with a helper that pulls the Throwable out of a FailureResult2, returning null
 * for any other result, null included.
 */
package unnamed;

import java.io.Serializable;

public abstract class Failures implements Serializable {

    public Failures() {
        super();
    }

    public static final Throwable extractFailure(Object result) {
        Throwable failure = result instanceof FailureResult2 ? ((FailureResult2)result).cause : null;
        return failure;
    }
}
