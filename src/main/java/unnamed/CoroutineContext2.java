package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The project's wrapper of an SQLiteDatabase given to migrations: runs SQL and compiles statements.
 */
public final class CoroutineContext2 {
    /**
     * The conflict clauses put after UPDATE/INSERT, by conflict algorithm: none, rollback, abort,
     * fail, ignore, replace.
     */
    public static final String[] tableNames = {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    public final SQLiteDatabase delegate;

    public CoroutineContext2(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public final void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public final BindingStatement compileStatement(String sql) {
        return new BindingStatement(delegate.compileStatement(sql));
    }
}
