package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adds one book file (.epub or .zip archive, a book's .opf beside its unpacked files, or a book's
 * .json as the export writes it) to the library, or refreshes it when the file changed since: its
 * metadata (title, authors, subjects, series, cover ...), its chapters (the spine) and its table
 * of contents go into EBookProvider's book, metavalue, chapter and tocitem tables. added, updated
 * and failed tell what happened.
 */
public class BookImporter {
    private static final String OPF = "http://www.idpf.org/2007/opf";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String NCX = "http://www.daisy.org/z3986/2005/ncx/";

    public final int driveId;
    public final Uri uri;
    public final CancellationSignal signal;
    /** Set by the folder scans; the import itself is the same. */
    public boolean batchMode;
    public boolean added;
    public boolean updated;
    public boolean failed;
    /** The book (id, location) after an add or refresh, for the library's update event. */
    public ArrayList<Bundle> updatedMetadata;

    public BookImporter(int driveId, Uri uri, CancellationSignal signal) {
        this.driveId = driveId;
        this.uri = uri;
        this.signal = signal;
    }

    public final boolean isNew() {
        return added;
    }

    public final boolean isUpdated() {
        return updated;
    }

    public final boolean isFailed() {
        return failed;
    }

    public final List<Bundle> updatedMetadata() {
        return updatedMetadata;
    }

    /** Same as sync without a holder. */
    public final void run(Context context, BookStore store) {
        sync(context, store, null);
    }

    /**
     * Imports the book at uri. A file unchanged since its last import (same modification time)
     * is left alone. A book that cannot be read counts as failed, and error, when given, is set
     * to TRUE.
     */
    public final void sync(Context context, BookStore store, ValueHolder<Boolean> error) {
        if (store.context == null)
            store.context = context;
        String location = locationOf(context, uri);
        BookEntry file = new BookEntry(12, null, context, location);
        if (!file.exists || file.directory) {
            fail(error);
            return;
        }
        long modified = file.getLastModified();
        Bundle book = findBook(context, location);
        if (book != null && book.getLong("timestamp") == modified)
            return;
        Bundle parsed = parse(context, location);
        if (parsed == null) {
            fail(error);
            return;
        }
        long bookId = writeBook(context, store, book, location, modified, parsed);
        if (bookId <= 0) {
            fail(error);
            return;
        }
        if (book == null)
            added = true;
        else
            updated = true;
        Bundle result = new Bundle();
        result.putLong("id", bookId);
        result.putString("location", location);
        updatedMetadata = new ArrayList<Bundle>(Collections.singletonList(result));
    }

    /** The location a book at uri is stored under: its canonical path, or its document URI. */
    public static String locationOf(Context context, Uri uri) {
        String pathOrUri = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        return DocumentStorageUtils.resolvePathUri(context, pathOrUri);
    }

    private void fail(ValueHolder<Boolean> error) {
        failed = true;
        if (error != null)
            error.value = Boolean.TRUE;
    }

