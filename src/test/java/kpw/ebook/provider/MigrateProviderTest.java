/*
 * Robolectric tests of the content provider under authority kpw.ebook0.provider.migrate, which
 * lists, checks and reads this edition's database and user folders. Each test first calls
 * withData, which inserts one book row through the eBook provider and writes one file into each of
 * four folders under the external files folder. The helpers names and exists query the listing URI
 * files/<type> and the file URI file/<type>/<name>. The last test attaches an EBookProvider to a
 * context posing as package kpw.ebook, so that its first query pulls this data across.
 */
package kpw.ebook.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kpw.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The migrate provider hands this edition's database and user folders to a sibling edition, and a
 * sibling edition's first open of its library database copies them.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrateProviderTest {
    /**
     * Base of every provider URI; listings append "files/<type>", and single files use
     * "file/<type>/<name>", built by file.
     */
    private static final String MIGRATE = "content://kpw.ebook0.provider.migrate/";

    /**
     * The type and the name are each added as one path segment, so a name that holds slashes still
     * arrives as a single segment.
     */
    private static Uri file(String type, String name) {
        return new Uri.Builder().scheme("content").authority("kpw.ebook0.provider.migrate").appendPath("file")
                .appendPath(type).appendPath(name).build();
    }

    /**
     * The cursor is null when the provider refuses a folder (see refusals); the null check in the
     * loop turns that into an empty list.
     */
    private static List<String> names(ContentResolver resolver, String type) {
        List<String> names = new ArrayList<>();
        try (Cursor c = resolver.query(Uri.parse(MIGRATE + "files/" + type), null, null, null, null)) {
            while (c != null && c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("fileName")));
        }
        return names;
    }

    /**
     * Expects a row even for a missing file, where fileExists is 0, so moveToFirst must succeed in
     * every case.
     */
    private static int exists(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow("fileExists"));
        }
    }

    /** This edition's user data: a library database on drive 1 and one file in each user folder. */
    private static Context withData() throws Exception {
        Context app = AppHost.start();
        ContentValues book = new ContentValues();
        book.put("location", "/books/alpha.epub");
        // books/1 stores the row in drive 1's library database; a null result would mean no row
        // was written.
        assertNotNull(app.getContentResolver().insert(Uri.parse("content://kpw.ebook0.provider.eBook/books/1"), book));
        File root = app.getExternalFilesDir(null);
        for (String type : new String[]{"font", "dictionary", "coverUser", "sync"}) {
            new File(root, type).mkdirs();
            // Each file's bytes are its folder name, e.g. font/font.dat holds "font", so later
            // reads compare against the type string.
            Files.write(new File(root, type + "/" + type + ".dat").toPath(), type.getBytes(StandardCharsets.UTF_8));
        }
        return app;
    }

    /** A sibling edition lists this edition's files, checks them and reads them. */
    @Test
    public void listsChecksAndOpensFiles() throws Exception {
        Context app = withData();
        ContentResolver resolver = app.getContentResolver();
        // contains, not equality, so the check still passes if the db listing holds other files
        // beside the database.
        assertTrue(names(resolver, "db").contains("kpw.ebook.db"));
        for (String type : new String[]{"font", "dictionary", "coverUser", "sync"}) {
            assertEquals(type, List.of(type + ".dat"), names(resolver, type));
            assertEquals(1, exists(resolver, file(type, type + ".dat")));
            try (InputStream in = resolver.openInputStream(file(type, type + ".dat"))) {
                assertArrayEquals(type.getBytes(StandardCharsets.UTF_8), in.readAllBytes());
            }
        }
        // A folder URI without a file name reports 1 here, yet refusals shows that opening it
        // fails.
        assertEquals(1, exists(resolver, Uri.parse(MIGRATE + "file/font")));
        assertEquals("vnd.android.cursor.dir/vnd.kpw.ebook.migrateFiles", resolver.getType(Uri.parse(MIGRATE + "files/db")));
        assertEquals("vnd.android.cursor.item/vnd.kpw.ebook.migrateFile", resolver.getType(file("db", "kpw.ebook.db")));
    }

    /** Paths that leave their folder, missing files, other folders and write modes are refused. */
    @Test
    public void refusals() throws Exception {
        Context app = withData();
        ContentResolver resolver = app.getContentResolver();
        // A name that climbs from font into the db folder; it reports 0 and cannot be opened.
        Uri escape = file("font", "../db/kpw.ebook.db");
        assertEquals(0, exists(resolver, escape));
        assertEquals(0, exists(resolver, file("font", "none.ttf")));
        for (Uri refused : new Uri[]{escape, file("font", "none.ttf"), Uri.parse(MIGRATE + "file/font"),
                Uri.parse(MIGRATE + "file/books/x"), file("cache", "x")}) {
            try {
                resolver.openInputStream(refused).close();
                fail(refused.toString());
            } catch (FileNotFoundException expected) {
            }
        }
        try {
            resolver.openOutputStream(file("font", "font.dat")).close();
            fail("write");
        } catch (FileNotFoundException expected) {
        }
        // With its only file gone, the sync listing comes back null rather than as an empty
        // cursor.
        new File(app.getExternalFilesDir(null), "sync/sync.dat").delete();
        assertNull(resolver.query(Uri.parse(MIGRATE + "files/sync"), null, null, null, null));
        assertNull(resolver.query(Uri.parse(MIGRATE + "files/books"), null, null, null, null));
        assertNull(resolver.getType(Uri.parse(MIGRATE + "files/books")));
        assertNull(resolver.insert(file("font", "x"), new ContentValues()));
        // Delete removes nothing and reports 0; the next check confirms the file is still on disk.
        assertEquals(0, resolver.delete(file("font", "font.dat"), null, null));
        assertTrue(new File(app.getExternalFilesDir(null), "font/font.dat").exists());
    }

    /**
     * Another edition (package kpw.ebook, its own files folder) opens its library database for the
     * first time: the database and user folders of this installed edition are copied through this
     * edition's migrate provider.
     */
    @Test
    public void siblingEditionCopiesDataOnFirstOpen() throws Exception {
        Context app = withData();
        // A folder beside this edition's files folder, so the other edition's copies cannot land
        // on the source files.
        File otherRoot = new File(app.getFilesDir().getParentFile(), "kpw.ebook-files");
        // Only the package name and the external files folder are replaced; the content resolver
        // is still the app's, so the copy reaches this edition's migrate provider.
        Context edition = new ContextWrapper(app) {
            @Override public String getPackageName() { return "kpw.ebook"; }
            @Override public File getExternalFilesDir(String type) { return otherRoot; }
        };
        EBookProvider provider = new EBookProvider();
        ProviderInfo info = new ProviderInfo();
        // One provider serves all three authorities, separated by semicolons.
        info.authority = "kpw.ebook.provider.eBook;kpw.ebook.provider.eLibrary;kpw.ebook.provider.eReader";
        provider.attachInfo(edition, info);
        // The first query opens the other edition's database, which triggers the copy; seeing the
        // book row inserted by withData proves the database came over.
        try (Cursor books = provider.query(Uri.parse("content://kpw.ebook.provider.eBook/books/1"),
                new String[]{"location"}, null, null, null)) {
            assertTrue(books.moveToFirst());
            assertEquals("/books/alpha.epub", books.getString(0));
        }
        // The copied user files must match byte for byte, each still holding its folder name.
        for (String type : new String[]{"font", "dictionary", "coverUser", "sync"}) {
            assertArrayEquals(type, type.getBytes(StandardCharsets.UTF_8),
                    Files.readAllBytes(new File(otherRoot, type + "/" + type + ".dat").toPath()));
        }
    }
}
