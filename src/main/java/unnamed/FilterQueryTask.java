package unnamed;

import kpw.util.view.QueryFilterEntry;

/**
 * Delayed end of a QueryFilterEntry query, posted under the entry's query version at that time.
 */
public final class FilterQueryTask implements Runnable {
    public final QueryFilterEntry entry;
    public final long version;

    public FilterQueryTask(QueryFilterEntry entry, long version) {
        this.entry = entry;
        this.version = version;
    }

    @Override
    public void run() {
        // A newer query or a reset has bumped the version, so this task is outdated and does
        // nothing; the newer task hides the progress.
        if (entry.queryVersion != version) {
            return;
        }
        entry.setProgressVisible(false);
    }
}
