/*
 * Builds a prepared book list for the library screen under the shared store lock and packs it into
 * a result bundle. execute must run before getResult, which returns null until a list is produced,
 * and stays null if the lock was not taken or no list came back.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;

public final class PrepareBooksTask extends KeyedSelection {
    public final EBookService service;
    public final ArrayList books;
    public final String rootPath;
    public final String scanPath;
    public final byte sortMode;
    public Bundle bundle;

    public PrepareBooksTask(EBookService eBookService, ArrayList arrayList, String rootPath, String scanPath, LinkedHashMap linkedHashMap, int sortMode, LibraryQueryCallback2 k) {
        super(eBookService, linkedHashMap, (k));
        this.service = eBookService;
        this.books = arrayList;
        this.rootPath = rootPath;
        this.scanPath = scanPath;
        this.sortMode = (byte) sortMode;
    }

    @Override
    public final void execute() {
        ArrayList list = null;
        ResultHolder resultHolder = new ResultHolder(0);
        ReentrantLock lock = LockState.lock;
        if (LockUtil.acquire(false)) {
            try {
                this.service.createBinder();
                // resultHolder receives the group count as a side output; books, both paths, the
                // inherited selection and sortMode are passed straight through.
                list = BookStore.prepareBookList(this.books, this.rootPath, this.scanPath, resultHolder, selection, this.sortMode);
            } finally {
                LockUtil.release(false);
            }
        }
        if (list != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putParcelableArrayList("preparedBookList", list);
            this.bundle = bundle2;
            // The group count must have been set as a Number, or getClass or the cast throws.
            // selectedBooks carries the selection keys alongside the list.
            Object groupCount = resultHolder.value;
            groupCount.getClass();
            bundle2.putInt("groupCount", ((Number) groupCount).intValue());
            bundle2.putLongArray("selectedBooks", getKeys());
        }
    }

    @Override
    public final Bundle getResult() {
        return this.bundle;
    }
}
