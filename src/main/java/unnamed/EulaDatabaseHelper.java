/*
 * Creates the SQLite database that holds an agreement table of version numbers, and logs a
 * formatted message when the schema is first built. onUpgrade does nothing, so raising the version
 * number leaves the existing table unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class EulaDatabaseHelper extends SQLiteOpenHelper {

	public EulaDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		Log.i("EulaProvider", "==> ".concat(ELibraryResources.INSTANCE.format("CREATE_DB", "kpw.eula.db", Integer.valueOf(1))));
		// AUTOINCREMENT keeps ids from reusing the values of deleted rows.
		db.execSQL("CREATE TABLE agreement (_id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER NOT NULL);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
