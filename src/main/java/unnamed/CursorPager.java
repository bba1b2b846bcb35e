/*
 * Holds paging state over either a file array or a cursor and flags when the current page reaches
 * the last item.
 */
package unnamed;

import android.database.Cursor;

import java.io.Closeable;
import java.io.File;

public final class CursorPager implements Closeable {
    public boolean endReached;
    public Cursor cursor;
    public File[] files;
    public Integer count;
    public Integer offset;

    @Override // java.io.Closeable
    public final void close() {
        AndroidUtils.closeSilently(cursor);
    }

    /**
     * The file array takes priority over the cursor. Example: offset 20 and count 10 over 25 items
     * give 30 >= 25, so endReached becomes true; it is never reset here.
     */
    public final void updateEndReached() {
        int totalItems;
        if (files != null) {
            totalItems = files.length;
        } else {
            Cursor cursor = this.cursor;
            totalItems = cursor.getCount();
        }
        Integer boxedOffset = offset;
        int firstIndex = boxedOffset;
        Integer boxedCount = count;

        if ((boxedCount + firstIndex) >= totalItems) {
            endReached = true;
        }
    }
}
