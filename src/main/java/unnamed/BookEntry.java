/*
 * Describes one file or storage-framework document for the book lists. It is either a plain file
 * path or a content document URI, and its name, type, size, timestamp and existence come from
 * java.io.File or from a DocumentsContract query. The path constructor picks the branch with
 * DocumentStorageUtils.isLegacyPath, and listChildren uses the same test to pick listFiles or
 * listDocuments. Children are built from File paths or by readCursor over a child-documents
 * cursor, and each takes the listing entry's storage path as parentPath. Paging across calls lives
 * in a caller-owned CursorPager, which keeps the loaded file array or open cursor, the page size,
 * the offset and the end flag between pages.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import kpw.ebook0.R;

public final class BookEntry {
    public String mimeType;
    public String name;
    public String storagePath;
    /**
     * For file paths this is always true. For document URIs it is the Boolean that
     * findPersistedTreeUri writes into its holder.
     */
    public boolean local;
    /**
     * Needs a positive timestamp, or from a cursor a directory type, so an item whose timestamp is
     * 0 counts as missing.
     */
    public boolean exists;
    public boolean directory;
    /**
     * Set only from a cursor's flags column; the file branch leaves it false.
     */
    public boolean virtual;
    /**
     * Null when unknown; getLastModified turns null into 0 and hasTimestamp records whether it was
     * known.
     */
    public Long lastModified;
    public Long size;
    /**
     * True for a document that a provider other than the device's external storage serves (a
     * cloud or network document), which may need the network to read.
     */
    public boolean isRemote;
    /** Same as directory, under the name the file lists read. */
    public boolean isDirectory;
    /** Whether lastModified is known. */
    public boolean hasTimestamp;
    /** The text a list shows for the entry: its name. */
    public String label;
    /** The storage path of the folder the entry was listed from or built under, when known. */
    public String parentPath;

    // Bit 8 of defaultsMask replaces errorHolder with null.
    public BookEntry(
        int defaultsMask,
        BooleanHolder2 errorHolder,
        Context context,
        String path
    ) {
        // Example: the file listing passes 12, which has the 8 bit set, so each child is built
        // with no error holder and not in listing mode.
        this(context, path, false, (defaultsMask & 8) != 0 ? null : errorHolder);
    }

    public BookEntry(
        Context context,
        BookEntry parent,
        String childName
    ) {
        // The child goes through the full path constructor, so it is looked up afresh and comes
        // out with exists false if no such child is there.
        this(context, childPath(context, parent, childName), false, null);
        parentPath = parent.getStoragePath();
    }

    /**
     * Builds the child's path in the parent's own form: a File path joined with File, or a
     * document URI whose document id is the parent id plus the child name.
     */
    private static String childPath(
        Context context,
        BookEntry parent,
        String childName
    ) {
        String parentPath = parent.getStoragePath();
        if (DocumentStorageUtils.isLegacyPath(context, parentPath)) {
            parentPath = new File(parentPath, childName).getPath();
            return parentPath;
        } else {
            Uri parentUri = Uri.parse(parentPath);
            String parentDocId = DocumentsContract.getDocumentId(parentUri);
            // A document id ending in ':' is a volume root and needs no separator.
            String parentSlash;
            // A separator is added only when the ':' that StringUtils.indexOf finds is not the
            // id's last character. Example: id "primary:" joins to "primary:Books", and id
            // "primary:Books" joins to "primary:Books/a.epub".
            if (StringUtils.indexOf(parentDocId, ":", 0, 6) == parentDocId.length() - 1) {
                parentSlash = "";
            } else {
                parentSlash = "/";
            }
            String childDocId = StringUtils2.joinPath(parentDocId, parentSlash, childName);
            Uri childUri;
            if (DocumentsContract.isTreeUri(parentUri)) {
                // The tree URI is rebuilt from the parent's tree root id, so the child URI stays
                // under the same granted tree even when the parent URI points at a document deep
                // inside it.
                Uri treeUri = DocumentsContract.buildTreeDocumentUri(
                    parentUri.getAuthority(),
                    DocumentsContract.getTreeDocumentId(parentUri)
                );
                childUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, childDocId);
            } else {
                childUri = DocumentsContract.buildDocumentUri(parentUri.getAuthority(), childDocId);
            }
            String childUriString = childUri.toString();
            return childUriString;
        }
    }

    /**
     * listingMode is passed only to queryWithRetry. When errorHolder is given, it ends at 0 for a
     * found item and at 2 for a missing one, except that the document branch keeps any other
     * status the query left there.
     */
    public BookEntry(
        Context context,
        String path,
        boolean listingMode,
        BooleanHolder2 errorHolder
    ) {
        String displayName;
        boolean existsFlag = false;
        if (DocumentStorageUtils.isLegacyPath(context, path)) {
            File file = new File(path);
            if (errorHolder != null) {
                errorHolder.value = 0;
            }
            // File.getPath normalizes the path, for example dropping a doubled or trailing '/', so
            // storagePath matches paths built with File elsewhere.
            path = file.getPath();
            storagePath = path;
            local = true;
            exists = file.exists();
            if (exists) {
                directory = file.isDirectory();
                lastModified = Long.valueOf(file.lastModified());
                name = file.getName();
                Long mtime = lastModified;
                // File.lastModified returns 0 for a missing file or an I/O error, so exists also
                // needs a positive time.
                if (mtime.longValue() > 0) {
                    existsFlag = true;
                }
                exists = existsFlag;
                size = Long.valueOf(file.length());
            }
            // name stays null only when the file was not found. It is then cut from the path after
            // the last '/', or else after the last ':', unless that separator ends the path.
            // Example: "/sdcard/Books/a.epub" gives "a.epub".
            if (name == null) {
                displayName = getStoragePath();
                int sep = StringUtils.lastIndexOf(displayName, "/", 6);
                if (sep < 0) {
                    sep = StringUtils.lastIndexOf(displayName, ":", 6);
                }
                if (sep >= 0 && sep < displayName.length() - 1) {
                    displayName = displayName.substring(sep + 1);
                }
                name = displayName;
            }
            if (!exists && errorHolder != null) {
                errorHolder.value = 2;
            }
        } else {
            BooleanHolder2 modeHolder = new BooleanHolder2(false);
            int trimmedLength = path.length();
            // A trailing '/' is dropped before the URI lookup, so a folder given with or without
            // one resolves the same way.
            if (trimmedLength > 0 && StringUtils.lastIndexOf(path, "/", 6) == trimmedLength - 1) {
                int trimLimit = trimmedLength - 1;
                path = StringUtils.removeLastChar(trimLimit, path);
            }
            // Maps the path to the URI that storagePath keeps and writes into modeHolder the
            // Boolean that becomes local.
            Uri documentUri = DocumentStorageUtils.findPersistedTreeUri(context, path, modeHolder);
            path = documentUri.toString();
            storagePath = path;
            Object legacyFlag = modeHolder.value;
            local = ((Boolean) legacyFlag).booleanValue();
            Uri queryUri = Uri.parse(getStoragePath());
            String[] projection = {
                "last_modified",
                "_size",
                "mime_type",
                "_display_name",
                "flags"
            };
            // Only the first row is read. A null cursor or an empty result leaves the fields
            // unset, so exists stays false and name falls back below.
            android.database.Cursor cursor = DocumentStorageUtils.queryWithRetry(
                context,
                queryUri,
                projection,
                null,
                listingMode,
                listingMode,
                errorHolder
            );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The authority is passed as null, so readCursor keeps the storagePath
                    // resolved above and does not read a document_id column, which this projection
                    // lacks.
                    readCursor(context, cursor, null, null);
                }
                cursor.close();
            }
            if (name == null) {
                String documentId = DocumentsContract.getDocumentId(queryUri);
                name = DocumentStorageUtils.getLastPathSegment(documentId);
            }
            // Any authority other than the device's external storage counts as remote.
            isRemote = !"com.android.externalstorage.documents".equals(queryUri.getAuthority());
            if (!exists && errorHolder != null) {
                Integer status = (Integer) errorHolder.value;
                // Only a status of 0 becomes 2 (missing), so an error code that queryWithRetry
                // already stored is kept.
                if (status != null && status.intValue() == 0) {
                    errorHolder.value = 2;
                }
            }
        }
        // Both branches end here, so these mirror fields agree with directory, lastModified and
        // name.
        isDirectory = directory;
        hasTimestamp = lastModified != null;
        label = name;
    }

    /**
     * Example: initSize 6 sets the 2 and 4 bits, so pager and limit become null, listingMode is
     * kept, and because the 32 bit is clear, forceSync is true. initSize 32 keeps every argument
     * but sends forceSync false. A call made here never carries a CursorPager.
     */
    public static ArrayList<BookEntry> listWithDefaults(
        BookEntry entry,
        Context context,
        ExportResult pager,
        Integer limit,
        boolean listingMode,
        int initSize
    ) {
        // Bits of initSize select the default value of each argument.
        return entry.listChildren(
            context,
            (initSize & 2) != 0 ? null : pager,
            (initSize & 4) != 0 ? null : limit,
            null,
            (initSize & 16) != 0 ? false : listingMode,
            (initSize & 32) == 0
        );
    }

    /**
     * Returns null both when listing fails and when nothing is listed, because listFiles and
     * listDocuments return null for an empty page. Any Throwable, OutOfMemoryError included, is
     * caught. Its text fills the chosen message template, and the message is posted to
     * MainThread.handler rather than shown directly.
     */
    public final ArrayList<BookEntry> listChildren(
        Context context,
        ExportResult pager,
        Integer limit,
        CursorPager currentPager,
        boolean listingMode,
        boolean forceSync
    ) {
        try {
            if (DocumentStorageUtils.isLegacyPath(context, getStoragePath())) {
                return listFiles(context, pager, limit, currentPager);
            }
            return listDocuments(context, pager, limit, currentPager, listingMode, forceSync);
        } catch (Throwable error) {
            int templateId;
            if (error instanceof OutOfMemoryError) {
                templateId = R.string.kpw_util_service_message_tooMuchData;
            } else {
                templateId = R.string.kpw_util_service_message_exception;
            }
            String message = MessageFormat.format(context.getResources().getString(templateId), error.toString());
            MainThread.handler.post(new ShowMessageTask(context, message, (byte) 1));
            return null;
        }
    }

    /**
     * Lists only a directory whose URI from getUriForPath is a tree URI; any other URI gives null.
     * With a CursorPager, the children query runs on the first call and its cursor is kept in the
     * pager for later pages. Without one, the children are queried, read up to the limit and the
     * cursor is closed.
     */
    public final ArrayList<BookEntry> listDocuments(
        Context context,
        ExportResult pager,
        Integer limit,
        CursorPager currentPager,
        boolean listingMode,
        boolean forceSync
    ) {
        ArrayList<BookEntry> results = new ArrayList<>();
        if (directory && !(currentPager != null && currentPager.endReached)) {
            Uri rootDocument = DocumentStorageUtils.getUriForPath(context, getStoragePath(), true);
            String parentId = DocumentsContract.getDocumentId(rootDocument);
            if (DocumentsContract.isTreeUri(rootDocument)) {
                Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(rootDocument, parentId);
                android.database.Cursor preloaded = null;
                if (currentPager != null) {
                    preloaded = currentPager.cursor;
                }
                if (preloaded == null) {
                    // The projection is null, so every column comes back, including the
                    // document_id that readCursor needs to build each child's URI.
                    preloaded = DocumentStorageUtils.queryWithDefaults(
                        context,
                        childrenUri,
                        null,
                        "_display_name",
                        listingMode,
                        forceSync,
                        256
                    );
                }
                android.database.Cursor cursor = preloaded;
                if (currentPager != null) {
                    if (currentPager.cursor == null) {
                        currentPager.cursor = cursor;
                    }
                    int cursorCount = 0;
                    if (cursor != null) {
                        cursorCount = cursor.getCount();
                    }
                    // count is fixed on the first call: it is the limit, or every row when there
                    // is no limit.
                    if (currentPager.count == null) {
                        Integer resolvedLimit = limit;
                        if (limit == null) {
                            resolvedLimit = Integer.valueOf(cursorCount);
                        }
                        currentPager.count = resolvedLimit;
                    }
                    // Example: with 25 rows and limit 10, offsets go 0, 10, 20. A fourth call sets
                    // 30, which is at least 25, so endReached is set and no row is read.
                    int nextOffset = 0;
                    if (currentPager.offset != null) {
                        int currentOffest = currentPager.offset.intValue();
                        Integer pageCount = currentPager.count;
                        nextOffset = currentOffest + pageCount;
                    }
                    currentPager.offset = nextOffset;
                    if (currentPager.cursor != null) {
                        int currentOffest = currentPager.offset.intValue();
                        android.database.Cursor loadedCursor = currentPager.cursor;
                        if (currentOffest >= loadedCursor.getCount()) {
                            currentPager.endReached = true;
                        }
                    } else {
                        currentPager.endReached = true;
                    }
                }
                if (cursor != null && !(currentPager != null && currentPager.endReached)) {
                    int pageSize;
                    Integer pageCount;
                    if (currentPager != null && (pageCount = currentPager.count) != null) {
                        pageSize = pageCount;
                    } else if (limit != null) {
                        pageSize = limit;
                    } else {
                        pageSize = cursor.getCount();
                    }
                    Uri pathUri = Uri.parse(getStoragePath());
                    boolean hasRow = false;
                    // On a later page the cursor still sits on the last row the previous page
                    // added, because the loop stops without moving past it. moveToNext therefore
                    // starts on the next unread row, and the offset serves only the end check.
                    if (currentPager != null) {
                        Integer currentOffest = currentPager.offset;
                        if (currentOffest > 0) {
                            hasRow = cursor.moveToNext();
                        } else {
                            hasRow = cursor.moveToFirst();
                        }
                    } else {
                        hasRow = cursor.moveToFirst();
                    }
                    try {
                        while (hasRow) {
                            BookEntry child = new BookEntry();
                            child.readCursor(
                                context,
                                cursor,
                                childrenUri.getAuthority(),
                                DocumentsContract.isTreeUri(pathUri) ? pathUri : null
                            );
                            // Rows that pager rejects do not count toward pageSize, so a page
                            // holds up to pageSize accepted entries.
                            if (pager == null || pager.accept(child)) {
                                child.parentPath = getStoragePath();
                                results.add(child);
                                if (results.size() >= pageSize) {
                                    break;
                                }
                            }
                            hasRow = cursor.moveToNext();
                        }
                        if (currentPager != null) {
                            currentPager.updateEndReached();
                        }
                    } finally {
                        // With a CursorPager the cursor stays open for the next page; the pager
                        // holds it, and it is not closed here.
                        if (currentPager == null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
        // An empty page is returned as null, not as an empty list.
        if (results.isEmpty()) {
            return null;
        }
        return results;
    }

    /**
     * Lists the directory once, filtered by pager through File.listFiles, and slices the array by
     * offset and count. The array is kept in the CursorPager, so later pages read the same
     * snapshot. A null array from listFiles, which it returns for a non-directory or an I/O error,
     * ends paging at once.
     */
    public final ArrayList<BookEntry> listFiles(
        Context context,
        ExportResult pager,
        Integer limit,
        CursorPager currentPager
    ) {
        int fileCount;
        ArrayList<BookEntry> results = new ArrayList<>();
        if (directory && !(currentPager != null && currentPager.endReached)) {
            File dir = new File(getStoragePath());
            File[] children = null;
            if (currentPager != null) {
                children = currentPager.files;
            }
            if (children == null) {
                if (pager != null) {
                    children = dir.listFiles(pager);
                } else {
                    children = dir.listFiles();
                }
            }
            if (currentPager != null) {
                if (currentPager.files == null) {
                    currentPager.files = children;
                }
                if (children != null) {
                    fileCount = children.length;
                } else {
                    fileCount = 0;
                }
                if (currentPager.count == null) {
                    Integer resolvedLimit = limit;
                    if (limit == null) {
                        resolvedLimit = Integer.valueOf(fileCount);
                    }
                    currentPager.count = resolvedLimit;
                }
                int nextOffset = 0;
                if (currentPager.offset == null) {
                    nextOffset = 0;
                } else {
                    int currentOffest = currentPager.offset.intValue();
                    Integer pageCount = currentPager.count;
                    nextOffset = currentOffest + pageCount;
                }
                currentPager.offset = nextOffset;
                if (currentPager.files != null) {
                    int currentOffest = currentPager.offset.intValue();
                    File[] loadedFiles = currentPager.files;
                    if (currentOffest >= loadedFiles.length) {
                        currentPager.endReached = true;
                    }
                } else {
                    currentPager.endReached = true;
                }
            }
            if (children != null && !(currentPager != null && currentPager.endReached)) {
                int startIndex = 0;
                if (currentPager != null && currentPager.offset != null) {
                    startIndex = currentPager.offset;
                }
                int pageSize;
                Integer pageCount;
                if (currentPager != null && (pageCount = currentPager.count) != null) {
                    pageSize = pageCount;
                } else if (limit != null) {
                    pageSize = limit;
                } else {
                    pageSize = children.length;
                }
                // Example: with 25 files, count 10 and the third page, startIndex is 20 and
                // endIndex 30 is clamped to 25, so files 20 to 24 are added.
                int endIndex = startIndex + pageSize;
                int lastChild = children.length;
                if (endIndex > lastChild) {
                    endIndex = lastChild;
                }
                int index = startIndex;
                while (index < endIndex) {
                    File childFile = children[index];
                    String childPath = childFile.getPath();
                    // Each child re-reads its own File attributes through the path constructor.
                    BookEntry child = new BookEntry(12, null, context, childPath);
                    child.parentPath = getStoragePath();
                    results.add(child);
                    index++;
                }
                if (currentPager != null) {
                    currentPager.updateEndReached();
                }
            }
        }
        if (results.isEmpty()) {
            return null;
        }
        return results;
    }

    /**
     * An unknown size reads as 0, the same as an empty file.
     */
    public final long getSize() {
        if (size != null) {
            return size.longValue();
        }
        return 0;
    }

    /**
     * Never returns null. An entry from the no-argument constructor has no path until readCursor
     * runs with an authority, and reading the path before then throws.
     */
    public final String getStoragePath() {
        String result = storagePath;
        if (result == null) {
            DocumentStorageUtils.throwUninitialized("mStoragePath");
            throw null;
        }
        return result;
    }

    /**
     * For a document URI this returns the document id instead, for example "primary:Books/a.epub"
     * rather than the full content URI.
     */
    public final String getAccessPath(Context context) {
        if (DocumentStorageUtils.isLegacyPath(context, getStoragePath())) {
            return getStoragePath();
        }
        Uri documentUri = Uri.parse(getStoragePath());
        String normalized = DocumentsContract.getDocumentId(documentUri);
        return normalized;
    }

    /**
     * Fills the entry from the cursor's current row without moving the cursor. Directories count
     * as existing even with no timestamp; other documents need a positive last_modified. When
     * authority is given, the row must carry document_id, which rebuilds storagePath: under
     * treeUri when one is given, otherwise as a plain document URI passed through
     * findPersistedTreeUri with no holder.
     */
    public final void readCursor(
        Context context,
        android.database.Cursor cursor,
        String authority,
        Uri treeUri
    ) {
        mimeType = DocumentStorageUtils.getStringColumn(cursor, "mime_type", null);
        lastModified = DocumentStorageUtils.readLongColumn(cursor, "last_modified");
        directory = "vnd.android.document/directory".equals(mimeType);
        String displayName = DocumentStorageUtils.getStringColumn(cursor, "_display_name", null);
        name = displayName != null ? displayName : DocumentStorageUtils.getLastPathSegment("");
        boolean exists = false;
        if (directory || (lastModified != null && lastModified.longValue() > 0)) {
            exists = true;
        }
        this.exists = exists;
        Integer rawFlags = DocumentStorageUtils.readIntColumn(cursor, "flags", null);
        boolean virtualFlag = false;
        // 0x200 is the virtual document flag.
        if (rawFlags != null && (rawFlags & 0x200) > 0) {
            virtualFlag = true;
        }
        virtual = virtualFlag;
        size = DocumentStorageUtils.readLongColumn(cursor, "_size");
        if (authority != null) {
            String documentId = DocumentStorageUtils.getStringColumn(cursor, "document_id", null);
            Uri entryUri;
            if (treeUri != null) {
                entryUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
            } else {
                Uri uri = DocumentsContract.buildDocumentUri(authority, documentId);
                entryUri = DocumentStorageUtils.findPersistedTreeUri(context, uri.toString(), null);
            }
            String resolvedPath = entryUri.toString();
            storagePath = resolvedPath;
            // isRemote is set here only when the path is rebuilt; otherwise it keeps its earlier
            // value.
            isRemote = !"com.android.externalstorage.documents".equals(entryUri.getAuthority());
        }
        isDirectory = directory;
        hasTimestamp = lastModified != null;
        label = name;
    }

    /**
     * An unknown time reads as 0; hasTimestamp tells it apart from a real 0.
     */
    public final long getLastModified() {
        if (lastModified != null) {
            return lastModified.longValue();
        }
        return 0;
    }

    /**
     * Leaves storagePath null, so readCursor with an authority must run before any path getter is
     * used.
     */
    public BookEntry() {}

    /** An entry for path with no error status collected. */
    public BookEntry(Context context, String path) {
        this(context, path, false, null);
    }

    /** The entry's path or document URI as stored (getStoragePath). */
    public final String getPath() {
        return getStoragePath();
    }

    /** Same as getPath. */
    public final String path() {
        return getStoragePath();
    }

    /** Same as getPath. */
    public final String getUri() {
        return getStoragePath();
    }

    /** Same as getPath. */
    public final String getLocation() {
        return getStoragePath();
    }

    /** Same as getPath. */
    public final String resolve() {
        return getStoragePath();
    }

    /** Same as getPath. */
    public final String toPath() {
        return getStoragePath();
    }

    /** The entry as a URI string: file:// for a local path, else the document URI. */
    public final String getUriString() {
        String path = getStoragePath();
        return local && path.startsWith("/") ? Uri.fromFile(new File(path)).toString() : path;
    }

    /** Same as getAccessPath. */
    public final String getFullPath(Context context) {
        return getAccessPath(context);
    }

    /** Same as getAccessPath. */
    public final String resolvePath(Context context) {
        return getAccessPath(context);
    }

    public final String name() {
        return name;
    }

    public final String getFileName() {
        return name;
    }

    public final boolean exists() {
        return exists;
    }

    public final boolean isDirectory() {
        // Reads the directory field itself; the isDirectory field matches it only as of the last
        // constructor or readCursor run.
        return directory;
    }

    public final boolean isRemote() {
        // Always false for a file path, because only the document branch and readCursor set it.
        return isRemote;
    }

    /** Same as getSize. */
    public final long length() {
        return getSize();
    }

    /** Same as getLastModified. */
    public final long lastModified() {
        return getLastModified();
    }

    /** Same as getLastModified. */
    public final long getTimestamp() {
        return getLastModified();
    }

    /** The name the device shows for the entry's storage and folder (DocumentStorageUtils.getDisplayName). */
    public final String getLabel(Context context) {
        return DocumentStorageUtils.getDisplayName(context, getStoragePath());
    }

    /** Same as getLabel (the scans log documents by it). */
    public final String displayPath(Context context) {
        return getLabel(context);
    }

    /** Same as getSize. */
    public final long size() {
        return getSize();
    }

    /** listChildren without paging state, not in listing mode, synchronously. */
    public final ArrayList<BookEntry> listChildren(Context context, ExportResult pager, Integer limit) {
        return listChildren(context, pager, limit, null, false, true);
    }

    /** Same as listWithDefaults. */
    public static ArrayList<BookEntry> findFiles(BookEntry entry, Context context, ExportResult pager, Integer limit,
                                                 boolean listingMode, int initSize) {
        return listWithDefaults(entry, context, pager, limit, listingMode, initSize);
    }

    /** Same as listWithDefaults. */
    public static ArrayList<BookEntry> listEntries(BookEntry entry, Context context, ExportResult pager, Integer limit,
                                                   boolean listingMode, int initSize) {
        return listWithDefaults(entry, context, pager, limit, listingMode, initSize);
    }

    /** Same as listWithDefaults. */
    public static ArrayList<BookEntry> listFilesWithDefaults(BookEntry entry, Context context, ExportResult pager, Integer limit,
                                                             boolean listingMode, int initSize) {
        return listWithDefaults(entry, context, pager, limit, listingMode, initSize);
    }
}
