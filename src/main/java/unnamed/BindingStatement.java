package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled SQLite statement of CoroutineContext2; binds through SqliteProgramBinder and runs
 * through delegate.
 */
public final class BindingStatement extends SqliteProgramBinder {
    public final SQLiteStatement delegate;

    public BindingStatement(SQLiteStatement delegate) {
        super(delegate);
        this.delegate = delegate;
    }
}
