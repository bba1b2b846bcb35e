package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream of one entry of a book archive, handed to the WebView as a resource's data; it owns the
 * archive source and closes it with the stream.
 */
public final class ResourceInputStream extends InputStream {
    public final EpubSource source;
    public final InputStream input;

    /** Throws FileNotFoundException when the archive has no such entry. */
    public ResourceInputStream(Context context, EpubSource source, String path, CancellationSignal signal) throws IOException {
        this.source = source;
        InputStream in = source.openStream(context, path, signal, null);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        this.input = in;
    }

    @Override
    public final int read() throws IOException {
        return this.input.read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return this.input.read(buffer, offset, length);
    }

    @Override
    public final long skip(long count) throws IOException {
        return this.input.skip(count);
    }

    @Override
    public final int available() throws IOException {
        return this.input.available();
    }

    @Override
    public final void close() throws IOException {
        try {
            this.input.close();
        } finally {
            this.source.close();
        }
    }
}
