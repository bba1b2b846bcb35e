/*
 * Batch step that turns a list of files into positive numeric book ids and deletes those books
 * from the store for the worker's job, in chunks, while holding the shared store lock. Ids come
 * from the file names and are de-duplicated in first-seen order. For each chunk, the deleted count
 * is added to the worker's total and a progress update is posted for the folder being scanned.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.ScanWorkManager;
import kpw.ebook0.R;

public final class DeleteBooksTask implements BatchFunction {
    public final ScanWorkManager.DeleteBooksWorker worker;
    public final Context context;
    public final String folder;

    public DeleteBooksTask(ScanWorkManager.DeleteBooksWorker scanWorker, Context context, String folder) {
        this.worker = scanWorker;
        this.context = context;
        this.folder = folder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Integer num;
        // obj must be a list of files or null. obj2 must be a non-null Integer, since getClass
        // throws a NullPointerException on null, but its value is not otherwise used.
        List<File> filesToDelete2 = (List) obj;
        ((Integer) obj2).getClass();
        ArrayList arrayList = new ArrayList();
        if (filesToDelete2 != null) {
            for (File file : filesToDelete2) {
                File file2 = file;
                String bookId = file2.name;
                Long valueOf = null;
                // the book id is the file name up to the first dot
                if (bookId != null) {
                    int length = bookId.length();
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (bookId.charAt(i) == '.') {
                            bookId = bookId.substring(0, i);
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    bookId = null;
                }
                // Anything that is not a positive long is dropped. "123.epub" gives 123, while
                // "abc.pdf" fails to parse and stays at -1, and "0.txt" parses to 0, so both are
                // skipped.
                long j = -1;
                if (bookId != null) {
                    try {
                        j = Long.parseLong(bookId);
                    } catch (Throwable th) {
                    }
                }
                if (j > 0) {
                    valueOf = j;
                }
                if (valueOf != null) {
                    long longValue = valueOf.longValue();
                    // contains keeps each id once, so files named 7.epub and 7.pdf lead to a
                    // single delete of id 7.
                    if (!arrayList.contains(Long.valueOf(longValue))) {
                        arrayList.add(Long.valueOf(longValue));
                    }
                }
            }
        }
        // With no usable ids the list becomes null, so no store call and no progress update
        // happen.
        ArrayList arrayList2 = arrayList.isEmpty() ? null : arrayList;
        if (arrayList2 != null) {
            // delete in batches of 30 ids
            for (int i2 = 0; i2 < arrayList2.size(); i2 += 30) {
                int size = arrayList2.size();
                // The last chunk is cut at the list size: 65 ids give the chunks [0,30), [30,60)
                // and [60,65).
                List<Long> sublist = arrayList2.subList(i2, i2 + 30 <= size ? i2 + 30 : size);
                ReentrantLock lock = LockState.lock;
                Integer obj3 = null;
                // If the lock cannot be taken, obj3 stays null and this chunk is skipped with no
                // retry.
                if (LockUtil.acquire(false)) {
                    try {
                        obj3 = ScanWorkManager.ScanWorker.openStore(this.context).deleteBooks(this.worker.jobId, sublist);
                    } finally {
                        LockUtil.release(false);
                    }
                }
                num = obj3;
                if (num == null) {
                    continue;
                }
                num.getClass();
                // Only a positive deleted count changes the worker's total and posts progress; a
                // zero count leaves both untouched.
                if (num.intValue() > 0) {
                    ScanWorkManager.DeleteBooksWorker deleteBooksWorker = this.worker;
                    deleteBooksWorker.deletedCount += num.intValue();
                    this.worker.updateProgress(this.context, this.worker.jobId, 1, R.string.kpw_ebook_activity_label_scanInProgress, this.worker.buildProgressText(this.context, this.folder, null), false);
                }
            }
        }
        return j11.a;
    }
}
