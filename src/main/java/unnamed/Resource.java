package unnamed;

import java.io.Closeable;

/**
 * A resource its owner hands out and the caller closes when done.
 */
public interface Resource extends Closeable {
}
