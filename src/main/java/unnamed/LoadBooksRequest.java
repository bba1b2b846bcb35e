package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import kpw.ebook.service.EBookService;

/**
 * Service task that loads what a screen needs from the library store, one result key per flag
 * bit: 1 eulaAccepted, 2 libConfig, 4 readerConfig, 8 libState, 16 metadata (the property
 * definitions), 32 queries, 64 sortConfigs, 256 dictionaries, 4096 userQueries, 8192 toc (the
 * rows at uri), 16384 customSortConfigs, 32768 metadata with the values of book bookId and book,
 * 65536/131072/262144 systemPaths (externalFilesDirPaths, accessibleRootPaths,
 * accessibleRootItems), 524288 dictionaries, 1048576 namedEntities, 2097152 inlineStyleTags.
 * When the library lock is busy the result holds no key.
 */
public final class LoadBooksRequest extends QueuedTask {
    public final EBookService service;
    public final int driveId;
    public final Long bookId;
    public final Uri uri;
    public final int flags;
    public Bundle result;

    public LoadBooksRequest(EBookService service, int driveId, Long bookId, Uri uri, Integer flags, ResultCallback2 callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.bookId = bookId;
        this.uri = uri;
        this.flags = flags.intValue();
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }

    @Override
    public final void execute() {
        Bundle result = new Bundle();
        if (LockUtil.tryLock(false)) {
            try {
                load(result);
            } finally {
                LockUtil.unlock(false);
            }
        }
        this.result = result;
    }

    private boolean has(int bit) {
        return (this.flags & bit) != 0;
    }

