package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kpw.ebook.service.EBookService;

/**
 * The library store behind EBookService: reads and writes books, their metadata, reading states,
 * saved searches and the reader and library settings through EBookProvider's URIs.
 */
public final class BookStore {
    /** The store the callers take when they need no context of their own. */
    public static final BookStore DEFAULT = new BookStore();

    /** Columns of config and libconfig whose Bundle key is not the column name in camel case. */
    private static final String[][] KEY_NAMES = {
        {"night_bg", "nightBackground"},
        {"night_fg", "nightForeground"},
        {"series_sep", "nestSeparator"},
        {"keypress_interval", "keyPressInterval"},
    };

    /** Columns that hold comma-separated lists, read and written as String arrays. */
    private static final String[] LIST_COLUMNS = {
        "list_props", "search_props", "queries", "sort_props", "book_types", "nested_props"
    };

    /** Columns read as longs; other integer columns are read as ints. */
    private static final String[] LONG_COLUMNS = {"timestamp", "scan_expiry"};

    public Context context;
    /** The context the store's cache and data folders belong to (the same as context). */
    public Context storage;
    public EBookService service;

    public BookStore() {
    }

    public BookStore(Context context) {
        this.context = context;
        this.storage = context;
    }

    public BookStore(Context context, byte unused) {
        this(context);
    }

    // ---- URIs -------------------------------------------------------------------------------

    /** content://PACKAGE.provider.NAME/PATH, e.g. uri("eBook", "books/1"). */
    private Uri uri(String provider, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".provider." + provider + "/" + path);
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    // ---- settings ---------------------------------------------------------------------------

    /**
     * The reader settings of a drive (config row 1) with the drive's "flags" (kept in libconfig,
     * which the reader's switches share). A drive without a config row gets one first, with the
     * values the settings screen restores as defaults.
     */
    public Bundle getReaderConfig(int driveId) {
        Uri rowUri = uri("eReader", "config/" + driveId);
        Bundle config = readRow(rowUri);
        if (config == null)
            config = writeRow(rowUri, createDefaultReaderConfig(context), true);
        if (config == null)
            return null;
        Bundle library = getLibConfig(driveId);
        if (library != null)
            config.putInt("flags", library.getInt("flags"));
        return config;
    }

    /**
     * The library settings of a drive (libconfig row 1). A drive without one gets
     * ReaderUtils.createDefaultSettings first.
     */
    public Bundle getLibConfig(int driveId) {
        Uri rowUri = uri("eLibrary", "lconfig/" + driveId);
        Bundle config = readRow(rowUri);
        if (config == null)
            config = writeRow(rowUri, ReaderUtils.createDefaultSettings(context), true);
        if (config != null)
            readAutoScan(config, driveId);
        return config;
    }

    /** Library settings that libconfig has no columns for, kept per drive in these preferences. */
    public static final String AUTO_SCAN_PREFERENCES = "BookStore.AutoScan";

