package kpw.util.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import kpw.AppHost;
import kpw.TestBooks;
import kpw.util.epub.provider.EPubEntryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entries of a zip file and of an EPUB book, streamed by the providers the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class EntryProvidersTest {
    /**
     * Robolectric's pipe is a file that the reader sees at its current length, so the reader
     * waits until the provider's copy threads have finished before it reads (the read end is
     * opened at once, as a real reader's would be, before the writer closes its end).
     */
    private static byte[] read(ContentResolver resolver, Uri uri) throws Exception {
        Field field = (uri.getAuthority().endsWith("zipEntry") ? ZipEntryProvider.class : EPubEntryProvider.class)
                .getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
        long done = executor.getCompletedTaskCount();
        ParcelFileDescriptor pipe = resolver.openFileDescriptor(uri, "r");
        pipe.getStatSize();
        for (int i = 0; i < 1000 && executor.getCompletedTaskCount() == done; i++) Thread.sleep(20);
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pipe)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) >= 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static File book(Context app) throws IOException {
        return TestBooks.epub(new File(app.getExternalFilesDir(null), "books"), "alpha", "Alpha Tales", "Ann Archer",
                "Fiction", "Tales", "2001-01-01");
    }

    private static Uri zipEntry(File zip, String entry) {
        return new Uri.Builder().scheme("content").authority("kpw.ebook0.provider.zipEntry").appendPath("zipFile")
                .appendPath(zip.getPath()).appendPath("zipEntry").appendPath(entry).build();
    }

    private static Uri ePubEntry(String location, String entry) {
        return new Uri.Builder().scheme("content").authority("kpw.ebook0.provider.ePubEntry").appendPath("book")
                .appendPath(location).appendPath("entry").appendPath(entry).build();
    }

    /** A caller reads the cover image of a zip file's entry through ZipEntryProvider. */
    @Test
    public void zipEntryIsStreamed() throws Exception {
        Context app = AppHost.start();
        File zip = book(app);
        Uri uri = zipEntry(zip, "OEBPS/cover.png");
        assertEquals("vnd.android.cursor.item/vnd.kpw.util.zipEntry", app.getContentResolver().getType(uri));
        assertArrayEquals(TestBooks.COVER, read(app.getContentResolver(), uri));
    }

    /** A caller reads a book's entry (book/<location>/entry/<path>, as the reader's view-image intent builds it). */
    @Test
    public void ePubEntryIsStreamed() throws Exception {
        Context app = AppHost.start();
        File epub = book(app);
        Uri uri = ePubEntry(epub.getPath(), "OEBPS/cover.png");
        assertEquals("vnd.android.cursor.item/vnd.kpw.ebook.ePubEntry", app.getContentResolver().getType(uri));
        assertArrayEquals(TestBooks.COVER, read(app.getContentResolver(), uri));
        String chapter = new String(read(app.getContentResolver(), ePubEntry(epub.getPath(), "OEBPS/ch2.xhtml")), "UTF-8");
        assertEquals(true, chapter.contains("the word lantern"));
    }

    /** Missing entries or files give no bytes; other URIs and write modes are not served. */
    @Test
    public void refusals() throws Exception {
        Context app = AppHost.start();
        ContentResolver resolver = app.getContentResolver();
        File epub = book(app);
        for (Uri missing : new Uri[]{zipEntry(epub, "OEBPS/none.png"), zipEntry(new File(epub.getParent(), "none.zip"), "a"),
                ePubEntry(epub.getPath(), "OEBPS/none.png"), ePubEntry(epub.getPath() + "x", "OEBPS/cover.png")}) {
            try {
                assertEquals(missing.toString(), 0, read(resolver, missing).length);
            } catch (IOException expected) {
                // the writer closed the pipe with an error
            }
        }
        for (Uri other : new Uri[]{Uri.parse("content://kpw.ebook0.provider.zipEntry/zipFile/a"),
                Uri.parse("content://kpw.ebook0.provider.ePubEntry/book/a/entries/b")}) {
            assertNull(resolver.getType(other));
            try {
                resolver.openInputStream(other).close();
                fail(other.toString());
            } catch (FileNotFoundException expected) {
            }
        }
        for (Uri entry : new Uri[]{zipEntry(epub, "OEBPS/cover.png"), ePubEntry(epub.getPath(), "OEBPS/cover.png")}) {
            try {
                resolver.openOutputStream(entry).close();
                fail(entry.toString());
            } catch (FileNotFoundException expected) {
            }
            assertNull(resolver.query(entry, null, null, null, null));
        }
    }
}
