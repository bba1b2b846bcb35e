package unnamed;

import androidx.work.Logger;

/** Log tag and file suffixes used when WorkManager's database is moved to the no-backup folder. */
public final class WorkDatabaseMigration {

    public static final String TAG = Logger.tagWithPrefix("WrkDbPathHelper");

    /** SQLite's side files that move together with the main database file. */
    public static final String[] DATABASE_EXTRA_FILES = {"-journal", "-shm", "-wal"};

    private WorkDatabaseMigration() {
    }
}