    /**
     * Adds the drive's stored auto-scan settings to config: "autoScanFolders" (Bundles with
     * "autoScanFolderPath"), "autoScanRefreshPeriod", "autoScanDownloadExpiry", "autoScanFlags".
     */
    private void readAutoScan(Bundle config, int driveId) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(AUTO_SCAN_PREFERENCES, Context.MODE_PRIVATE);
        String folders = prefs.getString("autoScanFolders." + driveId, null);
        if (folders != null) {
            ArrayList<Bundle> list = new ArrayList<Bundle>();
            for (String path : folders.split("\n")) {
                if (path.length() == 0)
                    continue;
                Bundle folder = new Bundle();
                folder.putString("autoScanFolderPath", path);
                list.add(folder);
            }
            config.putParcelableArrayList("autoScanFolders", list);
        }
        config.putLong("autoScanRefreshPeriod", prefs.getLong("autoScanRefreshPeriod." + driveId, 0));
        config.putLong("autoScanDownloadExpiry", prefs.getLong("autoScanDownloadExpiry." + driveId, 0));
        config.putInt("autoScanFlags", prefs.getInt("autoScanFlags." + driveId, 0));
    }

    /** Stores the auto-scan settings found in values (see readAutoScan). */
    private void writeAutoScan(Bundle values, int driveId) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(AUTO_SCAN_PREFERENCES, Context.MODE_PRIVATE).edit();
        if (values.containsKey("autoScanFolders")) {
            ArrayList<Bundle> folders = BundleUtils.getParcelableList(values, "autoScanFolders");
            StringBuilder paths = new StringBuilder();
            if (folders != null)
                for (Bundle folder : folders) {
                    String path = folder.getString("autoScanFolderPath");
                    if (path != null)
                        paths.append(path).append('\n');
                }
            editor.putString("autoScanFolders." + driveId, paths.toString());
        }
        if (values.containsKey("autoScanRefreshPeriod"))
            editor.putLong("autoScanRefreshPeriod." + driveId, values.getLong("autoScanRefreshPeriod"));
        if (values.containsKey("autoScanDownloadExpiry"))
            editor.putLong("autoScanDownloadExpiry." + driveId, values.getLong("autoScanDownloadExpiry"));
        if (values.containsKey("autoScanFlags"))
            editor.putInt("autoScanFlags." + driveId, values.getInt("autoScanFlags"));
        editor.commit();
    }

    /**
     * The reader settings the settings screen restores as its defaults (SettingsPagerAdapter's
     * initTabDefaults), as a new drive's config row.
     */
    public static Bundle createDefaultReaderConfig(Context context) {
        Bundle config = new Bundle();
        // textAlignValues[0] is "" (the book's own alignment), which the provider keeps as no value.
        config.putString("textAlign", null);
        config.putString("lineHeight", MultiRoleHelper.lineHeightValues[1]);
        config.putString("margin", MultiRoleHelper.letterSpacingValues[1]);
        config.putInt("columns", MultiRoleHelper.ordinals[!BookMetadataHelper.isXLargeScreen(context) ? 1 : 0]);
        config.putString("nightForeground", "#FFFAFA");
        config.putString("nightBackground", "#2F4F4F");
        config.putInt("fontSize", 3);
        config.putInt("defTextAction", 0);
        config.putStringArray("fontSizes", ReaderUtils.computeGridSizes(context));
        String exportDir;
        if (AndroidUtils.isExternalStorageAvailable(1, true))
            exportDir = AndroidUtils.getBaseDirectory(context, 1).getPath() + "/export";
        else
            exportDir = java.text.MessageFormat.format("/mnt/sdcard/Android/data/{0}/files/export", context.getPackageName());
        config.putString("exportDirPath", exportDir);
        config.putInt("historyDepth", 20);
        config.putInt("syncDepth", 20);
        config.putInt("syncTimeout", 10);
        config.putFloat("toleranceDrift", 8.0f);
        config.putInt("delayFlip", 150);
        config.putInt("delayDoubleTap", 250);
        config.putInt("maxOpen", 3);
        config.putInt("styleCallDepth", 20);
        return config;
    }

    /**
     * Both settings rows of a drive in one Bundle: the reader settings, then the library settings
     * over them. Never null; a missing row adds nothing.
     */
    public Bundle getSettings(int driveId) {
        Bundle settings = new Bundle();
        Bundle reader = getReaderConfig(driveId);
        if (reader != null)
            settings.putAll(reader);
        Bundle library = getLibConfig(driveId);
        if (library != null)
            settings.putAll(library);
        return settings;
    }

    public Bundle driveSettings(int driveId) {
        return getSettings(driveId);
    }

    public Bundle loadSettings(int driveId) {
        return getSettings(driveId);
    }

    /**
     * Writes the given reader settings into the drive's config row (or creates it); "flags" goes
     * to the libconfig row. Returns the reader settings as they are then (reload), or null when
     * the provider refused the values.
     */
    public Bundle updateReaderConfig(Bundle values, int driveId, boolean reload) {
        Bundle config = new Bundle(values);
        if (config.containsKey("flags")) {
            Bundle flags = new Bundle();
            flags.putString("flags", String.valueOf(config.get("flags")));
            config.remove("flags");
            getLibConfig(driveId);
            if (!storeRow(uri("eLibrary", "lconfig/" + driveId), flags))
                return null;
            // The reader lays the book out again when the config row's timestamp changes: the
            // row is touched so that a change of the flags alone does so too.
            config.putLong("timestamp", System.currentTimeMillis());
        }
        Uri rowUri = uri("eReader", "config/" + driveId);
        if (readRow(rowUri) == null)
            storeRow(rowUri, createDefaultReaderConfig(context));
        if (!storeRow(rowUri, config))
            return null;
        return reload ? getReaderConfig(driveId) : null;
    }

    /** Same as updateReaderConfig for the libconfig row. */
    public Bundle updateLibraryConfig(Bundle values, int driveId, boolean reload) {
        getLibConfig(driveId);
        writeAutoScan(values, driveId);
        Bundle config = writeRow(uri("eLibrary", "lconfig/" + driveId), values, reload);
        if (config != null)
            readAutoScan(config, driveId);
        return config;
    }

    /**
     * Saves the library screen's view state (query, sortProp, sortAsc, groupProp, listView) in the
     * drive's lstate row. True when it was stored.
     */
    public Boolean applyChanges(int driveId, Bundle viewState) {
        ContentValues values = new ContentValues();
        values.put("query", viewState.getString("query"));
        values.put("sort_prop", viewState.getString("sortProp"));
        values.put("sort_asc", viewState.getBoolean("sortAsc"));
        values.put("group_prop", viewState.getString("groupProp"));
        values.put("list_view", viewState.getBoolean("listView"));
        Uri stateUri = uri("eLibrary", "lstate/" + driveId);
        if (resolver().update(stateUri, values, null, null) > 0)
            return Boolean.TRUE;
        return Boolean.valueOf(resolver().insert(stateUri, values) != null);
    }

    /** The drive's saved view state (see applyChanges), or null when none is stored. */
    public Bundle getLibState(int driveId) {
        Cursor cursor = resolver().query(uri("eLibrary", "lstate/" + driveId), null, null, null, null);
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            Bundle state = new Bundle();
            String query = DocumentStorageUtils.getStringColumn(cursor, "query", null);
            if (query != null)
                state.putString("query", query);
            String sortProp = DocumentStorageUtils.getStringColumn(cursor, "sort_prop", null);
            if (sortProp != null)
                state.putString("sortProp", sortProp);
            state.putBoolean("sortAsc", Boolean.TRUE.equals(DocumentStorageUtils.readBooleanColumn(cursor, "sort_asc")));
            String groupProp = DocumentStorageUtils.getStringColumn(cursor, "group_prop", null);
            if (groupProp != null)
                state.putString("groupProp", groupProp);
            state.putBoolean("listView", Boolean.TRUE.equals(DocumentStorageUtils.readBooleanColumn(cursor, "list_view")));
            return state;
        } finally {
            cursor.close();
        }
    }

    private Bundle readRow(Uri rowUri) {
        Cursor cursor = resolver().query(rowUri, null, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? rowToBundle(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private Bundle writeRow(Uri rowUri, Bundle values, boolean reload) {
        if (!storeRow(rowUri, values))
            return null;
        return reload ? readRow(rowUri) : null;
    }

    /** Updates the settings row at rowUri with values, or inserts it; false when refused. */
    private boolean storeRow(Uri rowUri, Bundle values) {
        ContentValues row = bundleToRow(values);
        // Keys that name no column of the row's table (settings kept elsewhere) are left out.
        Cursor columns = resolver().query(rowUri, null, null, null, null);
        if (columns != null) {
            try {
                List<String> names = java.util.Arrays.asList(columns.getColumnNames());
                for (String column : new ArrayList<String>(row.keySet()))
                    if (!names.contains(column))
                        row.remove(column);
            } finally {
                columns.close();
            }
        }
        if (row.size() == 0)
            return true;
        if (resolver().update(rowUri, row, null, null) > 0)
            return true;
        return resolver().insert(rowUri, row) != null;
    }

    /** "export_dir_path" gives "exportDirPath"; KEY_NAMES lists the exceptions. */
    public static String keyOf(String column) {
        for (String[] pair : KEY_NAMES)
            if (pair[0].equals(column))
                return pair[1];
        StringBuilder key = new StringBuilder(column.length());
        boolean upper = false;
        for (int i = 0; i < column.length(); i++) {
            char c = column.charAt(i);
            if (c == '_') {
                upper = key.length() > 0;
            } else {
                key.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return key.toString();
    }

    /** The reverse of keyOf. */
    public static String columnOf(String key) {
        for (String[] pair : KEY_NAMES)
            if (pair[1].equals(key))
                return pair[0];
        StringBuilder column = new StringBuilder(key.length() + 4);
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (Character.isUpperCase(c))
                column.append('_').append(Character.toLowerCase(c));
            else
                column.append(c);
        }
        return column.toString();
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names)
            if (n.equals(name))
                return true;
        return false;
    }

    /**
     * One settings row as a Bundle: "_id" is left out, the font_size_N columns form the
     * "fontSizes" array, list columns are split at commas, and null columns are left out.
     */
    private static Bundle rowToBundle(Cursor cursor) {
        Bundle bundle = new Bundle();
        String[] sizeKeys = MultiRoleHelper.fontSizeKeys;
        String[] sizes = new String[sizeKeys.length];
        boolean hasSizes = false;
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            if ("_id".equals(column) || cursor.isNull(i))
                continue;
            int sizeIndex = -1;
            for (int k = 0; k < sizeKeys.length; k++)
                if (sizeKeys[k].equals(column))
                    sizeIndex = k;
            if (sizeIndex >= 0) {
                sizes[sizeIndex] = cursor.getString(i);
                hasSizes = true;
                continue;
            }
            String key = keyOf(column);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    if (contains(LONG_COLUMNS, column))
                        bundle.putLong(key, cursor.getLong(i));
                    else
                        bundle.putInt(key, cursor.getInt(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    bundle.putFloat(key, cursor.getFloat(i));
                    break;
                default:
                    String text = cursor.getString(i);
                    if (contains(LIST_COLUMNS, column))
                        bundle.putStringArray(key, text.length() == 0 ? new String[0] : text.split(","));
                    else
                        bundle.putString(key, text);
                    break;
            }
        }
        if (hasSizes)
            bundle.putStringArray("fontSizes", sizes);
        return bundle;
    }

    /** The reverse of rowToBundle; values of any type are passed on for the provider to check. */
    private static ContentValues bundleToRow(Bundle bundle) {
        ContentValues row = new ContentValues();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if ("fontSizes".equals(key) && value instanceof String[]) {
                String[] sizes = (String[]) value;
                String[] sizeKeys = MultiRoleHelper.fontSizeKeys;
                for (int k = 0; k < sizes.length && k < sizeKeys.length; k++)
                    row.put(sizeKeys[k], sizes[k]);
                continue;
            }
            String column = columnOf(key);
            // An empty text (textAlign's first choice, the book's own alignment) is stored as
            // null: the provider takes no empty text.
            if (value == null || "".equals(value))
                row.putNull(column);
            else if (value instanceof String[])
                row.put(column, android.text.TextUtils.join(",", (String[]) value));
            else if (value instanceof Integer)
                row.put(column, (Integer) value);
            else if (value instanceof Long)
                row.put(column, (Long) value);
            else if (value instanceof Float)
                row.put(column, (Float) value);
            else if (value instanceof Double)
                row.put(column, (Double) value);
            else if (value instanceof Boolean)
                row.put(column, (Boolean) value);
            else
                row.put(column, value.toString());
        }
        return row;
    }

    // ---- metadata properties ----------------------------------------------------------------

    /**
     * The metadata properties of a drive by name, each a Bundle with id, name, displayName,
     * datatype, format, multiValued and flags. selection, when given, filters the metaprop rows;
     * names, when given, keeps only those properties, in the order given. The two flags the
     * callers pass (true, true for the sort lookups; true, false for the book lists) change
     * nothing here.
     */
    public LinkedHashMap getPropertyInfo(int driveId, String selection, String[] names, boolean flag1, boolean flag2) {
        LinkedHashMap<String, Bundle> all = new LinkedHashMap<String, Bundle>();
        Cursor cursor = resolver().query(uri("eLibrary", "metaprops/" + driveId), null, selection, null, "_id ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Bundle prop = new Bundle();
                    prop.putLong("id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    String name = DocumentStorageUtils.getStringColumn(cursor, "name", null);
                    prop.putString("name", name);
                    prop.putString("displayName", DocumentStorageUtils.getStringColumn(cursor, "display_name", null));
                    prop.putString("datatype", DocumentStorageUtils.getStringColumn(cursor, "datatype", null));
                    prop.putString("format", DocumentStorageUtils.getStringColumn(cursor, "format", null));
                    Integer multi = DocumentStorageUtils.readIntColumn(cursor, "multi_valued", 0);
                    prop.putBoolean("multiValued", multi != null && multi.intValue() != 0);
                    Integer flags = DocumentStorageUtils.readIntColumn(cursor, "flags", 0);
                    prop.putInt("flags", flags != null ? flags.intValue() : 0);
                    all.put(name, prop);
                }
            } finally {
                cursor.close();
            }
        }
        if (names == null)
            return all;
        LinkedHashMap<String, Bundle> picked = new LinkedHashMap<String, Bundle>();
        for (String name : names) {
            Bundle prop = all.get(name);
            if (prop != null)
                picked.put(name, prop);
        }
        return picked;
    }

    /** The properties the book lists are read with: getPropertyInfo under the list's name. */
    public LinkedHashMap loadTagMap(int driveId, String selection, String[] names, boolean flag1, boolean flag2) {
        return getPropertyInfo(driveId, selection, names, flag1, flag2);
    }

    private long propId(int driveId, String name) {
        Bundle prop = (Bundle) getPropertyInfo(driveId, null, new String[]{name}, true, true).get(name);
        return prop != null ? prop.getLong("id") : 0L;
    }

    /** The distinct text values of one property over the drive's books, in order. */
    public ArrayList<String> getMetaValues(int driveId, String propName) {
        long id = propId(driveId, propName);
        if (id <= 0)
            return null;
        ArrayList<String> values = new ArrayList<String>();
        Cursor cursor = resolver().query(uri("eLibrary", "metavalues/" + driveId), new String[]{"text_value"},
                "prop_id=? AND text_value IS NOT NULL", new String[]{String.valueOf(id)}, "text_value ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext())
                    values.add(cursor.getString(0));
            } finally {
                cursor.close();
            }
        }
        return values;
    }

    // ---- books ------------------------------------------------------------------------------

    public boolean hasBook(int driveId, long bookId) {
        Cursor cursor = resolver().query(uri("eBook", "book/" + driveId + "/" + bookId), new String[]{"_id"}, null, null, null);
        if (cursor == null)
            return false;
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** The book row (id, location, timestamps) of a book, or null. */
    public Bundle readBook(int driveId, long bookId) {
        Cursor cursor = resolver().query(uri("eBook", "book/" + driveId + "/" + bookId), null, null, null, null);
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            Bundle book = new Bundle();
            book.putLong("id", bookId);
            book.putString("location", DocumentStorageUtils.getStringColumn(cursor, "location", null));
            putLong(book, "timestamp", DocumentStorageUtils.readLongColumn(cursor, "timestamp"));
            putLong(book, "opfTimestamp", DocumentStorageUtils.readLongColumn(cursor, "opf_timestamp"));
            putLong(book, "coverTimestamp", DocumentStorageUtils.readLongColumn(cursor, "cover_timestamp"));
            return book;
        } finally {
            cursor.close();
        }
    }

    private static void putLong(Bundle bundle, String key, Long value) {
        if (value != null)
            bundle.putLong(key, value.longValue());
    }

    /**
     * The metadata of one book: for each property (all, or those named) a Bundle with the
     * property's info and "values", an array of Bundles each holding one "value" (String) in
     * sequence order. Properties without a value get no entry.
     */
    public Bundle loadMetadata(int driveId, long bookId, String[] propNames) {
        LinkedHashMap props = getPropertyInfo(driveId, null, propNames, true, true);
        HashMap<Long, Bundle> byId = new HashMap<Long, Bundle>();
        for (Object prop : props.values())
            byId.put(((Bundle) prop).getLong("id"), (Bundle) prop);
        LinkedHashMap<String, ArrayList<String>> values = new LinkedHashMap<String, ArrayList<String>>();
        Cursor cursor = resolver().query(uri("eLibrary", "metavalues/" + driveId + "/" + bookId), null, null, null, "prop_id ASC, sequence ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Long propId = DocumentStorageUtils.readLongColumn(cursor, "prop_id");
                    Bundle prop = propId != null ? byId.get(propId) : null;
                    if (prop == null)
                        continue;
                    String value = valueText(cursor, prop.getString("datatype"));
                    if (value == null)
                        continue;
                    ArrayList<String> list = values.get(prop.getString("name"));
                    if (list == null) {
                        list = new ArrayList<String>();
                        values.put(prop.getString("name"), list);
                    }
                    list.add(value);
                }
            } finally {
                cursor.close();
            }
        }
        Bundle metadata = new Bundle();
        for (Map.Entry<String, ArrayList<String>> entry : values.entrySet()) {
            Bundle prop = new Bundle((Bundle) props.get(entry.getKey()));
            ArrayList<String> list = entry.getValue();
            Parcelable[] items = new Parcelable[list.size()];
            for (int i = 0; i < items.length; i++) {
                Bundle item = new Bundle();
                item.putString("value", list.get(i));
                items[i] = item;
            }
            prop.putParcelableArray("values", items);
            metadata.putBundle(entry.getKey(), prop);
        }
        return metadata;
    }

    /** A metavalue row's value as text: text_value for text properties, num_value otherwise. */
    private static String valueText(Cursor cursor, String datatype) {
        if (datatype == null || "text".equals(datatype))
            return DocumentStorageUtils.getStringColumn(cursor, "text_value", null);
        Double number = DocumentStorageUtils.readDoubleNumValue(cursor);
        if (number == null)
            return null;
        if ("float".equals(datatype))
            return String.valueOf(number.doubleValue());
        return String.valueOf(number.longValue());
    }

    /**
     * Up to limit books (id and location) whose id is above afterId, in id order, or null when
     * there are none: the batches the deleted-books scan walks through.
     */
    public List<Bundle> booksBefore(int driveId, long afterId, int limit) {
        Bundle args = new Bundle();
        args.putString("android:query-arg-sql-selection", "_id>?");
        args.putStringArray("android:query-arg-sql-selection-args", new String[]{String.valueOf(afterId)});
        args.putString("android:query-arg-sql-sort-order", "_id ASC");
        args.putString("android:query-arg-limit", String.valueOf(limit));
        Cursor cursor = resolver().query(uri("eBook", "books/" + driveId), new String[]{"_id", "location"}, args, null);
        if (cursor == null)
            return null;
        ArrayList<Bundle> books = new ArrayList<Bundle>();
        try {
            while (cursor.moveToNext()) {
                Bundle book = new Bundle();
                book.putLong("id", cursor.getLong(0));
                book.putString("location", cursor.getString(1));
                books.add(book);
            }
        } finally {
            cursor.close();
        }
        return books.isEmpty() ? null : books;
    }

    /**
     * Removes the books and everything stored for them: chapters, table of contents, bookmarks,
     * metadata values and reading states.
     */
    public void deleteBooks(int driveId, List<Long> bookIds) {
        ContentResolver resolver = resolver();
        for (Long id : bookIds) {
            String bookPath = driveId + "/" + id;
            removeStates(driveId, id.longValue());
            resolver.delete(uri("eBook", "chapters/" + bookPath), null, null);
            resolver.delete(uri("eBook", "tocitems/" + bookPath), null, null);
            resolver.delete(uri("eBook", "bookmarks/" + bookPath), null, null);
            resolver.delete(uri("eLibrary", "metavalues/" + bookPath), null, null);
            resolver.delete(uri("eBook", "book/" + bookPath), null, null);
        }
    }

    /** Deletes a book's reading states (its bstate row and its chapters' cstate rows). */
    private int removeStates(int driveId, long bookId) {
        ContentResolver resolver = resolver();
        int removed = resolver.delete(uri("eReader", "bstates/" + driveId), "book_id=?", new String[]{String.valueOf(bookId)});
        removed += resolver.delete(uri("eReader", "cstates/" + driveId + "/" + bookId), null, null);
        return removed;
    }

    /**
     * Removes the books from the library, for its remove command (RemoveContinuesTask): their rows
     * and everything stored for them go, the files stay. True when every book was handled.
     */
    public Boolean removeContinues(int driveId, ArrayList bookIds) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (Object id : bookIds)
            ids.add(((Number) id).longValue());
        deleteBooks(driveId, ids);
        return Boolean.TRUE;
    }

    /**
     * The id of a metadata property, added to the drive's properties from definition (a Bundle
     * with name, datatype, multiValued, format, displayName and flags, as
     * BookMetadataHelper.getFieldDefinition gives) when it is not there yet. 0 when neither works.
     */
    public long ensureProp(int driveId, String name, Bundle definition) {
        long id = propId(driveId, name);
        if (id > 0 || definition == null || definition.getString("datatype") == null)
            return id;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("datatype", definition.getString("datatype"));
        values.put("multi_valued", definition.getBoolean("multiValued"));
        if (definition.getString("format") != null)
            values.put("format", definition.getString("format"));
        if (definition.getString("displayName") != null)
            values.put("display_name", definition.getString("displayName"));
        values.put("flags", definition.getInt("flags"));
        Uri inserted = resolver().insert(uri("eLibrary", "metaprops/" + driveId), values);
        return inserted != null ? Long.parseLong(inserted.getLastPathSegment()) : 0L;
    }

    /**
     * Replaces a book's values of one property by the given ones (text, or numbers for the other
     * datatypes), in order. Values the user set by hand (override) stay unless force is set.
     */
    public void setValues(int driveId, long bookId, long propId, String datatype, List<String> values, boolean force) {
        String valuesPath = "metavalues/" + driveId + "/" + bookId + "/" + propId;
        if (!force) {
            Cursor cursor = resolver().query(uri("eLibrary", valuesPath), new String[]{"_id"}, "override=1", null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst())
                        return;
                } finally {
                    cursor.close();
                }
            }
        }
        resolver().delete(uri("eLibrary", valuesPath), null, null);
        int sequence = 0;
        for (String value : values) {
            ContentValues row = new ContentValues();
            row.put("sequence", sequence);
            row.put("override", force);
            if (datatype == null || "text".equals(datatype)) {
                row.put("text_value", value);
            } else {
                try {
                    row.put("num_value", Double.valueOf(value));
                } catch (NumberFormatException e) {
                    continue;
                }
            }
            if (resolver().insert(uri("eLibrary", valuesPath), row) != null)
                sequence++;
        }
    }

    /**
     * Records that reading a book stopped: its navigation history goes to the book's bstate row,
     * the page reached to its "page" value (when above 0) and the time to "lastOpened". Returns
     * "success" and, under "metadata", the book's "page" property as loadMetadata gives it (null
     * when the book has no page yet).
     */
    public Bundle updateMetadata(int driveId, int page, long bookId, String history) {
        ContentValues state = new ContentValues();
        state.put("history", history);
        Uri stateUri = uri("eReader", "bstate/" + driveId + "/0/" + bookId);
        if (resolver().update(stateUri, state, null, null) <= 0)
            resolver().insert(stateUri, state);
        long pageId = 0L;
        if (page > 0) {
            pageId = ensureProp(driveId, "page", BookMetadataHelper.getFieldDefinition("page"));
            if (pageId > 0)
                setValues(driveId, bookId, pageId, "int", java.util.Collections.singletonList(String.valueOf(page)), true);
        }
        long openedId = ensureProp(driveId, "lastOpened", BookMetadataHelper.getFieldDefinition("lastOpened"));
        if (openedId > 0)
            setValues(driveId, bookId, openedId, "int",
                    java.util.Collections.singletonList(String.valueOf(System.currentTimeMillis())), true);
        Bundle result = new Bundle();
        result.putBoolean("success", (page <= 0 || pageId > 0) && openedId > 0);
        result.putBundle("metadata", loadMetadata(driveId, bookId, new String[]{"page"}).getBundle("page"));
        return result;
    }

    /**
     * Saves edited metadata of one book. Flag 1 writes the field Bundles (name, datatype,
     * multiValued, "values" as loadMetadata gives them) as the user's own values; options, when
     * given, holds per field how the values meet the stored ones (0 add, 1 remove, 2 replace; a
     * field without an option is replaced). Flag 2 sets the book's own cover from the image at
     * coverPath, or drops it when coverPath is null. Returns "success" and the book's
     * "metadata" (loadMetadata) after the save.
     */
    public Bundle saveMetadata(int driveId, long bookId, int flags, Bundle[] fields, Bundle options, String coverPath) {
        boolean success = true;
        if ((flags & 1) != 0 && fields != null) {
            Bundle stored = loadMetadata(driveId, bookId, null);
            for (Bundle field : fields) {
                if (field == null || field.getString("name") == null)
                    continue;
                String name = field.getString("name");
                Bundle definition = BookMetadataHelper.getFieldDefinition(name);
                long propId = ensureProp(driveId, name, definition != null ? definition : field);
                if (propId <= 0) {
                    success = false;
                    continue;
                }
                ArrayList<String> values = textValues(field);
                int option = options != null && options.containsKey(name) ? options.getInt(name) : 2;
                if (option != 2) {
                    ArrayList<String> current = textValues(stored.getBundle(name));
                    if (option == 0) {
                        for (String value : values)
                            if (!current.contains(value))
                                current.add(value);
                    } else {
                        current.removeAll(values);
                    }
                    values = current;
                }
                Bundle prop = (Bundle) getPropertyInfo(driveId, null, new String[]{name}, true, true).get(name);
                setValues(driveId, bookId, propId, prop != null ? prop.getString("datatype") : field.getString("datatype"), values, true);
            }
        }
        if ((flags & 2) != 0)
            success &= saveCover(driveId, bookId, coverPath);
        Bundle result = new Bundle();
        result.putBoolean("success", success);
        result.putBundle("metadata", loadMetadata(driveId, bookId, null));
        return result;
    }

    /** The "value" of each Bundle in a field's "values", in order. */
    private static ArrayList<String> textValues(Bundle field) {
        ArrayList<String> values = new ArrayList<String>();
        Parcelable[] items = field != null ? field.getParcelableArray("values") : null;
        if (items != null)
            for (Parcelable item : items) {
                String value = ((Bundle) item).getString("value");
                if (value != null && value.length() > 0)
                    values.add(value);
            }
        return values;
    }

    /**
     * Copies the image at coverPath to the book's user cover (or deletes that when coverPath is
     * null), drops the book's cached cover images and stamps the book's cover_timestamp.
     */
    private boolean saveCover(int driveId, long bookId, String coverPath) {
        File userCover = BookMetadataHelper.getFileForId(BookMetadataHelper.getUserCoverDir(context, driveId), bookId);
        boolean saved;
        if (coverPath == null) {
            saved = !userCover.exists() || userCover.delete();
        } else {
            File dir = userCover.getParentFile();
            if (dir != null && !dir.isDirectory())
                dir.mkdirs();
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = resolver().openInputStream(DocumentStorageUtils.pathToUri(context, coverPath, false));
                out = new FileOutputStream(userCover);
                byte[] buffer = new byte[8192];
                int count;
                while (in != null && (count = in.read(buffer)) > 0)
                    out.write(buffer, 0, count);
                saved = in != null;
            } catch (Exception e) {
                saved = false;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        String coverDir = BookMetadataHelper.getCoverDir(context, driveId);
        for (int bucket = 0; bucket < MultiRoleHelper.coverWidths.length; bucket++)
            BookMetadataHelper.getCachedCoverFile(context, coverDir, bookId, bucket).delete();
        ContentValues values = new ContentValues();
        values.put("cover_timestamp", System.currentTimeMillis());
        resolver().update(uri("eBook", "book/" + driveId + "/" + bookId), values, null, null);
        return saved;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- saved searches ---------------------------------------------------------------------

    /**
     * Stores a saved search (args: id, name, query, sortProp, sortAsc, limit): a new one when id
     * is not above 0, else the existing one keeps its name and takes the rest. Returns the search
     * as stored (see loadSavedSearches), or null when the provider refused it. reload false
     * returns null.
     */
    public Bundle saveQuery(Bundle args, int driveId, boolean reload) {
        long id = args.getLong("id");
        ContentValues values = new ContentValues();
        values.put("query", args.getString("query"));
        values.put("sort_prop", args.getString("sortProp"));
        values.put("sort_asc", args.getBoolean("sortAsc"));
        int limit = args.getInt("limit");
        if (limit > 0)
            values.put("search_limit", limit);
        else
            values.putNull("search_limit");
        if (id > 0) {
            if (resolver().update(uri("eLibrary", "search/" + driveId + "/" + id), values, null, null) <= 0)
                return null;
        } else {
            values.put("name", args.getString("name"));
            Uri inserted = resolver().insert(uri("eLibrary", "searches/" + driveId), values);
            if (inserted == null)
                return null;
            id = Long.parseLong(inserted.getLastPathSegment());
        }
        return reload ? savedSearch(driveId, id) : null;
    }

    /** Renames a saved search; returns it as stored then, or null when the rename failed. */
    public Bundle renameQuery(int driveId, long id, String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        if (resolver().update(uri("eLibrary", "search/" + driveId + "/" + id), values, "name=?", new String[]{oldName}) <= 0)
            return null;
        return savedSearch(driveId, id);
    }

    private Bundle savedSearch(int driveId, long id) {
        for (Bundle search : loadSavedSearches(driveId).values())
            if (search.getLong("id") == id)
                return search;
        return null;
    }

    // ---- book lists -------------------------------------------------------------------------

    /**
     * The drive's stored sort for the query in args: when sortProp holds no property, the sort
     * saved for that query (qstate, by saved search id or by predefined name) is read into
     * sortProp and sortAsc; otherwise the given sort is saved for it. reset drops the saved sort
     * first.
     */
    public void applySort(int driveId, Bundle args, ResultHolder sortProp, ResultHolder sortAsc, boolean reset) {
        if (args == null)
            return;
        long searchId = args.getLong("id");
        String name = args.getString("name");
        Uri stateUri;
        if (searchId > 0)
            stateUri = uri("eLibrary", "qstate/" + driveId + "/0/" + searchId);
        else if (name != null)
            stateUri = uri("eLibrary", "qstate/" + driveId + "/" + Uri.encode(name));
        else
            return;
        ContentResolver resolver = resolver();
        if (reset)
            resolver.delete(stateUri, null, null);
        if (sortProp.value == null) {
            Cursor cursor = resolver.query(stateUri, new String[]{"sort_prop", "sort_asc"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        sortProp.value = cursor.getString(0);
                        sortAsc.value = Boolean.valueOf(cursor.getInt(1) != 0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("sort_prop", (String) sortProp.value);
            values.put("sort_asc", Boolean.TRUE.equals(sortAsc.value));
            if (resolver.update(stateUri, values, null, null) <= 0)
                resolver.insert(stateUri, values);
        }
    }

    /** The drive's saved searches by name, each a Bundle with id, name, query, sortProp, sortAsc and limit. */
    public LinkedHashMap<String, Bundle> loadSavedSearches(int driveId) {
        LinkedHashMap<String, Bundle> searches = new LinkedHashMap<String, Bundle>();
        Cursor cursor = resolver().query(uri("eLibrary", "searches/" + driveId), null, null, null, "_id ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Bundle search = new Bundle();
                    search.putLong("id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    String name = DocumentStorageUtils.getStringColumn(cursor, "name", null);
                    search.putString("name", name);
                    search.putString("query", DocumentStorageUtils.getStringColumn(cursor, "query", null));
                    search.putString("sortProp", DocumentStorageUtils.getStringColumn(cursor, "sort_prop", null));
                    Integer asc = DocumentStorageUtils.readIntColumn(cursor, "sort_asc", 0);
                    search.putBoolean("sortAsc", asc != null && asc.intValue() != 0);
                    Integer limit = DocumentStorageUtils.readIntColumn(cursor, "search_limit", 0);
                    search.putInt("limit", limit != null ? limit.intValue() : 0);
                    searches.put(name, search);
                }
            } finally {
                cursor.close();
            }
        }
        return searches;
    }

    /**
     * Runs the book query in args ("query", a search expression; empty for every book) sorted by
     * sortProp, and returns the metavalue rows of the found books for the properties named in
     * columns (all when null). The SearchQueryBuilder goes to builderOut, so the caller can drop
     * the temporary tables of the saved searches the query named (deleteSavedSearches).
     */
    public Cursor queryBooks(int driveId, String[] columns, Bundle args, ResultHolder sortProp, Boolean sortAsc,
                             String groupKey, Integer limit, LinkedHashMap tagMap, ResultHolder builderOut) {
        String expression = args != null ? args.getString("query") : null;
        if (expression == null)
            expression = "";
        String sort = (String) sortProp.value;
        boolean ascending = Boolean.TRUE.equals(sortAsc);
        // Predefined "P:n" queries named in the expression take the library's list limit.
        Bundle libConfig = getLibConfig(driveId);
        int listLimit = libConfig != null ? libConfig.getInt("listLimit") : 0;
        SearchQueryBuilder builder = new SearchQueryBuilder(context, driveId, null, columns, expression,
                (LinkedHashMap<String, Bundle>) tagMap, loadSavedSearches(driveId), sort, ascending, limit, listLimit);
        builderOut.value = builder;
        ContentResolver resolver = resolver();
        // Nested saved searches come first in the list, so each table exists before one that reads it.
        for (SubQuery sub : builder.subQueries) {
            Cursor made = resolver.query(sub.uri, null, sub.query,
                    new String[]{sub.sortPropId, sub.sortColumn, sub.sortDirection, sub.limit}, null);
            if (made != null)
                made.close();
        }
        String selection = builder.buffer.length() > 0 ? builder.buffer.toString() : "SELECT _id AS book_id FROM book";
        String[] sortArgs = builder.getSortArguments();
        String[] projection = null;
        if (builder.propIds.length > 0) {
            projection = new String[builder.propIds.length];
            for (int i = 0; i < projection.length; i++)
                projection[i] = String.valueOf(builder.propIds[i]);
        }
        return resolver.query(uri("eLibrary", "metavalues/" + driveId + "/booklist"), projection, selection,
                new String[]{sortArgs[0], sortArgs[1], sortArgs[2], limit != null ? String.valueOf(limit.intValue()) : null}, null);
    }

    /**
     * Folds the metavalue rows of queryBooks into one Bundle per book, in the rows' order: "id"
     * and, per property, its value under the property's name (String for text, long for a date,
     * int for another int, double for float, boolean for bool; a String array for a multi-valued
     * property), and under "metadata" the book's properties as loadMetadata gives them (the
     * shape the library's list items are shown from).
     */
    public static ArrayList readBooks(Cursor cursor, LinkedHashMap tagMap) {
        HashMap<Long, Bundle> propsById = new HashMap<Long, Bundle>();
        for (Object prop : tagMap.values())
            propsById.put(((Bundle) prop).getLong("id"), (Bundle) prop);
        LinkedHashMap<Long, Bundle> books = new LinkedHashMap<Long, Bundle>();
        LinkedHashMap<Long, LinkedHashMap<String, ArrayList<String>>> multi = new LinkedHashMap<Long, LinkedHashMap<String, ArrayList<String>>>();
        LinkedHashMap<Long, LinkedHashMap<String, ArrayList<String>>> shown = new LinkedHashMap<Long, LinkedHashMap<String, ArrayList<String>>>();
        while (cursor.moveToNext()) {
            Long bookId = DocumentStorageUtils.readLongColumn(cursor, "book_id");
            if (bookId == null)
                continue;
            Bundle book = books.get(bookId);
            if (book == null) {
                book = new Bundle();
                book.putLong("id", bookId.longValue());
                books.put(bookId, book);
            }
            Long propId = DocumentStorageUtils.readLongColumn(cursor, "prop_id");
            Bundle prop = propId != null ? propsById.get(propId) : null;
            if (prop == null)
                continue;
            String name = prop.getString("name");
            String datatype = prop.getString("datatype");
            addValue(shown, bookId, name, valueText(cursor, datatype));
            if (prop.getBoolean("multiValued")) {
                addValue(multi, bookId, name, valueText(cursor, datatype));
            } else if (datatype == null || "text".equals(datatype)) {
                book.putString(name, DocumentStorageUtils.getStringColumn(cursor, "text_value", null));
            } else {
                Double number = DocumentStorageUtils.readDoubleNumValue(cursor);
                if (number == null)
                    continue;
                if ("float".equals(datatype))
                    book.putDouble(name, number.doubleValue());
                else if ("bool".equals(datatype))
                    book.putBoolean(name, number.doubleValue() != 0);
                else if ("date".equals(prop.getString("format")))
                    book.putLong(name, number.longValue());
                else
                    book.putInt(name, number.intValue());
            }
        }
        for (Map.Entry<Long, LinkedHashMap<String, ArrayList<String>>> entry : multi.entrySet()) {
            Bundle book = books.get(entry.getKey());
            for (Map.Entry<String, ArrayList<String>> list : entry.getValue().entrySet())
                book.putStringArray(list.getKey(), list.getValue().toArray(new String[0]));
        }
        LinkedHashMap<String, Bundle> propsByName = new LinkedHashMap<String, Bundle>();
        for (Bundle prop : propsById.values())
            propsByName.put(prop.getString("name"), prop);
        for (Map.Entry<Long, Bundle> entry : books.entrySet()) {
            Bundle metadata = new Bundle();
            LinkedHashMap<String, ArrayList<String>> lists = shown.get(entry.getKey());
            if (lists != null)
                for (Map.Entry<String, ArrayList<String>> list : lists.entrySet()) {
                    Bundle prop = new Bundle(propsByName.get(list.getKey()));
                    Parcelable[] items = new Parcelable[list.getValue().size()];
                    for (int i = 0; i < items.length; i++) {
                        Bundle item = new Bundle();
                        item.putString("value", list.getValue().get(i));
                        items[i] = item;
                    }
                    prop.putParcelableArray("values", items);
                    metadata.putBundle(list.getKey(), prop);
                }
            entry.getValue().putBundle("metadata", metadata);
        }
        return new ArrayList<Bundle>(books.values());
    }

    /** Adds text, when not null, to the values of book bookId under name. */
    private static void addValue(LinkedHashMap<Long, LinkedHashMap<String, ArrayList<String>>> values, Long bookId, String name, String text) {
        if (text == null)
            return;
        LinkedHashMap<String, ArrayList<String>> lists = values.get(bookId);
        if (lists == null) {
            lists = new LinkedHashMap<String, ArrayList<String>>();
            values.put(bookId, lists);
        }
        ArrayList<String> list = lists.get(name);
        if (list == null) {
            list = new ArrayList<String>();
            lists.put(name, list);
        }
        list.add(text);
    }

    /** The values of a book under a property, whether it holds one value or several. */
    private static String[] valuesOf(Bundle book, String key) {
        Object value = book.get(key);
        if (value instanceof String[])
            return (String[]) value;
        return value != null ? new String[]{value.toString()} : new String[0];
    }

    /**
     * Shapes a read book list for the library's list (ELibraryFragment, LibraryGridAdapter).
     * Without groupKey the books stay as they are. With groupKey, each value of that property
     * gives one group Bundle ("groupProp", "groupValue" and its books under "groupBookList"), in
     * order of first appearance, followed by the books without a value; groupCount receives the
     * number of groups. Each book carries "bookSelected" when its id is a key of the selection's
     * map. selectAction 1 first selects every book of the list shown: the group named groupName,
     * or the top level when groupName is null.
     */
    public static ArrayList prepareBooks(ArrayList books, String groupKey, String groupName, ResultHolder groupCount,
                                         Object selection, int selectAction) {
        if (books == null)
            return null;
        ResultHolder holder = selection instanceof ResultHolder ? (ResultHolder) selection : null;
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        LinkedHashMap<String, ArrayList<Bundle>> groups = new LinkedHashMap<String, ArrayList<Bundle>>();
        for (Object item : books) {
            Bundle book = (Bundle) item;
            String[] values = groupKey != null ? valuesOf(book, groupKey) : new String[0];
            if (values.length == 0)
                list.add(book);
            for (String value : values) {
                ArrayList<Bundle> group = groups.get(value);
                if (group == null) {
                    group = new ArrayList<Bundle>();
                    groups.put(value, group);
                }
                group.add(book);
            }
        }
        groupCount.value = Integer.valueOf(groups.size());
        if (selectAction == 1 && holder != null) {
            ArrayList<Bundle> shown = groupName != null && groups.containsKey(groupName) ? groups.get(groupName) : list;
            Map selected = holder.value instanceof Map ? (Map) holder.value : new LinkedHashMap();
            for (Bundle book : shown)
                selected.put(Long.valueOf(book.getLong("id")), Long.valueOf(book.getLong("id")));
            holder.value = selected;
        }
        Map selected = holder != null && holder.value instanceof Map ? (Map) holder.value : null;
        for (Object item : books) {
            Bundle book = (Bundle) item;
            book.putBoolean("bookSelected", selected != null && selected.containsKey(Long.valueOf(book.getLong("id"))));
        }
        ArrayList<Bundle> groupList = new ArrayList<Bundle>();
        for (Map.Entry<String, ArrayList<Bundle>> group : groups.entrySet()) {
            Bundle bundle = new Bundle();
            bundle.putString("groupProp", groupKey);
            bundle.putString("groupValue", group.getKey());
            bundle.putParcelableArrayList("groupBookList", group.getValue());
            groupList.add(bundle);
        }
        groupList.addAll(list);
        return groupList;
    }

    /**
     * Shapes the books already loaded again, after the grouping or the selection changed
     * (PrepareBooksTask): as prepareBooks.
     */
    public static ArrayList prepareBookList(ArrayList books, String groupKey, String groupName, ResultHolder groupCount,
                                            Object selection, int selectAction) {
        return prepareBooks(books, groupKey, groupName, groupCount, selection, selectAction);
    }

    /**
     * Opens a book for the reader: the file at bookUri is imported (or refreshed) first, then
     * the result holds under "book" its id, location, timestamps, "metadata" (loadMetadata's
     * Bundles as an array), "pages" (its "pages" value, else its chapters' pages), "chapters"
     * (id, location, contentType, sequence, "pages" and "pageOffset" of each chapter in order),
     * "hasToc" and "history" (the reading history stored when it was last closed). Null when the
     * book can't be read.
     */
    public Bundle openBook(int driveId, Uri bookUri, CancellationSignal signal) {
        long bookId = 0;
        // A library book (content://<pkg>.provider.eBook/book/<drive>/<id>) is opened by its id;
        // a book file another app hands over is imported first.
        boolean library = (context.getPackageName() + ".provider.eBook").equals(bookUri.getAuthority());
        if (library)
            bookId = Long.parseLong(bookUri.getLastPathSegment());
        else
            new BookImporter(driveId, bookUri, signal).sync(context, this, null);
        Cursor found = library ? null : resolver().query(uri("eBook", "book/" + driveId + "/" + Uri.encode(BookImporter.locationOf(context, bookUri))), new String[]{"_id"}, null, null, null);
        if (found != null) {
            try {
                if (found.moveToFirst())
                    bookId = found.getLong(0);
            } finally {
                found.close();
            }
        }
        Bundle book = bookId > 0 ? readBook(driveId, bookId) : null;
        if (book == null)
            return null;
        Bundle metadata = loadMetadata(driveId, bookId, null);
        Parcelable[] entries = new Parcelable[metadata.size()];
        int index = 0;
        for (String name : metadata.keySet())
            entries[index++] = metadata.getBundle(name);
        book.putParcelableArray("metadata", entries);
        Bundle pages = metadata.getBundle("pages");
        Parcelable[] pageValues = pages != null ? pages.getParcelableArray("values") : null;
        if (pageValues != null && pageValues.length > 0) {
            try {
                book.putInt("pages", Integer.parseInt(((Bundle) pageValues[0]).getString("value")));
            } catch (NumberFormatException ignored) {
            }
        }
        ArrayList<Bundle> chapters = new ArrayList<Bundle>();
        Cursor cursor = resolver().query(uri("eBook", "chapters/" + driveId + "/" + bookId), null, null, null, "sequence ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Bundle chapter = new Bundle();
                    chapter.putLong("id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    chapter.putString("location", DocumentStorageUtils.getStringColumn(cursor, "location", null));
                    chapter.putString("contentType", DocumentStorageUtils.getStringColumn(cursor, "content_type", null));
                    Integer sequence = DocumentStorageUtils.readIntColumn(cursor, "sequence", 0);
                    chapter.putInt("sequence", sequence != null ? sequence.intValue() : 0);
                    // One page per 1024 packed bytes of the chapter, at least one.
                    Long packed = DocumentStorageUtils.readLongColumn(cursor, "packed_size");
                    chapter.putInt("pages", (int) Math.max(1L, ((packed != null ? packed.longValue() : 0L) + 1023L) / 1024L));
                    chapters.add(chapter);
                }
            } finally {
                cursor.close();
            }
        }
        // A page count from the metadata is shared out over the chapters by their pages; else the
        // book has the chapters' pages. "pageOffset" counts the book's pages before a chapter.
        int total = 0;
        for (Bundle chapter : chapters)
            total += chapter.getInt("pages");
        int bookPages = book.getInt("pages") > 0 ? book.getInt("pages") : total;
        long before = 0;
        for (Bundle chapter : chapters) {
            int offset = (int) (before * bookPages / total);
            before += chapter.getInt("pages");
            chapter.putInt("pageOffset", offset);
            chapter.putInt("pages", (int) (before * bookPages / total) - offset);
        }
        if (total > 0)
            book.putInt("pages", bookPages);
        book.putParcelableArray("chapters", chapters.toArray(new Parcelable[0]));
        Cursor toc = resolver().query(uri("eBook", "tocitems/" + driveId + "/" + bookId), new String[]{"_id"}, null, null, null);
        boolean hasToc = false;
        if (toc != null) {
            try {
                hasToc = toc.moveToFirst();
            } finally {
                toc.close();
            }
        }
        book.putBoolean("hasToc", hasToc);
        Cursor state = resolver().query(uri("eReader", "bstates/" + driveId), new String[]{"history"}, "book_id=?",
                new String[]{String.valueOf(bookId)}, null);
        if (state != null) {
            try {
                if (state.moveToFirst() && !state.isNull(0))
                    book.putString("history", state.getString(0));
            } finally {
                state.close();
            }
        }
        Bundle result = new Bundle();
        result.putBundle("book", book);
        return result;
    }

    // ---- covers and files -------------------------------------------------------------------

    /** Same as getDocumentId: where the book to export is. */
    public String readPosition(int driveId, long bookId) {
        return getDocumentId(driveId, bookId);
    }

    /** The location of a book (its file path or document URI), or null. */
    public String getDocumentId(int driveId, long bookId) {
        Bundle book = readBook(driveId, bookId);
        return book != null ? book.getString("location") : null;
    }

    /**
     * Whether work on the file or document at location takes the library lock exclusively: true
     * for a remote document (BookEntry.isRemote), which the tasks read one at a time. The book
     * tasks ask this under four names (exists, isBookOpen, isLockRequired, matchesBook) before
     * they take the lock.
     */
    public boolean isLockRequired(String location) {
        return location != null && new BookEntry(12, null, context, location).isRemote;
    }

    /** Same as isLockRequired. */
    public boolean exists(String location) {
        return isLockRequired(location);
    }

    /** Same as isLockRequired. */
    public boolean isBookOpen(String location) {
        return isLockRequired(location);
    }

    /** Same as isLockRequired. */
    public boolean matchesBook(String location) {
        return isLockRequired(location);
    }

    /**
     * A book's cover at the size of densityBucket: the user's own cover, else the cover image
     * inside the book, through the cover cache. bookCoverOnly takes the image inside the book
     * alone, without the user's cover and the cache (what the cover is once the user's is
     * dropped).
     */
    public static Bitmap loadBitmap(BookStore store, int driveId, long bookId, String location, boolean bookCoverOnly,
                                    int densityBucket, CancellationSignal signal) {
        Context context = store.context;
        return BookMetadataHelper.loadCoverBitmap(context,
                bookCoverOnly ? null : BookMetadataHelper.getCoverDir(context, driveId),
                bookCoverOnly ? null : BookMetadataHelper.getUserCoverDir(context, driveId),
                bookId, densityBucket, location, store.coverHref(driveId, bookId), false, null, signal, null);
    }

    /**
     * The book's current cover (the user's own, else the one inside the book) read afresh,
     * neither from nor into the cover cache, for the metadata editor. skipRemote leaves a remote
     * book unopened. defaultsMask is the callers' defaults mask; every argument is given here.
     */
    public static Bitmap loadScaledBitmap(BookStore store, int driveId, long bookId, String location, int densityBucket,
                                          boolean skipRemote, CancellationSignal signal, int defaultsMask) {
        Context context = store.context;
        return BookMetadataHelper.loadCoverBitmap(context, null, BookMetadataHelper.getUserCoverDir(context, driveId),
                bookId, densityBucket, location, store.coverHref(driveId, bookId), skipRemote, null, signal, null);
    }

    /** The book's "cover" value: the path of its cover image inside the book, or null. */
    private String coverHref(int driveId, long bookId) {
        Bundle cover = loadMetadata(driveId, bookId, new String[]{"cover"}).getBundle("cover");
        Parcelable[] values = cover != null ? cover.getParcelableArray("values") : null;
        return values != null && values.length > 0 ? ((Bundle) values[0]).getString("value") : null;
    }

    /**
     * The font-file filter for a family (null: any family) and style mask. defaultsMask is the
     * callers' mask of defaulted arguments: 3 leaves both at their defaults, any family and all
     * four styles.
     */
    public static ExportResult createFilter(BookStore store, String familyName, int defaultsMask) {
        return new StyleFontFilter(store, familyName, 15);
    }

    /**
     * Writes the entries (Bundles) to dir/fileName, one "key=value" line each from their two
     * fields ("key= " for a bundled item switched off; none for one switched on), replacing the
     * file; an empty list deletes it. False when the file could not be written.
     */
    public static boolean saveEntries(ArrayList entries, File dir, String fileName, String keyField, String valueField) {
        File file = new File(dir, fileName);
        if (entries.isEmpty())
            return !file.exists() || file.delete();
        if (!dir.isDirectory() && !dir.mkdirs())
            return false;
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (Object item : entries) {
                Bundle entry = (Bundle) item;
                String key = entry.getString(keyField);
                String value = entry.getString(valueField);
                if (key == null || value == null)
                    continue;
                // an item the app brings is written only when switched off, with a blank value (the
                // readers skip a line that ends at its "=")
                if (entry.getBoolean("bundled")) {
                    if (!entry.getBoolean("disabled"))
                        continue;
                    value = " ";
                }
                writer.write(key);
                writer.write('=');
                writer.write(value);
                writer.write('\n');
            }
            writer.close();
            writer = null;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    // ---- package documents and export -------------------------------------------------------

    /**
     * Exports books into the reader settings' export folder (exportDirPath): the book bookId
     * (location, when known), or every book of the drive when bookId is 0. The flags are the
     * export dialog's boxes in order: includeAnnotations and includeMetadata choose what the
     * exported files carry (the bookmarks; the library's metadata), exportMetadata writes
     * "name.json", exportFile the rebuilt .epub (with its cover, title page and package
     * document) and the cover image, exportCalibre the package document "name.opf". True when
     * every book was exported; a book in the export folder itself gives
     * TargetDirConflictException, an export folder that can't be written BookPathException.
     */
    public Boolean fetchBookData(int driveId, long bookId, String location, boolean includeAnnotations,
                                 boolean includeMetadata, boolean exportMetadata, boolean exportFile,
                                 boolean exportCalibre) {
        Bundle config = getReaderConfig(driveId);
        String exportDir = config != null ? config.getString("exportDirPath") : null;
        if (exportDir == null)
            return Boolean.FALSE;
        if (DocumentStorageUtils.isFilePath(context, exportDir))
            new File(exportDir).mkdirs();
        if (!FileAccessUtils.isWritable(context, exportDir, true))
            throw sneakyThrow(new BookPathException(exportDir));
        ArrayList<Bundle> books = new ArrayList<Bundle>();
        if (bookId > 0) {
            Bundle book = new Bundle();
            book.putLong("id", bookId);
            book.putString("location", location != null ? location : getDocumentId(driveId, bookId));
            books.add(book);
        } else {
            for (List<Bundle> batch = booksBefore(driveId, 0, 100); batch != null;
                 batch = booksBefore(driveId, batch.get(batch.size() - 1).getLong("id"), 100))
                books.addAll(batch);
        }
        boolean success = true;
        for (Bundle book : books) {
            long id = book.getLong("id");
            String bookLocation = book.getString("location");
            if (bookLocation == null) {
                success = false;
                continue;
            }
            BookEntry bookDoc = new BookEntry(12, null, context, bookLocation);
            String baseName = bookDoc.name != null ? StringUtils.substringBeforeLast(bookDoc.name, ".", 6) : String.valueOf(id);
            if (exportMetadata)
                success &= writeJson(driveId, id, exportDir, baseName, includeMetadata, includeAnnotations);
            if (exportFile || exportCalibre) {
                try {
                    success &= writePackage(driveId, id, bookLocation, exportDir, includeMetadata, exportFile,
                            exportCalibre ? baseName + ".opf" : null, true);
                } catch (SameFolderException e) {
                    throw new TargetDirConflictException();
                }
            }
        }
        return Boolean.valueOf(success);
    }

    /**
     * Writes the book's library metadata back into its own package document after an edit:
     * inside an .epub the archive is rebuilt with the rewritten OPF, a loose .opf is rewritten.
     * The new file is made in the cache folder (OpfBook writes into another folder than the
     * book's), copied next to the book under a temp name and then put in the book's place, so a
     * failed step leaves the book's file as it was. A read-only book file gives
     * BookPathException. True when the package document was written.
     */
    public boolean writeBookOpf(int driveId, long bookId) {
        String location = getDocumentId(driveId, bookId);
        if (location == null)
            return false;
        BookEntry bookDoc = new BookEntry(12, null, context, location);
        String name = bookDoc.name;
        if (name == null)
            return false;
        boolean epub = TextUtils2.isEpubFile(bookDoc.resolve());
        // Books of other kinds (.json, .zip) have no package document to write.
        if (!epub && !name.toLowerCase(java.util.Locale.ROOT).endsWith(".opf"))
            return true;
        if (!FileAccessUtils.isWritable(context, location, false))
            throw sneakyThrow(new BookPathException(location));
        File tempDir = new File(context.getCacheDir(), "opf/" + driveId + "_" + bookId);
        AndroidUtils.deletePath(context, tempDir.getPath());
        tempDir.mkdirs();
        try {
            if (!writePackage(driveId, bookId, location, tempDir.getPath(), true, epub, epub ? null : name, false))
                return false;
            File rebuilt = new File(tempDir, name);
            if (!rebuilt.isFile() || rebuilt.length() == 0)
                return false;
            return replaceFile(rebuilt, location);
        } finally {
            AndroidUtils.deletePath(context, tempDir.getPath());
        }
    }

    /**
     * Puts the file made at source in the place of the book at location: a file path gets a temp
     * copy beside it that is then renamed over it; a document URI is written over.
     */
    private boolean replaceFile(File source, String location) {
        if (DocumentStorageUtils.isFilePath(context, location)) {
            File target = new File(location);
            File temp = new File(target.getParentFile(), target.getName() + ".temp");
            if (!copyFile(source, temp.getPath())) {
                temp.delete();
                return false;
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                return false;
            }
            return true;
        }
        return copyFile(source, location);
    }

    private boolean copyFile(File source, String location) {
        InputStream in = null;
        java.io.OutputStream out = null;
        try {
            in = new java.io.FileInputStream(source);
            out = AndroidUtils.openOutputStream(context, location);
            if (out == null)
                return false;
            AndroidUtils.copyStream(in, out, null, null, 28);
            out.close();
            out = null;
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Rewrites a book's package document into outputFolder through OpfBook: with withMetadata the
     * library's values replace the book's own. For an .epub, writeBook rebuilds the archive under
     * the book's name (EpubExporter, with the user's cover and its title page); opfName, when
     * given, is the file the package document is also written to on its own. A loose .opf book is
     * written to opfName alone. copyCover (or writeBook) also puts the cover image beside them.
     * The OPF temp file is removed afterwards. Throws SameFolderException when outputFolder holds
     * the book.
     */
    private boolean writePackage(int driveId, long bookId, String location, String outputFolder, boolean withMetadata,
                                 boolean writeBook, String opfName, boolean copyCover) {
        BookEntry bookDoc = new BookEntry(12, null, context, location);
        OpfBook book = new OpfBook(context, bookId, outputFolder, bookDoc.name, bookDoc);
        EpubExporter params = book.params;
        boolean epub = book.coverCache != null;
        ArrayList<Bundle> fields = new ArrayList<Bundle>();
        if (withMetadata) {
            Bundle metadata = loadMetadata(driveId, bookId, null);
            for (String name : metadata.keySet())
                fields.add(metadata.getBundle(name));
            // A property of the library that the book has no value of was cleared: it goes into
            // the package document empty, so the book's own elements of it are dropped.
            LinkedHashMap props = getPropertyInfo(driveId, null, null, true, true);
            for (Object[] row : OpfBook.OPF_FIELDS) {
                String key = (String) row[0];
                if (!"cover".equals(key) && !"#".equals(key) && props.containsKey(key) && !metadata.containsKey(key)) {
                    Bundle cleared = new Bundle((Bundle) props.get(key));
                    cleared.putParcelableArray("values", new Parcelable[0]);
                    fields.add(cleared);
                }
            }
        }
        book.lookupCache = OpfBook.buildNameMap(fields);
        params.userCoverDirectory = BookMetadataHelper.getUserCoverDir(context, driveId);
        params.coverHref = coverHref(driveId, bookId);
        File userCover = BookMetadataHelper.getFileForId(params.userCoverDirectory, bookId);
        // The user's cover file has no extension, which the package document needs: a copy
        // named after its image type goes in.
        File coverCopy = epub && writeBook && userCover.isFile() ? copyWithImageExtension(userCover, bookId) : null;
        params.tocHref = coverCopy != null ? coverCopy.getPath() : null;
        InputStream firstIn = null;
        InputStream secondIn = null;
        java.io.OutputStream firstOut = null;
        java.io.OutputStream secondOut = null;
        BooleanHolder2 firstSource = new BooleanHolder2(null);
        BooleanHolder2 secondSource = new BooleanHolder2(null);
        String opfTemp = null;
        boolean success = false;
        try {
            if (epub) {
                EpubSource source = LockUtil.openSource(context, location);
                try {
                    ArchiveEntryWrapper entry = EpubMetadata.findOpfEntry(context, source, null, null);
                    if (entry == null)
                        return false;
                    params.opfHref = entry.getName2();
                } finally {
                    AndroidUtils.closeSilently(source);
                }
                book.uriAccess.parse2(context);
                book.uriAccess.ensureDefaults();
                book.uriAccess.prepareCover(context);
                opfTemp = new BookEntry(context, params.getExportDirectory(), params.getBaseFileName().concat(".opf.temp")).resolve();
                if (writeBook) {
                    firstIn = book.uriAccess.openStream(context, firstSource);
                    firstOut = AndroidUtils.openOutputStream(context, opfTemp);
                    book.fileAccess.setStreams(0, book.coverCache, firstIn, firstOut);
                }
                if (opfName != null && writeBook) {
                    // The package document on its own is the second document, read by pathAccess.
                    book.pathAccess.parse2(context);
                    book.pathAccess.ensureDefaults();
                    secondIn = book.pathAccess.openStream(context, secondSource);
                    secondOut = AndroidUtils.openOutputStream(context, new BookEntry(context, params.getExportDirectory(), opfName).resolve());
                    book.fileAccess.setStreams(1, book.secondaryCache, secondIn, secondOut);
                } else if (opfName != null) {
                    firstIn = book.uriAccess.openStream(context, firstSource);
                    firstOut = AndroidUtils.openOutputStream(context, new BookEntry(context, params.getExportDirectory(), opfName).resolve());
                    book.fileAccess.setStreams(0, book.secondaryCache, firstIn, firstOut);
                }
            } else {
                if (opfName == null)
                    return true;
                params.opfHref = bookDoc.name;
                InputStream parsed = AndroidUtils.openInputStream(12, null, context, location);
                try {
                    javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    factory.newSAXParser().parse(parsed, new OpfHandler(book.uriAccess));
                } finally {
                    AndroidUtils.closeSilently(parsed);
                }
                book.uriAccess.ensureDefaults();
                firstIn = AndroidUtils.openInputStream(12, null, context, location);
                firstOut = AndroidUtils.openOutputStream(context, new BookEntry(context, params.getExportDirectory(), opfName).resolve());
                book.fileAccess.setStreams(0, book.secondaryCache, firstIn, firstOut);
            }
            OpfWriter writer = book.fileAccess;
            // With a second document, writing it writes the first one inside its metadata, so
            // both get the same values; the first is written on its own only when that did not
            // happen.
            success = true;
            if (writer.hasSecondWriter())
                success = writer.writeDocument(1);
            if (writer.getWriter(0) != null && !((WriterSlot) ((ArrayList) writer.bookIdOrStreams).get(0)).finished)
                success &= writer.writeDocument(0);
            AndroidUtils.closeSilently(firstOut);
            firstOut = null;
            AndroidUtils.closeSilently(secondOut);
            secondOut = null;
            if (success && (epub && writeBook || copyCover))
                success = params.exportCover(context, epub && writeBook);
            return success;
        } catch (Throwable e) {
            ErrorLogs.logException(context, e, null, 12);
            return false;
        } finally {
            AndroidUtils.closeSilently(firstIn);
            AndroidUtils.closeSilently(secondIn);
            AndroidUtils.closeSilently(firstOut);
            AndroidUtils.closeSilently(secondOut);
            AndroidUtils.closeSilently((java.io.Closeable) firstSource.value);
            AndroidUtils.closeSilently((java.io.Closeable) secondSource.value);
            if (opfTemp != null)
                AndroidUtils.deletePath(context, opfTemp);
            if (coverCopy != null)
                coverCopy.delete();
        }
    }

    /**
     * A copy of the image file in the cache folder named "cover-bookId" with the extension of
     * its image type (.jpg, .png ...), or null when it is no image or can't be copied.
     */
    private File copyWithImageExtension(File image, long bookId) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(image.getPath(), options);
        String extension = options.outMimeType != null ? BundleUtils.getExtension(context, options.outMimeType, false) : null;
        if (extension == null)
            return null;
        File copy = new File(context.getCacheDir(), "cover-" + bookId + BundleUtils.resolveExtension(extension));
        return copyFile(image, copy.getPath()) ? copy : null;
    }

    /**
     * Writes "baseName.json" into exportDir: the book's location, with includeMetadata its
     * metadata ("metadata": each property's values), with includeAnnotations its bookmarks
     * ("bookmarks": one object per bookmark row).
     */
    private boolean writeJson(int driveId, long bookId, String exportDir, String baseName, boolean includeMetadata,
                              boolean includeAnnotations) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("location", getDocumentId(driveId, bookId));
            if (includeMetadata) {
                org.json.JSONObject metadata = new org.json.JSONObject();
                Bundle loaded = loadMetadata(driveId, bookId, null);
                for (String name : loaded.keySet()) {
                    org.json.JSONArray values = new org.json.JSONArray();
                    for (String value : textValues(loaded.getBundle(name)))
                        values.put(value);
                    metadata.put(name, values);
                }
                json.put("metadata", metadata);
            }
            if (includeAnnotations) {
                org.json.JSONArray bookmarks = new org.json.JSONArray();
                Cursor cursor = resolver().query(uri("eBook", "bookmarks/" + driveId + "/" + bookId), null, null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            org.json.JSONObject row = new org.json.JSONObject();
                            for (int i = 0; i < cursor.getColumnCount(); i++)
                                if (!cursor.isNull(i))
                                    row.put(cursor.getColumnName(i), cursor.getString(i));
                            bookmarks.put(row);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                json.put("bookmarks", bookmarks);
            }
        } catch (org.json.JSONException e) {
            return false;
        }
        String target = new BookEntry(context, new BookEntry(12, null, context, exportDir), baseName + ".json").resolve();
        java.io.OutputStream out = AndroidUtils.openOutputStream(context, target);
        if (out == null)
            return false;
        try {
            out.write(json.toString(3).getBytes("UTF-8"));
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    // ---- library configuration export and import --------------------------------------------

    /** The drive's settings rows and lists carried by a configuration .zip: provider, path, entry. */
    private static final String[][] CONFIG_TABLES = {
        {"eReader", "config", "config.json"},
        {"eLibrary", "lconfig", "lconfig.json"},
        {"eLibrary", "searches", "searches.json"},
        {"eLibrary", "sorts", "sorts.json"},
        {"eLibrary", "qstates", "qstates.json"},
    };

    /** The file name of an exported library configuration in the export folder. */
    public static final String CONFIG_FILE_NAME = "eLibraryConfig.zip";

    /**
     * Writes the drive's library configuration into the export folder as CONFIG_FILE_NAME: the
     * reader and library settings rows, the saved searches, sorts and search states (one JSON
     * array of rows per entry) and the app preferences the import hands back to the screen
     * (preferences.json: systemDarkLight, dynamicColour, forceEnglish, keyPressInterval,
     * helpKey). True when the file was written; an export folder that can't be written gives
     * BookPathException.
     */
    public Boolean exportConfig(int driveId) {
        getLibConfig(driveId);
        Bundle config = getReaderConfig(driveId);
        String exportDir = config != null ? config.getString("exportDirPath") : null;
        if (exportDir == null)
            return Boolean.FALSE;
        if (DocumentStorageUtils.isFilePath(context, exportDir))
            new File(exportDir).mkdirs();
        if (!FileAccessUtils.isWritable(context, exportDir, true))
            throw sneakyThrow(new BookPathException(exportDir));
        String target = new BookEntry(context, new BookEntry(12, null, context, exportDir), CONFIG_FILE_NAME).resolve();
        java.io.OutputStream out = AndroidUtils.openOutputStream(context, target);
        if (out == null)
            return Boolean.FALSE;
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
        boolean success = false;
        try {
            for (String[] table : CONFIG_TABLES) {
                org.json.JSONArray rows = new org.json.JSONArray();
                Cursor cursor = resolver().query(uri(table[0], table[1] + "/" + driveId), null, null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            org.json.JSONObject row = new org.json.JSONObject();
                            for (int i = 0; i < cursor.getColumnCount(); i++)
                                row.put(cursor.getColumnName(i), cursor.isNull(i) ? org.json.JSONObject.NULL : cursor.getString(i));
                            rows.put(row);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                zip.putNextEntry(new java.util.zip.ZipEntry(table[2]));
                zip.write(rows.toString(3).getBytes("UTF-8"));
                zip.closeEntry();
            }
            org.json.JSONObject prefs = new org.json.JSONObject();
            prefs.put("systemDarkLight", DarkModeLock.readMode(context));
            prefs.put("dynamicColour", DynamicColourLock.isEnabled(context));
            prefs.put("forceEnglish", CoverLoader.isForceEnglish(context));
            prefs.put("keyPressInterval", KeyUtils.getKeyPressInterval(context));
            prefs.put("helpKey", String.valueOf(ColorUtils2.getHelpKey(context)));
            zip.putNextEntry(new java.util.zip.ZipEntry("preferences.json"));
            zip.write(prefs.toString(3).getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
            zip = null;
            success = true;
        } catch (Throwable e) {
            ErrorLogs.logException(context, e, null, 12);
        } finally {
            closeQuietly(zip);
            closeQuietly(out);
            if (!success)
                AndroidUtils.deletePath(context, target);
        }
        return Boolean.valueOf(success);
    }

    /**
     * Restores a library configuration .zip written by exportConfig (path: a file path or
     * document URI): the settings rows are updated, the lists replaced by the file's rows (ids
     * kept, so the search states still point at their searches). The
     * app preferences of the file go into sharedPrefs for the screen to apply. True when every
     * entry was restored; a file that is not such a .zip changes nothing and gives false.
     */
    public Boolean importConfig(int driveId, String path, Bundle sharedPrefs) {
        HashMap<String, String> entries = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = AndroidUtils.openInputStream(12, null, context, path);
            if (in == null)
                return Boolean.FALSE;
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in);
            for (java.util.zip.ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                AndroidUtils.copyStream(zip, bytes, null, null, 28);
                entries.put(entry.getName(), bytes.toString("UTF-8"));
            }
        } catch (Throwable e) {
            return Boolean.FALSE;
        } finally {
            closeQuietly(in);
        }
        for (String[] table : CONFIG_TABLES)
            if (!entries.containsKey(table[2]))
                return Boolean.FALSE;
        boolean success = true;
        try {
            for (String[] table : CONFIG_TABLES) {
                org.json.JSONArray rows = new org.json.JSONArray(entries.get(table[2]));
                Uri tableUri = uri(table[0], table[1] + "/" + driveId);
                boolean single = "config".equals(table[1]) || "lconfig".equals(table[1]);
                if (!single)
                    resolver().delete(tableUri, null, null);
                for (int i = 0; i < rows.length(); i++) {
                    org.json.JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    java.util.Iterator<String> keys = row.keys();
                    while (keys.hasNext()) {
                        String column = keys.next();
                        if (row.isNull(column))
                            values.putNull(column);
                        else
                            values.put(column, row.getString(column));
                    }
                    if (single) {
                        values.remove("_id");
                        if (resolver().update(tableUri, values, null, null) <= 0 && resolver().insert(tableUri, values) == null)
                            success = false;
                    } else if (resolver().insert(tableUri, values) == null) {
                        success = false;
                    }
                }
            }
            String preferences = entries.get("preferences.json");
            if (preferences != null) {
                org.json.JSONObject prefs = new org.json.JSONObject(preferences);
                if (prefs.has("systemDarkLight"))
                    sharedPrefs.putInt("systemDarkLight", prefs.getInt("systemDarkLight"));
                if (prefs.has("dynamicColour"))
                    sharedPrefs.putBoolean("dynamicColour", prefs.getBoolean("dynamicColour"));
                if (prefs.has("forceEnglish"))
                    sharedPrefs.putBoolean("forceEnglish", prefs.getBoolean("forceEnglish"));
                if (prefs.has("keyPressInterval"))
                    sharedPrefs.putInt("keyPressInterval", prefs.getInt("keyPressInterval"));
                if (prefs.has("helpKey"))
                    sharedPrefs.putString("helpKey", prefs.getString("helpKey"));
            }
        } catch (org.json.JSONException e) {
            return Boolean.FALSE;
        }
        return Boolean.valueOf(success);
    }

    /** Throws a checked exception (BookPathException) through the tasks' execute. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The font files of the drive's font folder (name, path, disabled), and with all also the
     * system's fonts; files whose names start with a dot only with includeHidden.
     */
    public final Bundle[] getFonts(int driveId, boolean all, boolean includeHidden) {
        java.util.ArrayList<Bundle> fonts = new java.util.ArrayList<>();
        java.util.ArrayList<java.io.File> dirs = new java.util.ArrayList<>();
        dirs.add(new java.io.File(AndroidUtils.getBaseDirectory(context, driveId), "font"));
        if (all) {
            dirs.add(new java.io.File("/system/fonts"));
        }
        for (java.io.File dir : dirs) {
            java.io.File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            java.util.Arrays.sort(files);
            for (java.io.File file : files) {
                if (!file.isFile() || (!includeHidden && file.getName().startsWith("."))) {
                    continue;
                }
                Bundle font = new Bundle();
                font.putString("name", file.getName());
                font.putString("path", file.getPath());
                font.putBoolean("disabled", false);
                fonts.add(font);
            }
        }
        return fonts.toArray(new Bundle[0]);
    }

    /** Command 15 deletes an exported file; a failed delete throws. */
    public final void sendCommand(int command, String path) {
        if (command == 15 && !AndroidUtils.deletePath(context, path)) {
            throw new IllegalStateException("Cannot delete " + path);
        }
    }
}
