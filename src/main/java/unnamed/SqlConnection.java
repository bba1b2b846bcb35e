package unnamed;

/** An open SQLite connection that compiles SQL into statements. */
public interface SqlConnection {
    SqliteStatement prepare(String sql);
}
