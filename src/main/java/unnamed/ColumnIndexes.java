package unnamed;

/** Looks up result columns of a SQLite statement by name. */
public final class ColumnIndexes {

    private ColumnIndexes() {
    }

    /**
     * Returns the index of the first result column named name, or -1 when the statement has no such
     * column.
     */
    public static int find(SqliteStatement statement, String name) {
        int columnCount = statement.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }
}