    private void load(Bundle result) {
        EBookService service = this.service;
        BookStore store = service.createBinder();
        int driveId = this.driveId;
        if (has(1))
            result.putBoolean("eulaAccepted", BookNameValidator.readEulaAccepted(service, new BooleanHolder2(null)).booleanValue());
        Bundle libConfig = null;
        if (has(2) || has(32)) {
            libConfig = store.getLibConfig(driveId);
            if (has(2) && libConfig != null)
                result.putBundle("libConfig", libConfig);
        }
        if (has(4)) {
            Bundle readerConfig = store.getReaderConfig(driveId);
            if (readerConfig != null)
                result.putBundle("readerConfig", readerConfig);
        }
        if (has(8)) {
            Bundle libState = store.getLibState(driveId);
            if (libState != null)
                result.putBundle("libState", libState);
        }
        if (has(16) || has(32768)) {
            LinkedHashMap props = store.getPropertyInfo(driveId, null, null, true, true);
            // The standard properties (editor, settings), which the library knows only once a book has them
            if (has(32768))
                for (String name : MultiRoleHelper.allColumnNames)
                    if (!props.containsKey(name))
                        props.put(name, BookMetadataHelper.getFieldDefinition(name));
            Bundle values = has(32768) && this.bookId != null
                    ? store.loadMetadata(driveId, this.bookId.longValue(), null) : new Bundle();
            Bundle metadata = new Bundle();
            for (Object item : props.values()) {
                Bundle prop = (Bundle) item;
                String name = prop.getString("name");
                Bundle withValues = values.getBundle(name);
                metadata.putBundle(name, withValues != null ? withValues : new Bundle(prop));
            }
            result.putBundle("metadata", metadata);
        }
        if (has(32768) && this.bookId != null) {
            Bundle book = store.readBook(driveId, this.bookId.longValue());
            if (book != null)
                result.putBundle("book", book);
        }
        if (has(32)) {
            int listLimit = libConfig != null ? libConfig.getInt("listLimit") : 0;
            Bundle queries = new Bundle();
            for (int i = 0; i < MultiRoleHelper.filterTemplates.length; i++) {
                Bundle query = ReaderUtils.buildPageQueryBundle(i, listLimit);
                if (query != null)
                    queries.putBundle(query.getString("name"), query);
            }
            for (Bundle search : store.loadSavedSearches(driveId).values())
                queries.putBundle(search.getString("name"), search);
            result.putBundle("queries", queries);
        }
        if (has(64) || has(16384)) {
            Bundle sorts = new SortRepository(service, driveId).loadAllSorts();
            if (has(64))
                result.putBundle("sortConfigs", sorts != null ? sorts : new Bundle());
            if (has(16384))
                result.putBundle("customSortConfigs", sorts != null ? sorts : new Bundle());
        }
        if (has(256) || has(524288)) {
            Bundle bundled = new Bundle();
            ArrayList<Bundle> dictionaries = readDictionaries(bundled);
            // the reader looks words up in those switched on; App extensions lists them all
            if (!has(524288))
                for (java.util.Iterator<Bundle> it = dictionaries.iterator(); it.hasNext(); )
                    if (it.next().getBoolean("disabled"))
                        it.remove();
            result.putParcelableArrayList("dictionaries", dictionaries);
            if (has(524288))
                putBundled(result, "bundledOnlineDictionaries", bundled);
        }
        if (has(1048576)) {
            // The named entities the app brings (its entity asset, name to value, in bundled) and
            // the user's file over them: one item each, a bundled one "disabled" where the file
            // switches it off.
            Bundle bundled = new Bundle();
            Bundle items = BookMetadataHelper.loadEntityMetadata(service, 1, bundled, null, 4);
            ArrayList<String> names = items != null ? new ArrayList<String>(items.keySet()) : new ArrayList<String>();
            java.util.Collections.sort(names, (java.util.Comparator) java.text.Collator.getInstance());
            ArrayList<Bundle> entities = new ArrayList<Bundle>();
            for (String name : names)
                entities.add(items.getBundle(name));
            result.putParcelableArrayList("namedEntities", entities);
            putBundled(result, "bundledNamedEntities", bundled);
        }
        if (has(2097152)) {
            result.putParcelableArrayList("inlineStyleTags",
                    readEntries(new File(AndroidUtils.getBaseDirectory(service, 1), "tag/tagInlineStyles.txt"), "pattern", "tag"));
            putBundled(result, "bundledInlineStyleTags", new Bundle());
        }
        if (has(4096))
            result.putParcelableArrayList("userQueries", new ArrayList<Bundle>(store.loadSavedSearches(driveId).values()));
        if (has(8192) && this.uri != null) {
            ArrayList<Bundle> toc = readToc(service, this.uri);
            if (toc != null && !toc.isEmpty())
                result.putParcelableArrayList("toc", toc);
        }
        if (has(65536) || has(131072) || has(262144)) {
            Bundle systemPaths = new Bundle();
            if (has(65536))
                systemPaths.putStringArray("externalFilesDirPaths", DocumentStorageUtils.getExternalStorageRoots(service));
            if (has(131072))
                systemPaths.putStringArray("accessibleRootPaths", DocumentStorageUtils.getPersistedTreePaths(service));
            if (has(262144))
                systemPaths.putParcelableArray("accessibleRootItems", (Parcelable[]) DocumentStorageUtils.getPersistedTreeBundles(service));
            result.putBundle("systemPaths", systemPaths);
        }
    }

    /**
     * The dictionaries the app brings (its asset dictionary/dictionary.txt, name to URL template,
     * also put into bundled) with the user's file over them, one item each (name, url, bundled,
     * disabled) in name order: a blank URL in the file switches a bundled one off, another URL
     * makes it the user's.
     */
    private ArrayList<Bundle> readDictionaries(Bundle bundled) {
        java.util.TreeMap<String, Bundle> byName = new java.util.TreeMap<String, Bundle>((java.util.Comparator) java.text.Collator.getInstance());
        for (Bundle entry : parseEntries(AndroidUtils.readAssetToString(service, "dictionary/dictionary.txt", null), "name", "url")) {
            bundled.putString(entry.getString("name"), entry.getString("url"));
            entry.putBoolean("bundled", true);
            entry.putBoolean("disabled", false);
            byName.put(entry.getString("name"), entry);
        }
        for (Bundle entry : readEntries(new File(AndroidUtils.getBaseDirectory(service, 1), "dictionary/dictionary.txt"), "name", "url")) {
            String name = entry.getString("name");
            String url = entry.getString("url").trim();
            Bundle own = byName.get(name);
            if (own != null && url.length() == 0)
                own.putBoolean("disabled", true);
            else if (own == null || !url.equals(own.getString("url")))
                byName.put(name, entry);
        }
        return new ArrayList<Bundle>(byName.values());
    }

