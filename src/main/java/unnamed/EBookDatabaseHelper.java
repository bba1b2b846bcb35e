/*
 * Opens, creates and upgrades the library's SQLite database at schema version 60. On the first
 * database request, getReadableDatabase or getWritableDatabase runs copyLegacyDatabase, which may
 * copy a database and user folders from another listed package. The package it came from stays in
 * sourcePackage until onOpen rewrites the config paths for it and clears it. onCreate builds the
 * full schema for a new database. onUpgrade applies column and table steps keyed by the old
 * version, then data-migration steps that need those columns, and logs when any step ran.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import kpw.ebook.provider.EBookProvider;

public final class EBookDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Package that a legacy database was copied from; set by copyLegacyDatabase and cleared by
	 * onOpen once the config paths are rewritten, so null means there is nothing left to migrate.
	 */
	public String sourcePackage;
	public final EBookProvider provider;
	/**
	 * Used only to locate the theme cache cleared in onUpgrade; the schema version handed to the
	 * superclass is the fixed 60.
	 */
	public final int version;
	/**
	 * Once true, the legacy copy is not attempted again by this helper instance.
	 */
	public boolean migrationChecked;

	public EBookDatabaseHelper(EBookProvider provider, int version, String name) {
		// Because the schema version is fixed at 60, onUpgrade runs with any stored version below
		// it.
		super(provider.getContext(), name, null, 60);
		this.provider = provider;
		this.version = version;
		// With the name "kpw.ebook.db" the legacy copy is treated as already checked; any other
		// name makes the first database request try it.
		this.migrationChecked = "kpw.ebook.db".equals(name);
	}

	// Copies the database and user folders from another installed edition when none exists yet.
	public final void copyLegacyDatabase() {
		final Context context = provider.getContext();
		final String[] legacyPackages = {
			"kpw.ebook",
			"kpw.ebook.underground",
			"kpw.ebook0",
		};
		// Stays null unless a candidate's copy passes the integrity check, which is how onOpen
		// learns whether to migrate config paths.
		String sourcePackage = null;
		String currentPackage = context.getPackageName();
		// Nothing is copied when running as "kpw.ebook0", and an existing target file is never
		// overwritten.
		if (!"kpw.ebook0".equals(currentPackage)) {
			String targetPath = DocumentStorageUtils.getExternalRootPath(context).concat("/db/kpw.ebook.db");

			if (!new File(targetPath).exists()) {
				// Candidates are tried in array order and the first good copy wins; the current
				// package is skipped because it cannot be its own source.
				for (int index = 0; index < 3; index++) {
					String legacyPackage = legacyPackages[index];
					if (!DocumentStorageUtils.objectsEqual(legacyPackage, currentPackage)) {
						boolean copied = DocumentStorageUtils.copyDatabaseFile(context, legacyPackage, "kpw.ebook.db", targetPath);
						// The WAL and shared-memory files are copied along with the main file so
						// the opened copy sees changes that were not yet checkpointed.
						if (copied) {
							DocumentStorageUtils.copyDatabaseFile(context, legacyPackage, "kpw.ebook.db-wal", targetPath.concat("-wal"));
							DocumentStorageUtils.copyDatabaseFile(context, legacyPackage, "kpw.ebook.db-shm", targetPath.concat("-shm"));
							SQLiteDatabase db = null;
							try {
								db = SQLiteDatabase.openDatabase(targetPath, null, SQLiteDatabase.OPEN_READONLY);
								// Asking for at most one error means a healthy file yields a
								// single "ok" row, so anything else counts as a failed copy.
								Cursor cursor = db.rawQuery("PRAGMA integrity_check(1)", null);
								copied = cursor.moveToFirst() && "ok".equals(cursor.getString(0));
								try {
									cursor.close();
								} catch (Throwable ignored) {
								}
							} catch (Throwable ignored) {
								copied = false;
							}
							if (db != null) {
								try {
									db.close();
								} catch (Throwable ignored) {
								}
							}
						}
						// Deleting all three files before the next candidate keeps a stale WAL or
						// SHM from one package from being paired with another package's main file.
						if (!copied) {
							AndroidUtils.deleteFile(targetPath);
							AndroidUtils.deleteFile(targetPath.concat("-wal"));
							AndroidUtils.deleteFile(targetPath.concat("-shm"));
						}
						// The user folders are copied only after the database itself proved
						// usable.
						if (copied) {
							sourcePackage = legacyPackage;
							String targetRoot = DocumentStorageUtils.getExternalRootPath(context);
							DocumentStorageUtils.copyStorageFolder(context, legacyPackage, targetRoot, "font");
							DocumentStorageUtils.copyStorageFolder(context, legacyPackage, targetRoot, "dictionary");
							DocumentStorageUtils.copyStorageFolder(context, legacyPackage, targetRoot, "coverUser");
							DocumentStorageUtils.copyStorageFolder(context, legacyPackage, targetRoot, "sync");
							break;
						}
					}
				}
			}
		}
		this.sourcePackage = sourcePackage;
		if (sourcePackage != null) {
			Log.i("EBookProvider", ELibraryResources.INSTANCE.format("CREATE_DB_BASIC_TO_FULL", "kpw.ebook.db", Integer.valueOf(60), this.sourcePackage, context.getPackageName()));
		}
	}

	/**
	 * Synchronized together with getWritableDatabase, so two threads cannot run the copy at once;
	 * the flag is set only after the copy returns, so the copy finishes before the superclass
	 * opens or creates the database.
	 */
	@Override
	public final synchronized SQLiteDatabase getReadableDatabase() {
		if (!migrationChecked) {
			copyLegacyDatabase();
			migrationChecked = true;
		}
		return super.getReadableDatabase();
	}

	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		if (!migrationChecked) {
			copyLegacyDatabase();
			migrationChecked = true;
		}
		return super.getWritableDatabase();
	}

	/**
	 * Builds every table and index at version 60 directly, so none of the onUpgrade steps run for
	 * a new database.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		Log.i("EBookProvider", "==> ".concat(ELibraryResources.INSTANCE.format("CREATE_DB", "kpw.ebook.db", Integer.valueOf(60))));
		db.execSQL("CREATE TABLE book (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, opf_timestamp INTEGER, location TEXT NOT NULL UNIQUE, cover_timestamp INTEGER);");
		db.execSQL("CREATE TABLE chapter (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL, sequence INTEGER NOT NULL, location TEXT NOT NULL, content_type TEXT NOT NULL, packed_size INTEGER, flags INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE tocitem (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL, has_children INTEGER NOT NULL, parent_id INTEGER, sequence INTEGER NOT NULL, label TEXT, location TEXT);");
		db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL, chapter_sequence INTEGER NOT NULL, page INTEGER NOT NULL, offset INTEGER NOT NULL, length INTEGER NOT NULL, excerpt TEXT, note TEXT, flags INTEGER NOT NULL, colour INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE metaprop (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, display_name TEXT, datatype TEXT, multi_valued INTEGER NOT NULL, format TEXT, flags INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE metavalue (_id INTEGER PRIMARY KEY AUTOINCREMENT, prop_id INTEGER NOT NULL, book_id INTEGER NOT NULL, sequence INTEGER NOT NULL, override INTEGER NOT NULL, text_value TEXT COLLATE NOCASE, num_value REAL);");
		db.execSQL("CREATE TABLE bstate (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL UNIQUE, history TEXT, open_key TEXT);");
		db.execSQL("CREATE TABLE cstate (_id INTEGER PRIMARY KEY AUTOINCREMENT, portrait INTEGER NOT NULL, book_id INTEGER NOT NULL, chapter_id INTEGER NOT NULL, chapter_sequence INTEGER NOT NULL, config_timestamp INTEGER NOT NULL, column_breaks TEXT NOT NULL);");
		db.execSQL("CREATE TABLE lstate (_id INTEGER PRIMARY KEY AUTOINCREMENT, query TEXT, sort_prop TEXT, sort_asc INTEGER NOT NULL, group_prop TEXT, list_view INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE saved_search (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, search_limit INTEGER, sort_prop TEXT, sort_asc INTEGER NOT NULL, query TEXT NOT NULL);");
		StringBuilder font_size_keys = new StringBuilder();
		// Each of the first seven keys becomes its own "key TEXT NOT NULL, " column; the trailing
		// separator lets text_align follow directly, and the array must hold at least seven keys.
		String[] fontSizeKeys = MultiRoleHelper.fontSizeKeys;
		for (int index = 0; index < 7; index++) {
			String key = fontSizeKeys[index];
			font_size_keys.append(key);
			font_size_keys.append(" TEXT NOT NULL, ");
		}
		db.execSQL("CREATE TABLE config (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL, font TEXT, font_bold TEXT, font_bold_italic TEXT, font_italic TEXT, font_regular TEXT, font_bundled INTEGER, font_size INTEGER NOT NULL, "
			+ font_size_keys.toString()
			+ "text_align TEXT, line_height TEXT, margin TEXT, columns INTEGER NOT NULL, history_depth INTEGER NOT NULL, tolerance_drift REAL NOT NULL, delay_flip INTEGER NOT NULL, threshold_cstate INTEGER NOT NULL, max_open INTEGER NOT NULL, style_call_depth INTEGER NOT NULL, legacy_columns INTEGER NOT NULL, sync_dir_path TEXT, def_text_action INTEGER, delay_double_tap INTEGER NOT NULL DEFAULT 250, sync_depth INTEGER NOT NULL DEFAULT 20, sync_timeout INTEGER NOT NULL DEFAULT 10, font_dpi INTEGER, export_dir_path TEXT, night_bg TEXT, night_fg TEXT);");
		// The wallpaper_zoom default depends on the platform level: 9 on R and later, otherwise 0.
		// The version-51 upgrade step uses the same expression, so new and upgraded databases
		// agree.
		db.execSQL("CREATE TABLE libconfig (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL, flags INTEGER NOT NULL, list_props TEXT, search_props TEXT, query_limit INTEGER, queries TEXT, sort_props TEXT, book_types TEXT, series_sep TEXT, nested_props TEXT, max_remote_size INTEGER DEFAULT 50, keypress_interval INTEGER NOT NULL DEFAULT 0, list_limit INTEGER, wallpaper_zoom INTEGER NOT NULL DEFAULT "
			+ (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 9 : 0)
			+ ", scan_expiry INTEGER NOT NULL DEFAULT 60000, notification_interval INTEGER NOT NULL DEFAULT 1000, list_page_size INTEGER);");
		db.execSQL("CREATE TABLE qstate (_id INTEGER PRIMARY KEY AUTOINCREMENT, saved_search_id INTEGER, predef_search_name TEXT, sort_prop TEXT NOT NULL, sort_asc INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE sort_config (_id INTEGER PRIMARY KEY AUTOINCREMENT, primary_prop_name TEXT NOT NULL, prop_names TEXT NOT NULL, dirs TEXT NOT NULL);");
		db.execSQL("CREATE INDEX metavalue_book_prop ON metavalue(book_id, prop_id)");
		db.execSQL("CREATE INDEX chapter_book ON chapter(book_id)");
		db.execSQL("CREATE INDEX tocitem_book ON tocitem(book_id)");
		db.execSQL("CREATE INDEX bookmark_book ON bookmark(book_id)");
		db.execSQL("CREATE INDEX bstate_book ON bstate(book_id)");
		db.execSQL("CREATE INDEX cstate_chapter ON cstate(chapter_id)");
		db.execSQL("CREATE INDEX qstate_search_id ON qstate(saved_search_id)");
		db.execSQL("CREATE INDEX qstate_search_name ON qstate(predef_search_name)");
		db.execSQL("CREATE INDEX sort_id ON sort_config(_id)");
		db.execSQL("CREATE INDEX sort_primary_prop_name ON sort_config(primary_prop_name)");
	}

	/**
	 * Runs after creation or upgrade; only a writable handle following a successful legacy copy
	 * gets the config rewrite.
	 */
	@Override
	public final void onOpen(SQLiteDatabase db) {
		if (!db.isReadOnly() && (sourcePackage != null)) {
			ContentValues values = new ContentValues();
			// DatabaseMigration fills values for the two path columns from the source package; row
			// 1 is updated only if at least one value was put.
			DatabaseMigration cbHost = new DatabaseMigration(Objects.requireNonNull(provider.getContext()), db, (byte) 15);
			String sourcePackage = this.sourcePackage;
			cbHost.putMigratedPath("sync_dir_path", sourcePackage, values);
			cbHost.putMigratedPath("export_dir_path", sourcePackage, values);
			// A copy from "kpw.ebook0" also sets def_text_action to 4.
			if ("kpw.ebook0".equals(this.sourcePackage)) {
				values.put("def_text_action", Integer.valueOf(4));
			}
			if (values.size() > 0) {
				db.update("config", values, "_id=1", null);
			}
			// Clearing the field makes the rewrite happen once, even if the database is opened
			// again.
			this.sourcePackage = null;
		}
	}

	/**
	 * Each step runs when the old version is below its threshold, so a database several versions
	 * behind gets every missing step in ascending order. Schema steps come first, so the data
	 * steps after them can rely on the columns.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Context context = provider.getContext();
		boolean changed = false;
		if (oldVersion < 2) {
			changed = true;
			db.execSQL("ALTER TABLE config ADD COLUMN sync_dir_path TEXT;");
		}
		if (oldVersion < 3) {
			changed = true;
			db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL, chapter_sequence INTEGER NOT NULL, page INTEGER NOT NULL, offset INTEGER NOT NULL, length INTEGER NOT NULL, excerpt TEXT, note TEXT, flags INTEGER NOT NULL, colour INTEGER NOT NULL);");
			db.execSQL("CREATE INDEX bookmark_book ON bookmark(book_id)");
		}
		if (oldVersion < 5) {
			changed = true;
			db.execSQL("ALTER TABLE chapter ADD COLUMN flags INTEGER NOT NULL DEFAULT 0;");
		}
		// Databases older than 3 get the bookmark table from the step above with flags, length and
		// colour already present, so these three columns are added only when the table existed
		// before.
		if ((3 <= oldVersion) && (oldVersion < 7)) {
			changed = true;
			db.execSQL("ALTER TABLE bookmark ADD COLUMN flags INTEGER NOT NULL DEFAULT 0;");
		}
		if ((3 <= oldVersion) && (oldVersion < 8)) {
			changed = true;
			db.execSQL("ALTER TABLE bookmark ADD COLUMN length INTEGER NOT NULL DEFAULT 0;");
		}
		if ((3 <= oldVersion) && (oldVersion < 11)) {
			changed = true;
			db.execSQL("ALTER TABLE bookmark ADD COLUMN colour INTEGER NOT NULL DEFAULT 0;");
		}
		if (oldVersion < 12) {
			changed = true;
			db.execSQL("ALTER TABLE config ADD COLUMN def_text_action INTEGER;");
			db.execSQL("ALTER TABLE config ADD COLUMN delay_double_tap INTEGER NOT NULL DEFAULT 250;");
		}
		if (oldVersion < 19) {
			changed = true;
			db.execSQL("ALTER TABLE config ADD COLUMN sync_depth INTEGER NOT NULL DEFAULT 20;");
		}
		if (oldVersion < 20) {
			changed = true;
			db.execSQL("ALTER TABLE config ADD COLUMN sync_timeout INTEGER NOT NULL DEFAULT 10;");
		}
		if (oldVersion < 23) {
			changed = true;
			db.execSQL("ALTER TABLE book ADD COLUMN cover_timestamp INTEGER;");
			db.execSQL("ALTER TABLE libconfig ADD COLUMN book_types TEXT;");
		}
		if (oldVersion < 25) {
			changed = true;
			db.execSQL("ALTER TABLE config ADD COLUMN font_dpi INTEGER;");
		}
		if (oldVersion < 27) {
			changed = true;
			db.execSQL("ALTER TABLE config ADD COLUMN export_dir_path TEXT;");
		}
		if (oldVersion < 29) {
			changed = true;
			db.execSQL("ALTER TABLE metaprop ADD COLUMN flags INTEGER NOT NULL DEFAULT 0;");
		}
		if (oldVersion < 30) {
			changed = true;
			db.execSQL("CREATE TABLE qstate (_id INTEGER PRIMARY KEY AUTOINCREMENT, saved_search_id INTEGER, predef_search_name TEXT, sort_prop TEXT NOT NULL, sort_asc INTEGER NOT NULL);");
			db.execSQL("CREATE INDEX qstate_search_id ON qstate(saved_search_id)");
			db.execSQL("CREATE INDEX qstate_search_name ON qstate(predef_search_name)");
		}
		if (oldVersion < 31) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN series_sep TEXT;");
		}
		if (oldVersion < 32) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN nested_props TEXT;");
		}
		if (oldVersion < 33) {
			changed = true;
			db.execSQL("ALTER TABLE config ADD COLUMN night_bg TEXT;");
			db.execSQL("ALTER TABLE config ADD COLUMN night_fg TEXT;");
		}
		if (oldVersion < 39) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN max_remote_size INTEGER DEFAULT 50;");
		}
		if (oldVersion < 42) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN keypress_interval INTEGER NOT NULL DEFAULT 0;");
		}
		if (oldVersion < 44) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN list_limit INTEGER;");
		}
		if (oldVersion < 46) {
			changed = true;
			db.execSQL("CREATE TABLE sort_config (_id INTEGER PRIMARY KEY AUTOINCREMENT, primary_prop_name TEXT NOT NULL, prop_names TEXT NOT NULL, dirs TEXT NOT NULL);");
			db.execSQL("CREATE INDEX sort_id ON sort_config(_id)");
			db.execSQL("CREATE INDEX sort_primary_prop_name ON sort_config(primary_prop_name)");
		}
		if (oldVersion < 51) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN wallpaper_zoom INTEGER NOT NULL DEFAULT "
				+ ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? 9 : 0) + ";");
		}
		if (oldVersion < 54) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN scan_expiry INTEGER NOT NULL DEFAULT 60000;");
		}
		if (oldVersion < 56) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN notification_interval INTEGER NOT NULL DEFAULT 1000;");
		}
		if (oldVersion < 57) {
			changed = true;
			// Version 57 changes no schema; it only empties the cached theme directory.
			AndroidUtils.deleteChildren(AndroidUtils.getCacheFile(version, context, "theme"));
		}
		if (oldVersion < 59) {
			changed = true;
			db.execSQL("ALTER TABLE libconfig ADD COLUMN list_page_size INTEGER;");
		}
		// Data steps below query through the migration helper's database handle and write through
		// db or that handle.
		DatabaseMigration cbHost = new DatabaseMigration(context, db, (byte) 15);
		SQLiteDatabase migrationDb = (SQLiteDatabase) cbHost.database;
		if (oldVersion < 15) {
			changed = true;
			Integer queryLimit = null;
			try (Cursor cursor = db.query("libconfig", new String[] {"query_limit"},
					"_id=1", null, null, null, null)) {
				if (cursor.moveToFirst()) {
					queryLimit = DocumentStorageUtils.readIntColumn(cursor, "query_limit", null);
				}
			}
			// The limit is filled in only when row 1 has no value. If row 1 is missing, the update
			// changes nothing.
			if (queryLimit == null) {
				ContentValues values = new ContentValues();
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				int maxMem = am.getMemoryClass() - 16;
				if (maxMem < 0) {
					maxMem = 0;
				}
				// Memory class 64 gives 48, floor(48 / 8) + 1 = 7, so 700, capped at 500; class 24
				// gives 8, so 200; class 16 or less gives 0, so 100.
				double queryLimitValue = (Math.floor(maxMem / 8.0) + 1.0) * 100.0;
				if (queryLimitValue > 500.0) {
					queryLimitValue = 500.0;
				}
				values.put("query_limit", Integer.valueOf((int) queryLimitValue));
				db.update("libconfig", values, "_id=1", null);
			}
		}
		// For rating properties, non-positive non-override values are deleted, while override rows
		// keep their row but lose the number.
		if (oldVersion < 16) {
			changed = true;
			db.delete("metavalue",
				"prop_id IN (SELECT DISTINCT _id FROM metaprop WHERE datatype=\"int\" AND format=\"rating\") AND (num_value<=0 AND override!=1)",
				null);
			ContentValues values = new ContentValues();
			values.putNull("num_value");
			db.update("metavalue", values,
				"prop_id IN (SELECT DISTINCT _id FROM metaprop WHERE datatype=\"int\" AND format=\"rating\") AND (num_value<=0 AND override=1)",
				null);
		}
		if (oldVersion < 21) {
			changed = true;
			try (Cursor bookCursor = db.query("book", new String[] {"_id", "location"}, null, null, null, null, null)) {
				if (bookCursor.moveToFirst()) {
					// Each book gets a filePath value holding its location; the inserts are
					// skipped when no filePath property id above zero is found.
					long filePathId = cbHost.getFilePathPropId();
					if (filePathId > 0L) {
						do {
							ContentValues values = new ContentValues();
							values.put("book_id", DocumentStorageUtils.readLongColumn(bookCursor, "_id"));
							values.put("prop_id", Long.valueOf(filePathId));
							values.put("sequence", Integer.valueOf(0));
							values.put("override", Boolean.FALSE);
							values.put("text_value", DocumentStorageUtils.getStringColumn(bookCursor, "location", null));
							db.insert("metavalue", null, values);
						} while (bookCursor.moveToNext());
					}
				}
			}
			try (Cursor config1Cursor = migrationDb.query("libconfig", new String[] {"list_props"},
					"_id=1", null, null, null, null)) {
				if (config1Cursor.moveToFirst()) {
					String listProps = DocumentStorageUtils.getStringColumn(config1Cursor, "list_props", null);
					ContentValues values = new ContentValues();
					// The new property is appended to the shown list, e.g. "title,author" becomes
					// "title,author,filePath", and an empty or null list becomes just "filePath".
					values.put("list_props", ((listProps == null) || (listProps.length() == 0))
						? "filePath" : listProps.concat(",filePath"));
					db.update("libconfig", values, "_id=1", null);
				}
			}
		}
		if (oldVersion < 28) {
			changed = true;
			StringBuilder indexFilter = null;
			// SQL LIKE ignores ASCII case, so the Java endsWith check keeps only names ending in
			// exactly "Index".
			try (Cursor indexCursor = migrationDb.query("metaprop", new String[] {"_id", "name"},
					"name LIKE '#%Index'", null, null, null, null)) {
				if (indexCursor.moveToFirst()) {
					do {
						String nameOnly = DocumentStorageUtils.getStringColumn(indexCursor, "name", null);
						if (nameOnly.endsWith("Index")) {
							if (indexFilter == null) {
								indexFilter = new StringBuilder();
							} else {
								indexFilter.append(", ");
							}
							indexFilter.append(DocumentStorageUtils.readLongColumn(indexCursor, "_id"));
						}
					} while (indexCursor.moveToNext());
				}
			}
			// Ids 4 and 9 give " IN (4, 9)", which then removes those properties and every value
			// that points at them.
			String indexInClause = (indexFilter != null) ? (" IN (" + indexFilter + ")") : null;
			if (indexInClause != null) {
				migrationDb.delete("metaprop", "_id".concat(indexInClause), null);
				migrationDb.delete("metavalue", "prop_id".concat(indexInClause), null);
			}
			// Series properties are gathered into bundles first, so the metaprop inserts happen
			// only after the reading cursor is closed.
			ArrayList<Bundle> metaBundles = new ArrayList<Bundle>();

			final String[] projection = {"name", "display_name"};
			final String selection = "format=?";
			final String[] selectionArgs = {"series"};
			try (Cursor seriesCursor = migrationDb.query("metaprop", projection, selection, selectionArgs, null, null, null)) {
				if (seriesCursor.moveToFirst()) {
					do {
						String name = DocumentStorageUtils.getStringColumn(seriesCursor, "name", null);
						if ((name != null) && name.startsWith("#")) {
							Bundle props = new Bundle();
							props.putString("name", name);
							String displayName = DocumentStorageUtils.getStringColumn(seriesCursor, "display_name", null);
							props.putString("displayName", displayName);
							metaBundles.add(props);
						}
					} while (seriesCursor.moveToNext());
				}
			}
			for (Bundle meta : metaBundles) {
				ContentValues values = new ContentValues();
				// For a series property "#saga" this adds a float property "#sagaIndex". The flags
				// column is not set, so it takes the default added by the version-29 step.
				values.put("name", meta.getString("name") + "Index");
				values.put("display_name", EpubMetadata.getSeriesIndexName(context, meta.getString("displayName")));
				values.put("datatype", "float");
				values.put("multi_valued", Boolean.FALSE);
				db.insert("metaprop", null, values);
			}
		}
		// Only a database at exactly 31 has series_sep without nested_props. Older databases just
		// got series_sep, which is still null, so they need no nested setting.
		if (oldVersion == 31) {
			changed = true;
			final String[] projection = {"series_sep"};
			try (Cursor config2Cursor = migrationDb.query("libconfig", projection, "_id=1", null, null, null, null)) {
				if (config2Cursor.moveToFirst()) {
					String seriesSep = DocumentStorageUtils.getStringColumn(config2Cursor, "series_sep", null);
					if (seriesSep != null) {
						ContentValues values = new ContentValues();
						values.put("nested_props", "series");
						db.update("libconfig", values, "_id=1", null);
					}
				}
			}
		}
		if (oldVersion < 35) {
			changed = true;
			// Runs only where storage goes through the document framework; each volume's file root
			// path prefix is replaced by its document root in book locations and in filePath
			// values.
			if (DocumentStorageUtils.usesSafStorage(context)) {
				long filePathIdL = cbHost.getFilePathPropId();
				ArrayList<Bundle> storages = DocumentStorageUtils.getStorageVolumeBundles(context);
				for (Bundle storage : storages) {
					// MessageFormat turns each doubled quote into one literal quote, so each path
					// lands inside single quotes in the SQL text.
					String query = MessageFormat.format("UPDATE book SET location = replace(location, ''{0}'', ''{1}'');",
						storage.getString("fileRootPath"), storage.getString("docRootPath"));
					cbHost.execSQL(query);
					final String dir_update_sql = MessageFormat.format("UPDATE metavalue SET text_value = replace(text_value, ''{0}'', ''{1}'') WHERE prop_id={2};",
						storage.getString("fileRootPath"), storage.getString("docRootPath"), String.valueOf(filePathIdL));
					cbHost.execSQL(dir_update_sql);
				}
				ContentValues values = new ContentValues();
				cbHost.putDocumentPath("sync_dir_path", values);
				cbHost.putDocumentPath("export_dir_path", values);
				if (values.size() > 0) {
					migrationDb.update("config", values, "_id=1", null);
				}
			}
		}
		if (oldVersion < 38) {
			changed = true;
			ContentValues values = new ContentValues();
			values.put("format", "series");
			// The built-in "series" property gets the same "series" format that custom series
			// properties are matched by above.
			db.update("metaprop", values, "name=?", new String[] {"series"});
		}
		if (oldVersion < 40) {
			changed = true;
			try (Cursor config3Cursor = migrationDb.query("libconfig", new String[] {"queries"}, "_id=1", null, null, null, null)) {
				if (config3Cursor.moveToFirst()) {
					String queries = DocumentStorageUtils.getStringColumn(config3Cursor, "queries", null);
					ContentValues values = new ContentValues();
					// Same append rule as list_props: an empty or null list becomes "P:4",
					// otherwise ",P:4" is added to the end.
					values.put("queries", ((queries == null) || (queries.length() == 0)) ? "P:4" : queries.concat(",P:4"));
					db.update("libconfig", values, "_id=1", null);
				}
			}
		}
		if (oldVersion < 48) {
			changed = true;
			Long isbnPropId = null;
			final String table = "metaprop";
			final String[] projection = {"_id"};
			final String selection = "name=?";
			final String[] selectionArgs = {"identifier"};
			try (Cursor metaCursor = migrationDb.query(table, projection, selection, selectionArgs, null, null, null)) {
				if (metaCursor.moveToFirst()) {
					isbnPropId = DocumentStorageUtils.readLongColumn(metaCursor, "_id");
				}
			}
			if (isbnPropId != null) {
				// Prefixes identifiers with isbn:, url:, urn: or id: depending on their form
				String setTextValueSql = MessageFormat.format("UPDATE metavalue SET text_value=CASE WHEN REPLACE(text_value, ''-'', \"\") GLOB ''[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9,x,X]'' THEN ''isbn:'' || REPLACE(text_value, ''-'', \"\") WHEN REPLACE(text_value, ''-'', \"\") GLOB ''[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9,x,X]'' THEN ''isbn:'' || REPLACE(text_value, ''-'', \"\") WHEN LOWER(SUBSTR(text_value, 1, 4))=''http'' THEN ''url:'' || text_value WHEN LOWER(SUBSTR(text_value, 1, 3))=''urn'' THEN ''urn:'' || text_value ELSE ''id:'' || text_value END WHERE prop_id={0};",
					String.valueOf(isbnPropId));
				cbHost.execSQL(setTextValueSql);
			}
		}
		if (oldVersion < 58) {
			changed = true;
			Integer flags = null;
			final String[] projection = {"flags"};
			try (Cursor config4Cursor = migrationDb.query("libconfig", projection, "_id=1", null, null, null, null)) {
				if (config4Cursor.moveToFirst()) {
					flags = DocumentStorageUtils.readIntColumn(config4Cursor, "flags", null);
				}
			}
			// Flag 8192 is set below Android P and cleared on P and later; other bits are kept as
			// read.
			if (flags != null) {
				FlagSet rm = new FlagSet(flags.intValue());
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
					rm.addFlags(8192);
				} else {
					rm.removeFlags(8192);
				}
				ContentValues values = new ContentValues();
				values.put("flags", Integer.valueOf(rm.flags));
				db.update("libconfig", values, "_id=1", null);
			}
		}
		if (oldVersion < 60) {
			String defaultSyncPath;
			if (AndroidUtils.isExternalStorageAvailable(1, true)) {
				defaultSyncPath = StringUtils2.concat(AndroidUtils.getBaseDirectory(context, 1).getPath(), "/sync");
			} else {
				defaultSyncPath = MessageFormat.format("/mnt/sdcard/Android/data/{0}/files/sync", context.getPackageName());
			}
			String syncPath = cbHost.getConfigString("sync_dir_path");
			if (syncPath != null) {
				syncPath = AndroidUtils.getCanonicalPathSafe(context, syncPath);
			}
			// Both paths are made canonical before comparing, so two spellings of one directory do
			// not trigger a move.
			String syncPath2 = AndroidUtils.getCanonicalPathSafe(context, defaultSyncPath);
			if ((syncPath != null) && (syncPath.length() != 0) && (syncPath2.length() != 0) && !syncPath.equals(syncPath2)) {
				File sourceFile = new File(syncPath, "eBookSync.json");
				if (sourceFile.exists() && !sourceFile.isDirectory()) {
					File targetFileDir = new File(syncPath2);
					AndroidUtils.ensureDirectory(targetFileDir, true);
					if (targetFileDir.isDirectory()) {
						File targetFile = new File(targetFileDir, "eBookSync.json");
						// An existing target file is renamed to a unique name first; targetFile
						// still names the original "eBookSync.json" path, so the copy below lands
						// there.
						if (targetFile.exists()) {
							String[] fileNames = targetFileDir.list();
							String uniqueFileName = TextCleaner.uniqueName("eBookSync.json",
								CollectionHelper.toList(Arrays.copyOf(fileNames, fileNames.length)),
								ELibraryResources.INSTANCE.getString("UNIQUE_FILE_NAME_PATTERN"),
								"eBookSync.json");
							targetFile.renameTo(new File(targetFileDir, uniqueFileName));
						}
						String sourceTag = sourceFile.getPath();
						String targetTag = targetFile.getPath();
						AndroidUtils.copyUriTree(context, sourceTag, targetTag);
					}
				}
			}
			changed = true;
		}
		// Any upgrade from a version below 60 sets changed, so the log line appears for every real
		// upgrade.
		if (changed) {
			Log.i("EBookProvider", "==> ".concat(ELibraryResources.INSTANCE.format("UPDATE_DB", "kpw.ebook.db", Integer.valueOf(oldVersion), Integer.valueOf(newVersion))));
		}
	}
}
