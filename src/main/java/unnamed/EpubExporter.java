/*
 * Exports a book into an export directory: it can rebuild the book's EPUB archive there, and it
 * then copies the book's cover image next to it. exportCover drives the export. It first calls
 * writeTitlePage to add the cover image and a generated title page as entries. It then calls
 * writeRemainingEntries to copy each source entry, putting in a local package document and the
 * replacement cover where the names match; both of these write through writeEntry. bookDoc,
 * exportDirectory and userCoverDirectory must be set before exportCover runs, because their
 * accessors or checks throw when they are unset.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public final class EpubExporter {
    /** The id of the book being exported. */
    public long timestamp;
    /**
     * Name of the package document inside the archive; writeRemainingEntries compares it with
     * entry names both as stored and URI-decoded.
     */
    public String opfHref;
    /**
     * Passed to openCoverStream when exportCover looks up the cover to export.
     */
    public String coverHref;
    /** The path of the image file that becomes the book's cover (the user's own cover), or null. */
    public String tocHref;
    /** The file name the export is written under. */
    public String targetName;
    /**
     * The book's document; getBookDoc throws if it was never set.
     */
    public BookEntry bookDoc;
    /**
     * Directory passed to openCoverStream; it must be set before the cover step of exportCover.
     */
    public String userCoverDirectory;
    public BookEntry exportDirectory;
    /**
     * Supplies the package parsers and params.tocHref, the local file used as the replacement
     * cover.
     */
    public final OpfBook bookModel;

    public EpubExporter(final OpfBook bookModel) {
        this.bookModel = bookModel;
    }

    /**
     * Opens an entry named entryName, copies inputStream into it, and closes the entry. It uses a
     * commons-compress ZipArchiveEntry on the writer's archiveOut when SDK_INT is above 27, that
     * is API 28 or newer, and a java.util.zip ZipEntry on compatOut otherwise. The writer must
     * already hold the stream that matches the running SDK.
     */
    public static void writeEntry(final InputStream inputStream, final EpubZipWriter writer, final String entryName, final boolean closeInput) {
        try {
            try {
                entryName.getClass();
                final int sdkInt = Build.VERSION.SDK_INT;
                ZipArchiveEntry zipArchiveEntry;
                ZipEntry zipEntry;
                if (sdkInt > 27) {
                    zipArchiveEntry = new ZipArchiveEntry(entryName);
                    zipEntry = null;
                }
                else {
                    zipEntry = new ZipEntry(entryName);
                    zipArchiveEntry = null;
                }
                if (sdkInt > 27) {
                    final ZipArchiveOutputStream mOutStream = (ZipArchiveOutputStream) writer.archiveOut;
                    if (mOutStream == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mOutStream");
                        throw null;
                    }
                    if (zipArchiveEntry == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mArchiveEntry");
                        throw null;
                    }
                    mOutStream.putArchiveEntry(zipArchiveEntry);
                }
                else {
                    final ZipOutputStream mCompatOutStream = (ZipOutputStream) writer.compatOut;
                    if (mCompatOutStream == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mCompatOutStream");
                        throw null;
                    }
                    if (zipEntry == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mZipEntry");
                        throw null;
                    }
                    mCompatOutStream.putNextEntry(zipEntry);
                }
                inputStream.getClass();
                // The writer's output stream now feeds the entry opened just above.
                AndroidUtils.copyStream(inputStream, writer.getOutputStream(), null, null, 28);
            }
            finally {
                // Only the caller knows whether it owns the stream, so closeInput decides whether
                // it is closed here.
                if (closeInput) {
                    AndroidUtils.closeSilently((Closeable)inputStream);
                }
                // Runs in finally, so the entry is closed after a failed copy as well as after a
                // successful one.
                writer.closeEntry();
            }
        }
        catch (Throwable thrown) {
            // Checked IO exceptions from the zip streams are rethrown unchanged, without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the cover image and the title page entries. The title page comes from an asset
     * template, filled with the cover's file name and with literal brace strings.
     */
    public final void writeTitlePage(final Context context, final EpubZipWriter writer) {
        final OpfBook bookModel = this.bookModel;
        final OpfWriter fileAccess = bookModel.fileAccess;
        final OpfBook book = (OpfBook) fileAccess.reportOrMeta;
        OpfBookParser opfPackage;
        // Uses uriAccess when the first writer differs from book.secondaryCache and pathAccess
        // when they are equal; writeRemainingEntries chooses the same way.
        if (!DocumentStorageUtils.objectsEqual(fileAccess.getWriter(0), book.secondaryCache)) {
            opfPackage = book.uriAccess;
        }
        else {
            opfPackage = book.pathAccess;
        }
        if (opfPackage.coverItemHref != null) {
            // The cover entry's bytes come from the local file at params.tocHref, not from the
            // source archive.
            final String path = bookModel.params.tocHref;
            path.getClass();
            final FileInputStream coverStream = AndroidUtils.openInputStream(12, null, context, path);
            final String coverItemHref = opfPackage.coverItemHref;
            coverItemHref.getClass();
            writeEntry(coverStream, writer, coverItemHref, true);
        }
        if (opfPackage.titlePageHref != null) {
            // A title page also needs coverItemHref; getClass throws NullPointerException if it is
            // null.
            final String coverItemHref = opfPackage.coverItemHref;
            coverItemHref.getClass();
            final String template = AndroidUtils.readAssetToString(context, "template/titlepage.xhtml", null);
            final Bundle bundle = new Bundle();
            // Only the file name of the cover href goes into the template, e.g. "images/cover.jpg"
            // becomes "cover.jpg".
            bundle.putString("addCoverPath", new File(coverItemHref).getName());
            // Gives the template the brace characters under the keys openBrace and closeBrace.
            bundle.putString("openBrace", "{");
            bundle.putString("closeBrace", "}");
            final String titlePage = AndroidUtils.formatBundleTemplate(bundle, template);
            final ByteArrayInputStream titlePageStream = new ByteArrayInputStream(Objects.requireNonNull(titlePage.getBytes(Encodings.DEFAULT_CHARSET)));
            final String titlePageHref = opfPackage.titlePageHref;
            titlePageHref.getClass();
            writeEntry(titlePageStream, writer, titlePageHref, true);
        }
    }

    /**
     * Returns true when the archive step succeeded or was skipped, and false when it failed.
     * Exceptions thrown while copying the cover image are not caught, so they propagate to the
     * caller.
     */
    public final boolean exportCover(final Context context, final boolean exportBook) {
        context.getClass();
        OutputStream coverOut = null;
        boolean exported = false;
        boolean success;
        // The archive is rebuilt only when exportBook is set and the book document is an EPUB;
        // otherwise success starts as true.
        if (exportBook && TextUtils2.isEpubFile(this.getBookDoc().resolve())) {
            final EpubSource epubSource = LockUtil.openSource(context, this.getBookDoc().resolve());
            // The rebuilt archive takes the book document's own name inside the export directory.
            final String resolve = new BookEntry(context, this.getExportDirectory(), Objects.requireNonNull(this.getBookDoc().name)).resolve();
            final OutputStream outputStream = AndroidUtils.openOutputStream(context, resolve);
            EpubZipWriter writer;
            if (outputStream != null) {
                writer = new EpubZipWriter(outputStream);
            }
            else {
                writer = null;
            }
            // A null output stream leaves success false, so nothing is written and the target path
            // is deleted in finally.
            success = writer != null;
            try {
                if (success) {
                    writer.getClass();
                    this.writeTitlePage(context, writer);
                    this.writeRemainingEntries(context, epubSource, writer);
                }
            }
            catch (Throwable t) {
                // Any failure while writing is logged and turns into a false result instead of
                // propagating.
                ErrorLogs.logException(context, t, null, 12);
                success = false;
            }
            finally {
                // The writer is closed first, then the stream it was built on, then the source
                // archive.
                AndroidUtils.closeSilently(writer);
                AndroidUtils.closeSilently(outputStream);
                AndroidUtils.closeSilently(epubSource);
                // an incomplete archive is not left behind
                if (!success) {
                    AndroidUtils.deletePath(context, resolve);
                }
            }
        }
        else {
            success = true;
        }
        // The cover is exported only after a successful archive step, or when no archive was
        // requested.
        if (success) {
            // openCoverStream may put an extra closeable in this holder; it is closed in finally
            // together with the cover stream.
            final BooleanHolder2 closeableHolder = new BooleanHolder2(null);
            InputStream coverIn = null;
            try {
                final BooleanHolder2 extensionHolder = new BooleanHolder2(null);
                final String userCoverDirectory = this.userCoverDirectory;
                if (userCoverDirectory == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mUserCoverDirectory");
                    throw null;
                }
                coverIn = BookMetadataHelper.openCoverStream(context, userCoverDirectory, this.timestamp, this.getBookDoc().resolve(), this.coverHref, closeableHolder, extensionHolder);
                // With no cover stream, nothing is copied, and the method still returns true.
                if (coverIn != null) {
                    final String baseFileName = this.getBaseFileName();
                    // The holder gets the cover's MIME type, whose extension the file takes.
                    final Object extension = extensionHolder.value != null ? BundleUtils.getExtension(context, (String) extensionHolder.value, false) : null;
                    // Base name plus extension, e.g. "novel" with ".png" gives "novel.png"; with
                    // no MIME type or extension it gives "novel.jpeg".
                    final String fileName = baseFileName.concat(extension != null ? (String) extension : ".jpeg");
                    coverOut = AndroidUtils.openOutputStream(context, new BookEntry(context, this.getExportDirectory(), fileName).resolve());
                    // A null output stream throws NullPointerException, which escapes exportCover.
                    coverOut.getClass();
                    AndroidUtils.copyStream(coverIn, coverOut, null, null, 28);
                }
            }
            finally {
                AndroidUtils.closeSilently(coverOut);
                AndroidUtils.closeSilently(coverIn);
                AndroidUtils.closeSilently((Closeable) closeableHolder.value);
            }
            exported = true;
        }
        return exported;
    }

    /**
     * Base name used for the exported cover and for the temporary package file; it is derived from
     * bookDoc's name, which must not be null.
     */
    public final String getBaseFileName() {
        final String name = this.getBookDoc().name;
        name.getClass();
        return StringUtils.substringAfterLast(StringUtils.substringBeforeLast(name, ".", 6), name);
    }

    /**
     * Returns bookDoc, or fails through throwUninitializedProperty if it was never set.
     */
    public final BookEntry getBookDoc() {
        BookEntry bookDoc = this.bookDoc;
        if (bookDoc == null) {
            DocumentStorageUtils.throwUninitializedProperty("mBookDoc");
            throw null;
        }
        return bookDoc;
    }

    /**
     * Returns exportDirectory, or fails through throwUninitializedProperty if it was never set.
     */
    public final BookEntry getExportDirectory() {
        final BookEntry exportDirectory = this.exportDirectory;
        if (exportDirectory != null) {
            return exportDirectory;
        }
        DocumentStorageUtils.throwUninitializedProperty("mExportDirectory");
        throw null;
    }

    /**
     * Copies every entry of the source archive, in the order nextEntry gives them, under the same
     * name. Streams opened from the source are passed with closeInput false; only the local
     * replacement files are closed by writeEntry.
     */
    public final void writeRemainingEntries(final Context context, final EpubSource epubSource, final EpubZipWriter writer) {
        // The loop ends when nextEntry returns null.
        for (ArchiveEntryWrapper entry = EpubSource.nextEntry(epubSource, context, null, 2); entry != null; entry = EpubSource.nextEntry(epubSource, context, null, 6)) {
            final String name = entry.getName2();
            final OpfBook bookModel = this.bookModel;
            final OpfWriter fileAccess = bookModel.fileAccess;
            boolean closeInput = false;
            final OpfBook book = (OpfBook) fileAccess.reportOrMeta;
            OpfBookParser opfPackage;
            if (!DocumentStorageUtils.objectsEqual(fileAccess.getWriter(0), book.secondaryCache)) {
                opfPackage = book.uriAccess;
            }
            else {
                opfPackage = book.pathAccess;
            }
            // the package document and the replaced cover image are taken from local files
            BookEntry replacement;
            // Comparing the decoded form too lets percent-encoded hrefs match, e.g.
            // "my%20book.opf" matches an entry named "my book.opf".
            if (!DocumentStorageUtils.objectsEqual(this.opfHref, name) && !DocumentStorageUtils.objectsEqual(Uri.decode(this.opfHref), name)) {
                final String referencedCoverItemHref = opfPackage.coverMediaType;
                // An entry matching coverMediaType, raw or decoded, is replaced by the local cover
                // file at params.tocHref.
                if (referencedCoverItemHref != null && (DocumentStorageUtils.objectsEqual(Uri.decode(referencedCoverItemHref), name) || DocumentStorageUtils.objectsEqual(opfPackage.coverMediaType, name))) {
                    replacement = new BookEntry(12, null, context, Objects.requireNonNull(bookModel.params.tocHref));
                }
                else {
                    replacement = null;
                }
            }
            else {
                // The package document comes from "<base>.opf.temp" in the export directory, which
                // must already exist when the export runs.
                final String s = this.getBaseFileName().concat(".opf.temp");
                replacement = new BookEntry(context, this.getExportDirectory(), s);
            }
            final InputStream inputStream = replacement != null ? AndroidUtils.openInputStream(12, null, context, replacement.resolve()) : epubSource.openStream(context, name, null, null);
            if (replacement != null) {
                closeInput = true;
            }
            writeEntry(inputStream, writer, name, closeInput);
        }
    }

    /**
     * Rethrows any Throwable without wrapping it. The cast to T is erased, so the original
     * exception propagates, and the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
