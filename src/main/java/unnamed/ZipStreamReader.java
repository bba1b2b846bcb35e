package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * Sequential zip reader over one of two streams: the commons-compress archiveStream (API 28 and
 * up) or the java.util.zip zipStream; only the one in use is set.
 */
public final class ZipStreamReader {
    public Object archiveStream;
    public Object zipStream;

    /** The stream the entries are read from. */
    public final InputStream getStream() {
        return this.archiveStream != null ? (InputStream) this.archiveStream : (InputStream) this.zipStream;
    }

    /** Moves to the next entry and returns it; null at the end or when the archive can't be read. */
    public final ArchiveEntryWrapper nextEntry() {
        try {
            if (this.archiveStream != null) {
                ZipArchiveEntry entry = ((ZipArchiveInputStream) this.archiveStream).getNextZipEntry();
                return entry != null ? new ArchiveEntryWrapper(entry) : null;
            }
            ZipEntry entry = ((ZipInputStream) this.zipStream).getNextEntry();
            return entry != null ? new ArchiveEntryWrapper(entry) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
