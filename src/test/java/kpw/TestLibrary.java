package kpw;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import kpw.ebook.service.EBookService;
import unnamed.BookStore;

/**
 * Fills the library of drive 1 as a scan does: each book file of a folder goes through the
 * scan's own per-file import (EBookService.BookSync).
 */
public final class TestLibrary {
    private TestLibrary() {}

    /** Writes the five test books into <external files>/books, imports them and returns the folder. */
    public static File fill(Context context) throws IOException {
        File dir = new File(context.getExternalFilesDir(null), "books");
        TestBooks.library(dir);
        BookStore store = new BookStore(context);
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(".epub")) new EBookService.BookSync(1, Uri.fromFile(f)).sync(context, store, null);
        }
        return dir;
    }

    /** The number of books of drive 1. */
    public static int count(Context context) {
        try (Cursor c = context.getContentResolver().query(
                Uri.parse("content://" + context.getPackageName() + ".provider.eBook/books/1"), null, null, null, null)) {
            return c == null ? -1 : c.getCount();
        }
    }
}
