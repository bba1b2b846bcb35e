package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Steps that move the library database's stored settings along when it is upgraded or copied from
 * another edition: reads of the config row and the filePath property, and rewrites of the stored
 * folder paths.
 */
public final class DatabaseMigration {
    public final Context context;
    public final Object database;
    /**
     * The code the caller passes (15); the steps don't depend on it.
     */
    public final byte kind;

    public DatabaseMigration(Context context, SQLiteDatabase database, byte kind) {
        this.context = context;
        this.database = database;
        this.kind = kind;
    }

    public final void execSQL(String sql) {
        ((SQLiteDatabase) database).execSQL(sql);
    }

    /**
     * The id of the filePath property, or 0 when there is none.
     */
    public final long getFilePathPropId() {
        try (Cursor cursor = ((SQLiteDatabase) database).query("metaprop", new String[]{"_id"}, "name=?",
                new String[]{"filePath"}, null, null, null)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }
        return 0L;
    }

    /**
     * The text in column of the config row (_id 1), or null.
     */
    public final String getConfigString(String column) {
        try (Cursor cursor = ((SQLiteDatabase) database).query("config", new String[]{column}, "_id=1", null,
                null, null, null)) {
            if (cursor.moveToFirst()) {
                return DocumentStorageUtils.getStringColumn(cursor, column, null);
            }
        }
        return null;
    }

    /**
     * A folder path in column that lies in sourcePackage's storage is moved to the same place in
     * this package's storage, into values; other paths are left alone.
     */
    public final void putMigratedPath(String column, String sourcePackage, ContentValues values) {
        String path = getConfigString(column);
        if (path == null || path.length() == 0) {
            return;
        }
        String sourceRoot = DocumentStorageUtils.getStorageRootPath(context, sourcePackage);
        String targetRoot = DocumentStorageUtils.getExternalRootPath(context);
        if (path.equals(sourceRoot) || path.startsWith(sourceRoot + "/")) {
            values.put(column, targetRoot + path.substring(sourceRoot.length()));
        }
    }

    /**
     * A folder path in column under a storage volume's file root is rewritten to the same place
     * under the volume's document root, into values; other paths are left alone.
     */
    public final void putDocumentPath(String column, ContentValues values) {
        String path = getConfigString(column);
        if (path == null || path.length() == 0) {
            return;
        }
        ArrayList<Bundle> storages = DocumentStorageUtils.getStorageVolumeBundles(context);
        for (Bundle storage : storages) {
            String fileRoot = storage.getString("fileRootPath");
            String docRoot = storage.getString("docRootPath");
            if (fileRoot == null || docRoot == null) {
                continue;
            }
            if (path.equals(fileRoot) || path.startsWith(fileRoot + "/")) {
                values.put(column, docRoot + path.substring(fileRoot.length()));
                return;
            }
        }
    }
}
