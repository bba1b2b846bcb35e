/*
 * Runs a raw SQL string against a Room database through a QueryCallable and returns the rows as a
 * List.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.List;

public final class QueryRunner {
    public final RoomDatabase database;

    public final QueryOptions options = new QueryOptions((byte) 0);

    public QueryRunner(RoomDatabase database) {
        this.database = database;
    }

    public final List query(String sql) {
        // A null sql throws here, before any query is built.
        sql.getClass();
        QueryCallable r = new QueryCallable(sql, (byte) 0);
        r.database = database;
        return (List)BundleUtils.performQuery(database, true, false, r);
    }
}
