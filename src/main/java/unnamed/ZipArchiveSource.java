/*
 * Opens the document at path as a ZIP archive for ZipDocumentProvider. A legacy path is opened as
 * a plain file stream and any other path through a content URI stream; the stream's FileChannel is
 * then wrapped in a commons-compress ZipFile. The stream is kept in a field so close() can release
 * the channel and the stream after the superclass closes.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.apache.commons.compress.archivers.zip.ZipFile;

public final class ZipArchiveSource extends ZipDocumentProvider {
    public FileInputStream stream;

    @Override
    public final void close() {
        super.close();
        FileInputStream fileInputStream = this.stream;
        if (fileInputStream != null) {
            // The channel is closed before its stream, and the field is cleared so the released
            // stream is not used again.
            AndroidUtils.closeSilently(fileInputStream.getChannel());
        }
        AndroidUtils.closeSilently(this.stream);
        this.stream = null;
    }

    @Override
    public final ZipFileReader openZipFile(Context context) throws IOException {
        context.getClass();
        String path = this.path;
        path.getClass();
        FileInputStream fileInputStream;
        // A failure to open a legacy file is swallowed and leaves the stream null, so the method
        // returns null instead of throwing.
        if (DocumentStorageUtils.isLegacyPath(context, path)) {
            File file = new File(path);
            fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (Throwable ignored) {
            }
        } else {
            fileInputStream = AndroidUtils.openUriInputStream(context, DocumentStorageUtils.getUriForPath(context, path, true), null);
        }
        // Stored before the checks below, so close() releases the stream even when the API check
        // throws.
        this.stream = fileInputStream;
        if (fileInputStream != null) {
            FileChannel channel = fileInputStream.getChannel();
            channel.getClass();
            ZipFileReader zipFileReader = new ZipFileReader();
            // API 27 and below throw here, after the stream has already been opened and stored.
            if (Build.VERSION.SDK_INT <= 27) {
                throw new RuntimeException("Not supported.");
            }
            ZipFile.Builder builder = new ZipFile.Builder();
            builder.setSeekableByteChannel(channel);
            zipFileReader.zipFile = builder.get();
            return zipFileReader;
        }
        // Null means no stream could be opened for the path.
        return null;
    }

    public ZipArchiveSource(Context context, String path) throws Exception {
        super(context, path);
    }
}
