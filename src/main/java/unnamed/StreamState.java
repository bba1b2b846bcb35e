/*
 * Mutable record of open, closed, failed, reading and writing flags, plus input and output streams
 * and a metadata writer session. It has no methods, so any holder reads and sets the fields
 * directly.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamState {
   public boolean opened;
   public boolean closed;
   public boolean failed;
   public boolean writing;
   public boolean reading;
   public InputStream input;
   public OutputStream output;
   public OpfMetadataWriter session;
}
