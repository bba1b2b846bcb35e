/*
 * Base for SQLite statements that keeps their SQL text and connection; checkOpen raises SQL error
 * code 21 once closed has been set.
 */
package unnamed;

public abstract class AbstractStatement implements SqliteStatement {

    public final String sql;
    public final CoroutineContext2 connection;
    public boolean closed;

    public AbstractStatement(CoroutineContext2 connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    public final void checkOpen() {
        if (closed) {
            ReaderUtils.throwSqlError(21, "statement is closed");
            throw null;
        }
    }
}
