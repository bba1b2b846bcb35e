/*
 * Processes one batch of scanned entries for a NewBooksWorker, and g receives the entry list.
 * Entries that the saved resume position shows as already handled are skipped, and every entry,
 * skipped or not, advances the first element of the worker's position. Book files pass a
 * time-limit check and are imported by BookImporter. The importer's flags then update the worker
 * counters and the progress display and decide whether a LIBRARY_UPDATED event fires. Directories
 * go back to the worker's scanContainer, and progress is saved when the processed count hits a
 * multiple of 30.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kpw.ebook.service.ScanWorkManager;
import kpw.ebook0.R;

public final class ScanBooksAction implements x20 {
    public final ScanWorkManager.NewBooksWorker worker;
    public final Context context;
    public final String folder;
    public final BookEntry root;
    public final boolean recursive;
    public final HashSet seen;

    public ScanBooksAction(ScanWorkManager.NewBooksWorker worker, Context context, String folder, BookEntry root, boolean recursive, HashSet seen) {
        this.worker = worker;
        this.context = context;
        this.folder = folder;
        this.root = root;
        this.recursive = recursive;
        this.seen = seen;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        // Element 0 of position is incremented after each entry; the remaining elements are
        // compared against the tail of resumePosition.
        ArrayList intervals = this.worker.position;
        List<BookEntry> entries = (List) p1;

        if (entries != null) {
            for (BookEntry entry : entries) {
                boolean processed = true;
                // Entries that lie before the saved resume position are skipped
                int n = intervals.size();
                List t = this.worker.resumePosition;
                int m = t.size();
                double a = 0.0;
                // Worked case: position [3, 1] with resume [5, 1] matches on the tail, so a is 5,
                // b is 2 and the entry is skipped. Resume [5, 0] fails the tail test, so a stays 0
                // and nothing is skipped. A resume list shorter than position also leaves a at 0.
                if (m >= n) {
                    boolean changed = true;
                    for (int k = 1; k < n; k++) {
                        if (((Number) t.get(m - k)).doubleValue() >= ((Number) intervals.get(n - k)).doubleValue()) {
                            changed = true;
                        } else {
                            changed = false;
                            break;
                        }
                    }
                    if (!changed) {
                        a = (double) 0;
                    } else {
                        a = ((Number) t.get(m - n)).doubleValue();
                    }
                }
                double b = a - ((Number) intervals.get(0)).doubleValue();
                if (!(b > 0.0)) {
                    boolean isDirectory = entry.isDirectory;
                    if (!isDirectory) {
                        String path = entry.getPath();
                        if (EpubMetadata.isBookFile(path)) {
                            // Books with a timestamp later than the worker's time limit are not
                            // imported and do not count as processed; entries without a timestamp,
                            // or a null limit, go ahead.
                            if (entry.hasTimestamp && this.worker.timeLimit != null && entry.getTimestamp() > this.worker.timeLimit) {
                                processed = false;
                            } else {
                                Context ctx = this.context;

                                String filePath = path;
                                Uri uri = DocumentStorageUtils.pathToUri(ctx, filePath, false);
                                try {
                                    BookImporter reader = new BookImporter(this.worker.libraryId, uri, null);
                                    reader.batchMode = true;
                                    long stateId;
                                    DocumentState state = this.worker.documentState;
                                    String scanId = this.worker.scanId;
                                    // The state entry opened here is closed after the run on every
                                    // path that gets past the importer's constructor, including an
                                    // abort, which is rethrown after closing.
                                    stateId = state.begin(scanId, entry);
                                    try {
                                        reader.run(ctx, ScanWorkManager.ScanWorker.getScanOptions(ctx));
                                    } catch (AbortException c) {
                                        this.worker.documentState.end(stateId);
                                        throw c;
                                    } catch (Throwable t2) {
                                        this.worker.errorCount++;
                                        ScanWorkManager.NewBooksWorker.reportError(ctx, entry, t2);
                                    }

                                    DocumentState state2 = this.worker.documentState;
                                    state2.end(stateId);

                                    // processedCount grows for every book that was run, whether it
                                    // was added, updated, failed or threw.
                                    this.worker.processedCount++;
                                    boolean foundImport = false;
                                    if (reader.added) {
                                        this.worker.addedCount++;
                                        foundImport = true;
                                    } else if (reader.updated) {
                                        this.worker.updatedCount++;
                                        foundImport = true;
                                    } else if (reader.failed) {
                                        this.worker.errorCount++;
                                        ScanWorkManager.NewBooksWorker.reportError(ctx, entry, null);
                                    }

                                    // Update progress
                                    String displayName = this.worker.getProgressText(ctx, this.folder, null);
                                    this.worker.showProgress(ctx, this.worker.libraryId, 1, R.string.kpw_ebook_activity_label_scanInProgress, displayName, false);

                                    if (foundImport) {
                                        // Fire event
                                        Bundle params = new Bundle();
                                        // The event carries the importer's updated metadata as an
                                        // array, or null when it has none.
                                        Bundle[] metadata = (reader.updatedMetadata != null) ? (Bundle[]) reader.updatedMetadata.toArray(new Bundle[0]) : null;
                                        params.putParcelableArray("updatedMetadata", (Parcelable[]) metadata);
                                        ObserverRegistry2.notifyObservers(ObserverRegistry2.INSTANCE, "kpw.ebook.event.LIBRARY_UPDATED", params, 4);
                                    }
                                } catch (AbortException c) {
                                    throw c;
                                } catch (Throwable t2) {
                                    // a book that fails to import does not stop the scan
                                }

                                // progress is saved after every 30 processed books
                                if (Math.IEEEremainder((double) this.worker.processedCount, 30.0) != 0.0) {
                                    // IEEEremainder is zero only at multiples of 30, such as 60;
                                    // at 46 it is -14, so processed is cleared and no save
                                    // follows.
                                    processed = false;
                                }
                            }
                        } else {
                            processed = false;
                        }
                    } else {
                        Context ctx = this.context;
                        String filePath = entry.getPath();
                        // The flag passed to scanContainer is true when a content path differs
                        // from its own root path, or when a plain path does not start with the
                        // root entry's path.
                        boolean belowRoot = DocumentStorageUtils.isContentPath(ctx, filePath)
                                ? !filePath.equals(ContentPaths.getRootPath(ctx, filePath))
                                : !filePath.startsWith(this.root.getPath());
                        // The worker scans the subdirectory itself, so this entry never triggers a
                        // progress save.
                        this.worker.scanContainer(ctx, entry, this.folder, belowRoot, this.recursive, this.seen);
                        processed = false;
                    }
                } else {
                    processed = false;
                }
                int idx = 0;
                // Element 0 is bumped for every entry, skipped or not, so after the batch it has
                // grown by the batch size.
                intervals.add(idx, Double.valueOf(((Number) intervals.remove(idx)).doubleValue() + 1.0));
                if (processed) {
                    // Only book imports landing on a multiple of 30 reach this save of the
                    // worker's position.
                    this.worker.saveProgress(this.context, this.worker.getPosition());
                }
            }
        }
        return j11.a;
    }
}
