package unnamed;

import android.content.Context;

import kpw.ebook.service.EBookService;

/**
 * The library store: reads and writes books, their metadata, states and settings through
 * EBookProvider's URIs.
 */
public final class BookStore {
    public Context context;
    public EBookService service;

    public BookStore() {
    }

    public BookStore(Context context) {
        this.context = context;
    }

    public BookStore(Context context, byte unused) {
        this(context);
    }
}
