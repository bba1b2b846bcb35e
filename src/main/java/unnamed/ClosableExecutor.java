/*
 * Abstract closeable keyed element that exposes an Executor; subclasses supply getExecutor and
 * close.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ClosableExecutor extends KeyedElement implements Closeable, AutoCloseable {

    static {
        KeyedElement.KEY.getClass();
    }

    public abstract Executor getExecutor();
}
