/*
 * Collects the settings for building the WorkDatabase for a given Android context and name:
 * executors, an open-helper factory, behaviour flags, callbacks and migrations. Callers set the
 * public fields directly. Only addMigrations does work here: it records each migration's version
 * pair and registers every migration with the container.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class DatabaseBuilder {
    public Executor queryExecutor;

    public Executor transactionExecutor;

    public ClickHandler openHelperFactory;

    public boolean allowMainThreadQueries;

    public boolean multiInstanceInvalidation;

    public boolean fallbackToDestructive;

    public final ArrayList callbacks = new ArrayList<>();

    public final ArrayList queryCallbacks = new ArrayList<>();

    public final MigrationContainer migrationContainer = new MigrationContainer((byte) 4);

    public final LinkedHashSet migrationVersionsFrom = new LinkedHashSet<>();

    /**
     * Start and end versions of every added migration; being a set, repeated versions collapse
     * into one entry.
     */
    public final LinkedHashSet migrationVersions = new LinkedHashSet<>();

    public final ArrayList autoMigrationSpecs = new ArrayList<>();

    public boolean writeAheadLoggingEnabled = true;

    public final ClassInfo databaseType = Reflections.classInfo(WorkDatabase.class);

    public final Context context;

    public final String name;

    public DatabaseBuilder(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public final void addMigrations(Migration... migrations) {
        for (Migration migration : migrations) {
            // Both ends are recorded; for example, a 3-to-4 migration adds 3 and 4.
            Integer startVersion = (int) migration.startVersion;
            Set versions = this.migrationVersions;
            versions.add(startVersion);
            versions.add((int) migration.endVersion);
        }

        // Registration runs over a copy of the array rather than the array passed in.
        Migration[] copy = Arrays.copyOf(migrations, migrations.length);
        for (Migration migration : copy) {
            migrationContainer.addMigration(migration);
        }
    }
}
