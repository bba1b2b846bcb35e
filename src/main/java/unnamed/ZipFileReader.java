/*
 * Looks up and opens entries of one zip archive. On Android API 28 and later it uses the Commons
 * Compress ZipFile; below that it uses java.util.zip.ZipFile. The field for the running API level
 * must be set before either method is called, and the other field is never read. findEntry wraps
 * the entry it finds in an ArchiveEntryWrapper, and openStream unwraps it through the accessor for
 * the same branch.
 */
package unnamed;

import android.os.Build;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public final class ZipFileReader {
    public ZipFile zipFile;
    public java.util.zip.ZipFile compatZipFile;

    public final ArchiveEntryWrapper findEntry(String name) {
        ZipArchiveEntry zipArchiveEntry;
        ZipEntry entry;
        if (Build.VERSION.SDK_INT > 27) {
            ZipFile zipFile = this.zipFile;
            if (zipFile == null) {
                DocumentStorageUtils.throwUninitialized("mZipFile");
                throw null;
            }
            zipArchiveEntry = zipFile.getEntry(name);
            if (zipArchiveEntry == null) {
                // A missing entry returns null instead of throwing.
                return null;
            }
            return new ArchiveEntryWrapper(zipArchiveEntry);
        }
        java.util.zip.ZipFile zipFile2 = this.compatZipFile;
        if (zipFile2 == null) {
            DocumentStorageUtils.throwUninitialized("mCompatZipFile");
            throw null;
        }
        entry = zipFile2.getEntry(name);
        if (entry == null) {
            return null;
        }
        return new ArchiveEntryWrapper(entry);
    }

    public final InputStream openStream(ArchiveEntryWrapper archiveEntryWrapper) {
        try {
            if (Build.VERSION.SDK_INT > 27) {
                ZipFile zipFile = this.zipFile;
                if (zipFile == null) {
                    DocumentStorageUtils.throwUninitialized("mZipFile");
                    throw null;
                }
                return zipFile.getInputStream(archiveEntryWrapper.getArchiveEntry());
            }
            java.util.zip.ZipFile zipFile2 = this.compatZipFile;
            if (zipFile2 == null) {
                DocumentStorageUtils.throwUninitialized("mCompatZipFile");
                throw null;
            }
            return zipFile2.getInputStream(archiveEntryWrapper.getZipEntry());
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through unwrapped; this throw only
            // satisfies the compiler, since rethrowUnchecked never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast lets any
        // Throwable through without a throws clause.
        throw (T) thrown;
    }
}
