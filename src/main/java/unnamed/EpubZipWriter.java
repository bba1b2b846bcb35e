package unnamed;

import android.os.Build;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip output of an exported EPUB: on API 28 and later a commons-compress stream (archiveOut),
 * before it java.util.zip (compatOut); the other one stays null.
 */
public final class EpubZipWriter implements Closeable {
    public final Object archiveOut;
    public final Object compatOut;

    public EpubZipWriter(final OutputStream outputStream) {
        if (Build.VERSION.SDK_INT > 27) {
            this.archiveOut = new ZipArchiveOutputStream(outputStream);
            this.compatOut = null;
        } else {
            this.archiveOut = null;
            this.compatOut = new ZipOutputStream(outputStream);
        }
    }

    /**
     * The stream the current entry's data is written to.
     */
    public final OutputStream getOutputStream() {
        return archiveOut != null ? (OutputStream) archiveOut : (OutputStream) compatOut;
    }

    public final void closeEntry() throws IOException {
        if (archiveOut != null) {
            ((ZipArchiveOutputStream) archiveOut).closeArchiveEntry();
        } else {
            ((ZipOutputStream) compatOut).closeEntry();
        }
    }

    /**
     * Finishes the archive and closes its stream.
     */
    @Override
    public final void close() throws IOException {
        getOutputStream().close();
    }
}
