/*
 * Wraps one zip entry either as a java.util.zip ZipEntry or as a Commons Compress ZipArchiveEntry,
 * depending on the SDK level. The ZipEntry constructor succeeds only on SDK 27 or below, and the
 * ZipArchiveEntry one only above 27. getName2 and getPackedSize branch on the same SDK test, so
 * each reads the field that the constructor filled. The accessors throw Kotlin's
 * uninitialized-property exception when their field is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;

import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * Class that helps us hide the difference between zip entries and zipArchive entries.
 **/
public final class ArchiveEntryWrapper {

    public ZipArchiveEntry archiveEntry;
    public ZipEntry zipEntry;

    public ArchiveEntryWrapper(ZipEntry entry) {
        if (Build.VERSION.SDK_INT > 27) {
            String message = "Not supported.";
            throw new RuntimeException(message);
        } else {
            this.zipEntry = entry;
        }
    }

    public ArchiveEntryWrapper(ZipArchiveEntry entry) {
        if (Build.VERSION.SDK_INT <= 27) {
            String message = "Not supported.";
            throw new RuntimeException(message);
        } else {
            this.archiveEntry = entry;
        }
    }

    public final String getName2() {
        return (Build.VERSION.SDK_INT > 27)
                ? this.getArchiveEntry().getName()
                : this.getZipEntry().getName();
    }

    /** The entry's compressed size (-1 when unknown), read as getName2 reads the name. */
    public final long getPackedSize() {
        return (Build.VERSION.SDK_INT > 27)
                ? this.getArchiveEntry().getCompressedSize()
                : this.getZipEntry().getCompressedSize();
    }

    public final ZipArchiveEntry getArchiveEntry() {
        ZipArchiveEntry entry = this.archiveEntry;
        if (entry != null) {
            return entry;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mArchiveEntry");
            // Never reached, because the Intrinsics call always throws; it only satisfies the
            // compiler's need for a return or throw.
            throw null;
        }
    }

    public final ZipEntry getZipEntry() {
        ZipEntry entry = this.zipEntry;
        if (entry != null) {
            return entry;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mZipEntry");
            // Never reached, for the same reason as in getArchiveEntry.
            throw null;
        }
    }
}
