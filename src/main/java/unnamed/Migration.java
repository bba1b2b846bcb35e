package unnamed;

public abstract class Migration {

    /**
     * Both versions are narrowed to byte, so values above 127 wrap; 200 becomes -56.
     */
    public final byte endVersion;

    public final byte startVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = (byte) startVersion;
        this.endVersion = (byte) endVersion;
    }

    public void migrate(CoroutineContext2 supportDb) {
        supportDb.getClass();
        throw new IllegalOperationException(
                "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.");
    }

    /**
     * Delegates only for SupportDbConnection. Subclasses must override one of the overloads, or
     * they throw IllegalOperationException.
     */
    public void migrate(DbConnection connection) {
        connection.getClass();
        if (connection instanceof SupportDbConnection) {
            CoroutineContext2 db = ((SupportDbConnection) connection).database;
            migrate(db);
            return;
        }
        throw new IllegalOperationException(
                "Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
    }
}
