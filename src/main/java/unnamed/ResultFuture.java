/*
 * A raw Future subtype that declares no methods of its own.
 */
package unnamed;

import java.util.concurrent.Future;

public interface ResultFuture extends Future {}
