/*
 * Gives a shared stream with no bytes: both read forms return -1, end of stream, on every call.
 */
package unnamed;

import java.io.InputStream;

// InputStream toujours vide.
public final class EmptyInputStream extends InputStream {

  public static final EmptyInputStream EMPTY = new EmptyInputStream();

  @Override
  public final int read(final byte[] b, final int off, final int len) {
    return -1;
  }

  @Override
  public final int read() {
    return -1;
  }
}