    /** The items the app brings for a list (name to value), and their names in order under key + "Keys". */
    private static void putBundled(Bundle result, String key, Bundle items) {
        ArrayList<String> names = new ArrayList<String>(items.keySet());
        java.util.Collections.sort(names);
        result.putBundle(key, items);
        result.putStringArrayList(key + "Keys", names);
    }

    /**
     * The entries BookStore.saveEntries wrote to file: one Bundle per "key=value" line, with the
     * two parts under keyField and valueField. A missing file gives an empty list.
     */
    public static ArrayList<Bundle> readEntries(File file, String keyField, String valueField) {
        return parseEntries(AndroidUtils.readFileText(file), keyField, valueField);
    }

    /** One Bundle per "key=value" line of text, as readEntries; null text gives an empty list. */
    private static ArrayList<Bundle> parseEntries(String text, String keyField, String valueField) {
        ArrayList<Bundle> entries = new ArrayList<Bundle>();
        if (text == null)
            return entries;
        for (String line : text.split("[\\n\\r]+")) {
            int separator = line.indexOf('=');
            if (separator <= 0)
                continue;
            Bundle entry = new Bundle();
            entry.putString(keyField, line.substring(0, separator));
            entry.putString(valueField, line.substring(separator + 1));
            entries.add(entry);
        }
        return entries;
    }

    /**
     * The table-of-contents tree at uri (see nestToc), each entry with id, bookId, parentId,
     * hasChildren, sequence, label, location.
     */
    private static ArrayList<Bundle> readToc(EBookService service, Uri uri) {
        Cursor cursor = service.getContentResolver().query(uri, null, null, null, "sequence ASC");
        if (cursor == null)
            return null;
        ArrayList<Bundle> items = new ArrayList<Bundle>();
        try {
            while (cursor.moveToNext()) {
                Bundle item = new Bundle();
                item.putLong("id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                Long bookId = DocumentStorageUtils.readLongColumn(cursor, "book_id");
                if (bookId != null)
                    item.putLong("bookId", bookId.longValue());
                Long parentId = DocumentStorageUtils.readLongColumn(cursor, "parent_id");
                if (parentId != null)
                    item.putLong("parentId", parentId.longValue());
                item.putBoolean("hasChildren", Boolean.TRUE.equals(DocumentStorageUtils.readBooleanColumn(cursor, "has_children")));
                Integer sequence = DocumentStorageUtils.readIntColumn(cursor, "sequence", 0);
                item.putInt("sequence", sequence != null ? sequence.intValue() : 0);
                item.putString("label", DocumentStorageUtils.getStringColumn(cursor, "label", null));
                item.putString("location", DocumentStorageUtils.getStringColumn(cursor, "location", null));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        ArrayList<Bundle> toc = new ArrayList<Bundle>();
        nestToc(items, 0L, toc);
        return toc;
    }

    /**
     * Adds to level, in reading order, the rows under parentId (0: the top), each with the rows
     * under it as its "tocItems"; a row with no location is left out, the rows under it in its place.
     */
    private static void nestToc(ArrayList<Bundle> rows, long parentId, ArrayList<Bundle> level) {
        for (Bundle row : rows) {
            if (row.getLong("parentId") != parentId)
                continue;
            String location = row.getString("location");
            if (location == null || location.length() == 0) {
                nestToc(rows, row.getLong("id"), level);
                continue;
            }
            ArrayList<Bundle> children = new ArrayList<Bundle>();
            nestToc(rows, row.getLong("id"), children);
            if (!children.isEmpty())
                row.putParcelableArrayList("tocItems", children);
            level.add(row);
        }
    }
}
