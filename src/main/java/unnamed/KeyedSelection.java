package unnamed;

import java.util.Map;

import kpw.ebook.service.EBookService;

/**
 * QueuedTask that holds a Map whose keys are the selected ids.
 */
public abstract class KeyedSelection extends QueuedTask {
    public final ResultHolder holder = new ResultHolder(null);
    /** The holder of the selected ids' map, as the list tasks pass it on (BookStore.prepareBooks). */
    public final ResultHolder selection = holder;

    public KeyedSelection(EBookService service, Map book, LibraryBaseCallback cb) {
        super(service, cb, false);
        this.holder.value = book;
    }

    /**
     * Get the selected keys.
     * @return Array of keys, or null if empty.
     */
    public final long[] getKeys() {
        // Both a null and an empty map give null, never an empty array.
        Map book = (Map)this.holder.value;
        if(book == null || book.isEmpty()) {
            return null;
        }

        long[] ret = new long[book.size()];
        int i = 0;
        for(Object key: book.keySet()) {
            // Every key must be a Number, or a ClassCastException is thrown. Order follows the
            // map's key iteration.
            ret[i] = ((Number) key).longValue();
            ++i;
        }

        return ret;
    }
}