    private Uri uri(Context context, String provider, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".provider." + provider + "/" + path);
    }

    /** The stored book (id, timestamp) at location, or null. */
    private Bundle findBook(Context context, String location) {
        Cursor cursor = context.getContentResolver().query(uri(context, "eBook", "book/" + driveId + "/" + Uri.encode(location)),
                new String[]{"timestamp"}, null, null, null);
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            Bundle book = new Bundle();
            book.putLong("id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            Long timestamp = DocumentStorageUtils.readLongColumn(cursor, "timestamp");
            book.putLong("timestamp", timestamp != null ? timestamp.longValue() : 0L);
            return book;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the package document: a Bundle with "metadata" (one Bundle per property, values
     * under "values"), "chapterItems" (manifest items of the spine by path, with their position
     * "pos") and "toc" (the table of contents tree, children under "items"); null when the book
     * has no readable package document.
     */
    private Bundle parse(Context context, String location) {
        if (location.toLowerCase(java.util.Locale.ROOT).endsWith(".json"))
            return parseJson(context, location);
        boolean opfFile = location.toLowerCase(java.util.Locale.ROOT).endsWith(".opf");
        EpubSource source = null;
        InputStream stream = null;
        try {
            String opfDir;
            if (opfFile) {
                stream = context.getContentResolver().openInputStream(DocumentStorageUtils.pathToUri(context, location, false));
                opfDir = "";
            } else {
                source = LockUtil.openSource(context, location);
                BooleanHolder2 stop = new BooleanHolder2(Boolean.FALSE);
                ArchiveEntryWrapper opfEntry = EpubMetadata.findOpfEntry(context, source, signal, stop);
                if (opfEntry == null)
                    return null;
                String opfPath = opfEntry.getName2();
                int slash = opfPath.lastIndexOf('/');
                opfDir = slash > 0 ? opfPath.substring(0, slash) : "";
                stream = source.openStream(context, opfPath, signal, null);
            }
            if (stream == null)
                return null;
            OpfMetadataReader reader = new OpfMetadataReader(context, stream, opfDir);
            Bundle metadata = new Bundle();
            LinkedHashMap manifest = new LinkedHashMap();
            ArrayList<String> spine = new ArrayList<String>();
            String[] toc = new String[2];
            readPackage(reader, stream, metadata, manifest, spine, toc);
            Bundle book = new Bundle();
            OpfMetadataReader.populateSpine(book, manifest, spine, toc, metadata);
            book.putBundle("metadataByName", metadata);
            // Each chapter keeps the packed size of its entry, its share of the book's pages.
            Bundle chapterItems = book.getBundle("chapterItems");
            if (source != null && chapterItems != null)
                for (String path : chapterItems.keySet()) {
                    ArchiveEntryWrapper entry = source.findEntry(context, signal, null, path);
                    if (entry != null)
                        chapterItems.getBundle(path).putLong("packedSize", entry.getPackedSize());
                }
            if (source != null && book.getString("tocPath") != null)
                book.putParcelableArrayList("toc", readToc(context, source, book.getString("tocPath"), book.getString("tocVersion")));
            return book;
        } catch (AbortException e) {
            throw e;
        } catch (Exception e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            if (source != null)
                source.close();
        }
    }

    /**
     * Reads a book's .json (as the export writes it): its "metadata" object, each property's
     * values in an array, becomes the book's metadata; the book has no chapters. Null when the
     * file is no such object.
     */
    private Bundle parseJson(Context context, String location) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(AndroidUtils.readTextFile(context, location));
            org.json.JSONObject values = json.getJSONObject("metadata");
            Bundle metadata = new Bundle();
            for (java.util.Iterator<String> names = values.keys(); names.hasNext(); ) {
                String name = names.next();
                // the book's own path is set from where the .json lies
                if ("filePath".equals(name))
                    continue;
                org.json.JSONArray array = values.getJSONArray(name);
                for (int i = 0; i < array.length(); i++)
                    OpfMetadataReader.addMetadataValue(metadata, name, null, array.getString(i), "text", true, null);
            }
            Bundle book = new Bundle();
            book.putBundle("metadataByName", metadata);
            return book;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Binds OpfMetadataReader's listeners to the package document's elements and parses it:
     * Dublin Core elements and meta tags into metadata, manifest items into manifest, the spine's
     * item ids into spine and its toc id (version "2") into toc.
     */
    private static void readPackage(final OpfMetadataReader reader, InputStream stream, final Bundle metadata,
                                    final LinkedHashMap manifest, final ArrayList<String> spine, final String[] toc) throws Exception {
        RootElement root = new RootElement(OPF, "package");
        Element meta = root.getChild(OPF, "metadata");
        final String[] titleId = new String[1];
        Element title = meta.getChild(DC, "title");
        title.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                titleId[0] = attributes.getValue("id");
            }
        });
        title.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Only the first title is the book's; refining meta tags find it by its id.
                if (OpfMetadataReader.setMetadataValue(metadata, "title", null, body, "text", false, null, false))
                    reader.tagIndex.add(titleId[0], "title", body);
            }
        });
        meta.getChild(DC, "creator").setEndTextElementListener(new MetadataTextListener(reader, metadata, (byte) 0));
        meta.getChild(DC, "description").setEndTextElementListener(new MetadataTextListener(reader, metadata, (byte) 1));
        meta.getChild(DC, "subject").setEndTextElementListener(new MetadataTextListener(reader, metadata, (byte) 2));
        meta.getChild(DC, "publisher").setEndTextElementListener(new MetadataTextListener(reader, metadata, (byte) 3));
        meta.getChild(DC, "date").setEndTextElementListener(new MetadataTextListener(reader, metadata, (byte) 4));
        meta.getChild(DC, "language").setEndTextElementListener(new MetadataTextListener(reader, metadata, (byte) 5));
        meta.getChild(DC, "identifier").setTextElementListener(new IdentifierSchemeListener(reader, metadata));
        meta.getChild(OPF, "meta").setTextElementListener(new MetaTagListener(reader, metadata));
        root.getChild(OPF, "manifest").getChild(OPF, "item").setStartElementListener(new OpfItemListener(reader, toc, metadata, manifest));
        Element spineElement = root.getChild(OPF, "spine");
        spineElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                String ncxId = attributes.getValue("toc");
                // A nav document (version 3) from the manifest wins over the NCX.
                if (ncxId != null && toc[0] == null) {
                    toc[0] = ncxId;
                    toc[1] = "2";
                }
            }
        });
        spineElement.getChild(OPF, "itemref").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                String idref = attributes.getValue("idref");
                if (idref != null)
                    spine.add(idref);
            }
        });
        Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
    }

    /** The table of contents from the book's NCX (version "2") or nav document, through NcxNavParser. */
    private ArrayList readToc(Context context, EpubSource source, String tocPath, String version) {
        ArrayList list = new ArrayList();
        ArchiveEntryWrapper entry = source.findEntry(context, signal, null, tocPath);
        if (entry == null)
            return list;
        InputStream stream = source.openStream(context, tocPath, signal, null);
        if (stream == null)
            return list;
        try {
            NcxNavParser parser = new NcxNavParser(entry, source, context, signal);
            if ("2".equals(version)) {
                RootElement root = new RootElement(NCX, "ncx");
                parser.bindNavPoint(list, root.getChild(NCX, "navMap"), 0, new ResultHolder(Integer.valueOf(0)));
                Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
            } else {
                XmlPullParser pull = Xml.newPullParser();
                pull.setInput(stream, null);
                parser.parseNavMap(pull, list);
            }
        } catch (AbortException e) {
            throw e;
        } catch (Exception e) {
            // A broken table of contents leaves the book without one.
        } finally {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /**
     * Writes the book row, its metadata values (plus filePath, and timestamp for a new book), its
     * chapters and its table of contents. Returns the book's id, or 0 when the row could not be
     * written.
     */
    private long writeBook(Context context, BookStore store, Bundle book, String location, long modified, Bundle parsed) {
        ContentResolver resolver = context.getContentResolver();
        int driveId = this.driveId;
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put("location", location);
        if (modified > 0)
            row.put("timestamp", modified);
        long bookId;
        if (book == null) {
            Uri inserted = resolver.insert(uri(context, "eBook", "books/" + driveId), row);
            if (inserted == null)
                return 0;
            bookId = Long.parseLong(inserted.getLastPathSegment());
        } else {
            bookId = book.getLong("id");
            row.put("cover_timestamp", now);
            if (resolver.update(uri(context, "eBook", "book/" + driveId + "/" + bookId), row, null, null) <= 0)
                return 0;
        }
        Bundle metadata = parsed.getBundle("metadataByName");
        for (String name : metadata.keySet()) {
            Bundle entry = metadata.getBundle(name);
            Bundle definition = BookMetadataHelper.getFieldDefinition(name);
            long propId = store.ensureProp(driveId, name, definition != null ? definition : entry);
            ArrayList<String> values = entry.getStringArrayList("values");
            if (propId > 0 && values != null)
                store.setValues(driveId, bookId, propId, entry.getString("datatype"), values, false);
        }
        long pathId = store.ensureProp(driveId, "filePath", BookMetadataHelper.getFieldDefinition("filePath"));
        if (pathId > 0)
            store.setValues(driveId, bookId, pathId, "text", Collections.singletonList(location), false);
        if (book == null) {
            long addedId = store.ensureProp(driveId, "timestamp", BookMetadataHelper.getFieldDefinition("timestamp"));
            if (addedId > 0)
                store.setValues(driveId, bookId, addedId, "int", Collections.singletonList(String.valueOf(now)), false);
        }
        writeChapters(context, bookId, parsed.getBundle("chapterItems"));
        resolver.delete(uri(context, "eBook", "tocitems/" + driveId + "/" + bookId), null, null);
        ArrayList toc = parsed.getParcelableArrayList("toc");
        if (toc != null)
            writeTocItems(context, bookId, 0L, toc);
        return bookId;
    }

    /** Replaces the book's chapter rows by the spine's items, in spine order. */
    private void writeChapters(Context context, long bookId, Bundle chapterItems) {
        ContentResolver resolver = context.getContentResolver();
        Uri chaptersUri = uri(context, "eBook", "chapters/" + driveId + "/" + bookId);
        resolver.delete(chaptersUri, null, null);
        if (chapterItems == null)
            return;
        ArrayList<Integer> done = new ArrayList<Integer>();
        for (String path : chapterItems.keySet()) {
            Bundle item = chapterItems.getBundle(path);
            int position = item.getInt("pos");
            // An encoded path is listed twice (encoded and decoded); the item is written once.
            if (done.contains(Integer.valueOf(position)) || !path.equals(item.getString("path")))
                continue;
            done.add(Integer.valueOf(position));
            ContentValues row = new ContentValues();
            row.put("sequence", position);
            row.put("location", path);
            row.put("content_type", item.getString("contentType"));
            if (item.containsKey("packedSize"))
                row.put("packed_size", Math.max(0L, item.getLong("packedSize")));
            row.put("flags", 0);
            resolver.insert(chaptersUri, row);
        }
    }

    /** Writes the entries of one level of the table of contents under parentId (0: top level). */
    private void writeTocItems(Context context, long bookId, long parentId, ArrayList entries) {
        ContentResolver resolver = context.getContentResolver();
        String path = "tocitems/" + driveId + "/" + bookId + (parentId > 0 ? "/" + parentId : "");
        int sequence = 0;
        for (Object item : entries) {
            Bundle entry = (Bundle) item;
            ArrayList children = entry.getParcelableArrayList("items");
            boolean hasChildren = children != null && !children.isEmpty();
            ContentValues row = new ContentValues();
            row.put("has_children", hasChildren);
            row.put("sequence", sequence++);
            row.put("label", entry.getString("label"));
            row.put("location", entry.getString("content"));
            Uri inserted = resolver.insert(uri(context, "eBook", path), row);
            if (inserted != null && hasChildren)
                writeTocItems(context, bookId, Long.parseLong(inserted.getLastPathSegment()), children);
        }
    }
}
