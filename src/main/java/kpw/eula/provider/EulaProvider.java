/*
 * Serves one row of an "agreement" table through a single URI,
 * `<package>.provider.eula/agreement`, which the UriMatcher maps to code 1; every other URI is
 * rejected. The SQLite helper is created lazily. A fair ReentrantLock guards its creation and also
 * serialises query, insert and update, so writers and readers take turns in arrival order. Writes
 * must pass checkVersion and the external-storage check called with true; reads call that check
 * with false. Delete changes nothing and returns 0.
 */
package kpw.eula.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.BaseProvider;
import unnamed.EulaDatabaseHelper;
import unnamed.StringUtils;
import unnamed.AndroidUtils;

public final class EulaProvider extends BaseProvider {
	public EulaDatabaseHelper dbHelper;

	public final UriMatcher uriMatcher = new UriMatcher(-1);

	public final ReentrantLock dbLock = new ReentrantLock(true);

	/**
	 * The outer null test skips the lock once the helper exists. The inner test, made under the
	 * lock, stops two threads that both saw null from creating two helpers for "kpw.eula.db" at
	 * schema version 1.
	 */
	public final EulaDatabaseHelper getDbHelper() {
		if (this.dbHelper == null) {
			final Lock lock = this.dbLock;
			lock.lock();
			try {
				if (this.dbHelper == null) {
					this.dbHelper = new EulaDatabaseHelper(getContext(), "kpw.eula.db", null, 1);
				}
			} finally {
				lock.unlock();
			}
		}
		final EulaDatabaseHelper dbHelper = this.dbHelper;
		return dbHelper != null ? dbHelper : null;
	}

	// Drops any caller-supplied _id and requires a positive version.
	public static boolean checkVersion(final ContentValues contentValues) {
		// The passed ContentValues is modified in place. For example, {_id=5, version=3} loses _id
		// and passes. {version=0}, a value getAsLong cannot convert (giving null), or no version
		// key at all each fail.
		if (contentValues.containsKey("_id")) {
			contentValues.remove("_id");
		}
		if (contentValues.containsKey("version")) {
			final Long asLong = contentValues.getAsLong("version");
			return asLong != null && asLong > 0L;
		} else {
			return false;
		}
	}

	@Override
	public final int delete(final Uri uri, final String s, final String[] array) {
		return 0;
	}

	@Override
	public final String getType(final Uri uri) {
		return (uriMatcher.match(uri) == 1 ? "vnd.android.cursor.item/vnd.kpw.eula.agreement" : null);
	}

	@Override
	public final Uri insert(final Uri uri, final ContentValues contentValues) {
		Uri uri2 = null;
		if (uriMatcher.match(uri) == 1) {
			if (AndroidUtils.isExternalStorageAvailable(0, true)) {
				if (contentValues == null) {
					return null;
				} else {
					final Lock lock = this.dbLock;
					lock.lock();
					try {
						if (checkVersion(contentValues)) {
							// SQLiteDatabase.insert returns -1 on failure, so only a positive row
							// id yields a result. The URI returned is the collection URI, not one
							// carrying the new row id.
							if (getDbHelper().getWritableDatabase().insert("agreement", null, contentValues) > 0L) {
								uri2 = StringUtils.buildUri("content://",
										getContext().getPackageName().concat(".provider.eula"),
										"/agreement");
							}
						}
					} finally {
						lock.unlock();
					}
					return uri2;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public final boolean onCreate() {
		uriMatcher
				.addURI(getContext().getPackageName() + ".provider.eula", "agreement", 1);
		return true;
	}

	@Override
	public final Cursor query(final Uri uri, final String[] array, final Bundle bundle, final CancellationSignal cancellationSignal) {
		// This overload passes only the URI and projection on; the query bundle and cancellation
		// signal are not used.
		return query(uri, array, null, null, null);
	}

	@Override
	public final Cursor query(final Uri uri, final String[] array, final String s, final String[] array2, final String s2) {
		if (uriMatcher.match(uri) == 1
				&& AndroidUtils.isExternalStorageAvailable(0, false)) {
			final Lock dbLock = this.dbLock;
			dbLock.lock();
			try {
				// The agreement is kept as a single row with _id 1.
				return getDbHelper()
						.getReadableDatabase()
						.query("agreement", array, "_id=1", null, null, null, null);
			} finally {
				dbLock.unlock();
			}
		} else {
			return null;
		}
	}

	@Override
	public final int update(final Uri uri, final ContentValues contentValues, final String s, final String[] array) {
		if (uriMatcher.match(uri) == 1) {
			if (AndroidUtils.isExternalStorageAvailable(0, true) && contentValues != null) {
				final Lock lock = this.dbLock;
				lock.lock();
				try {
					// The caller's selection and arguments are ignored: the update always targets
					// _id=1. It returns the changed-row count, or 0 when checkVersion fails.
					return (checkVersion(contentValues) ? getDbHelper()
							.getWritableDatabase().update("agreement", contentValues, "_id=1", null) : 0);
				} finally {
					lock.unlock();
				}
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
}
