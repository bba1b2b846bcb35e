/*
 * Loads a book list in the background and packs it into a Bundle for the caller. Each new task
 * increments the service's lastTimestamp and keeps that value as its snapshot, and isCurrent
 * compares the two, so a later increment makes this task stale. execute runs three phases: a row
 * count from the provider, the sorted and limited book query, and preparation of grouped books.
 * Each phase runs under LockUtil.tryLock(false) and is skipped when that lock is not acquired or
 * the task is stale.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kpw.ebook.service.EBookService;

public final class BookListTask extends KeyedSelection {
    public final EBookService service;

    public final int bookId;

    public final String[] columns;

    public final Bundle args;

    public final String sortProp, filter;

    public final boolean sortAsc, distinct, hasLimit;

    public final String groupKey;

    public final Integer limit;

    public final long snapshot;

    public BookListTask(final EBookService service, final int bookId, final String[] columns, final Bundle args, final String sortProp, final boolean sortAsc, final String groupKey, final String filter, final boolean detectLimit, final Integer limit, final boolean distinct, final LinkedHashMap keySet, final LibraryQueryCallback callback) {
        super(service, keySet, callback);

        this.service = service;

        this.bookId = bookId;
        this.columns = columns;
        this.args = args;
        this.sortProp = sortProp;
        this.sortAsc = sortAsc;
        this.groupKey = groupKey;
        this.filter = filter;
        this.limit = limit;
        this.distinct = distinct;
        // Needs both a non-null limit and detectLimit. Without detectLimit the limit is still
        // passed to the query, but extra-row detection stays off.
        this.hasLimit = limit != null && detectLimit;
        // Prefix increment, so the service counter and snapshot hold the same new value until the
        // counter changes again.
        this.snapshot = ++(service.lastTimestamp);
    }

    /**
     * Stays null unless execute loads at least one book while the task is current.
     */
    public Bundle result;

    @Override
    public final void execute() {
        final Bundle args = this.args;
        final ResultHolder groupCount = new ResultHolder(0);
        final EBookService service = this.service;
        final BookStore binder = service.createBinder();
        final ResultHolder sortProp = new ResultHolder(this.sortProp);
        final ResultHolder sortAsc = new ResultHolder(this.sortAsc);
        ArrayList bookList = null;
        int tableCount = 0;
        ArrayList preparedBookList = null;

        if (LockUtil.tryLock(false))
            try {
                if (isCurrent()) {
                    final int bookId = this.bookId;
                    final String authority = service.getPackageName() + ".provider.eBook";
                    final Uri booksUri = Uri.parse("content://" + authority + "/books");
                    final Uri uri = Uri.withAppendedPath(booksUri, String.valueOf(bookId));
                    final ContentResolver contentResolver = binder.context.getContentResolver();
                    // Counts rows under books/<bookId> on this package's eBook provider; a null
                    // cursor or an empty result leaves tableCount at 0.
                    final Cursor query = contentResolver.query(uri, new String[]{"COUNT(*) AS table_count"}, null, null, null);

                    if (query != null) {
                        if (query.moveToFirst())
                            tableCount = DocumentStorageUtils.readIntColumn(query, "table_count", null);

                        query.close();
                    }
                }

            } finally {
                LockUtil.unlock(false);
            }

        final boolean hasLimit = this.hasLimit;
        Integer query = this.limit;
        boolean hitQueryLimit = false;
        final ResultHolder builder = new ResultHolder(null);

        try {
            if (LockUtil.tryLock(false))
                try {
                    if (isCurrent()) {
                        // Fetch one extra row to detect whether the limit was hit
                        if (hasLimit) {
                            query.getClass();
                            // hasLimit guarantees a non-null limit here. Example: a limit of 50
                            // asks for 51 rows.
                            query = 1 + query;
                        }

                        // Sort property and direction travel as holders; the values put into the
                        // result are read back from them after this call and queryBooks.
                        binder.applySort(bookId, args, sortProp, sortAsc, distinct);

                        final LinkedHashMap tagMap = binder.loadTagMap(bookId, null, null, true, false);
                        tagMap.getClass();

                        // builder can receive a SearchQueryBuilder; the outer finally deletes its
                        // saved searches whether or not this query ran or threw.
                        final Cursor cursor = binder.queryBooks(bookId, columns, args, sortProp, (Boolean) sortAsc.value, groupKey, query, tagMap, builder);

                        if (cursor != null) {
                            bookList = BookStore.readBooks(cursor, tagMap);
                            final int size = bookList.size();

                            if (hasLimit) {
                                this.limit.getClass();

                                // With a limit of 50 and 51 rows returned, the last row is
                                // removed, leaving 50, and hitQueryLimit records that more rows
                                // exist.
                                if (size > this.limit) {
                                    bookList.remove(size - 1);
                                    hitQueryLimit = true;
                                }
                            }

                            cursor.close();
                        }
                    }
                } finally {
                    LockUtil.unlock(false);
                }

        } finally {
            final SearchQueryBuilder savedSearches = (SearchQueryBuilder) builder.value;

            if (savedSearches != null)
                savedSearches.deleteSavedSearches();
        }

        if (LockUtil.tryLock(false))
            try {
                if (isCurrent()) {
                    // groupCount starts at 0 and goes to prepareBooks as a holder; its final value
                    // is what the result reports.
                    preparedBookList = BookStore.prepareBooks(bookList, this.groupKey, filter, groupCount, selection, 0);
                } else {
                    // A stale task drops the loaded list, so no result is published.
                    bookList = null;
                    tableCount = 0;
                }

            } finally {
                LockUtil.unlock(false);
            }

        // A skipped or stale query phase leaves bookList null and result null. A skipped prepare
        // phase still publishes, with preparedBookList null.
        if (bookList != null && !bookList.isEmpty()) {
            result = new Bundle();
            result.putInt("tableCount", tableCount);
            result.putParcelableArrayList("bookList", bookList);
            result.putParcelableArrayList("preparedBookList", preparedBookList);
            result.putInt("groupCount", ((Number) groupCount.value).intValue());
            result.putBoolean("hitQueryLimit", hitQueryLimit);
            result.putLongArray("selectedBooks", getKeys());
            result.putString("sortProp", (String) sortProp.value);
            result.putBoolean("sortAsc", (Boolean) sortAsc.value);
        }
    }

    @Override
    public final Bundle getResult() {
        return result;
    }

    /**
     * True while lastTimestamp has not been incremented since this task was built.
     */
    public final boolean isCurrent() {
        return service.lastTimestamp == snapshot;
    }
}
