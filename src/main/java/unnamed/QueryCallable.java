package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one SQL query on the database and returns the first column of its rows as strings (kind 0).
 */
public final class QueryCallable implements Callable<ArrayList<String>> {
    public final String sql;
    public final byte kind;
    public RoomDatabase database;

    public QueryCallable(String sql, byte kind) {
        this.sql = sql;
        this.kind = kind;
    }

    @Override
    public ArrayList<String> call() {
        ArrayList<String> values = new ArrayList<>();
        try (Cursor cursor = database.query(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
