package unnamed;

import kpw.ebook.activity.ExportFilesFragment;

/**
 * Runnable posted to run later, picked by kind: 10 confirms the export of an export screen
 * (owner) once its content has loaded; any other kind runs task once and then clears it.
 */
public final class DeferredRunnable implements Runnable {
    public final Object owner;
    public final byte kind;

    /** The work to run once (kinds other than 10); null once it has run. */
    public Runnable task;

    public DeferredRunnable(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 10) {
            ((ExportFilesFragment) this.owner).confirmExport();
            return;
        }
        Runnable task = this.task;
        if (task != null) {
            task.run();
            this.task = null;
        }
    }
}
