/*
 * Base for a schema migration from startVersion to endVersion. Both migrate overloads throw unless
 * a subclass overrides one of them.
 */
package unnamed;

public abstract class Migration {

    public final int endVersion;

    public final int startVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * getClass() throws NullPointerException on a null argument before the error is raised.
     */
    public void migrate(CoroutineContext2 supportDb) {
        supportDb.getClass();
        throw new IllegalOperationException(
                "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.");
    }

    public void migrate(DbConnection connection) {
        connection.getClass();
        // A SupportDbConnection is unwrapped and handed to the other overload. Any other
        // connection type fails unless a subclass overrides this method.
        if (connection instanceof SupportDbConnection) {
            CoroutineContext2 db = ((SupportDbConnection) connection).database;
            migrate(db);
            return;
        }
        throw new IllegalOperationException(
                "Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
    }
}
