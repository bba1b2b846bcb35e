package kpw.ebook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import kpw.AppHost;
import kpw.TestBooks;
import kpw.TestLibrary;
import kpw.ebook.activity.ELibrary;
import kpw.ebook0.R;
import kpw.host.LocalDocumentsProvider;
import unnamed.BookNameValidator;
import unnamed.BookStore;
import unnamed.FilePickerDialog;
import unnamed.FilePickerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Scans from the library screen of a folder granted through the system's documents provider (the
 * stand-in LocalDocumentsProvider): new books, deleted books, a stuck scan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private Application app;
    /** Where WorkManager runs the workers: at once, on the thread that hands them out, by default. */
    private java.util.concurrent.Executor workers = new SynchronousExecutor();

    /**
     * The app started with the EULA accepted, WorkManager's test set-up, the documents provider and
     * the library flags given (or'ed to the stored ones, as the settings' save stores them).
     */
    private ActivityController<ELibrary> openLibrary(int flags) {
        app = AppHost.start();
        LocalDocumentsProvider.install(app);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(workers).build());
        BookNameValidator.acceptEula(app);
        if (flags != 0) {
            BookStore store = new BookStore(app);
            Bundle values = new Bundle();
            values.putInt("flags", store.driveSettings(1).getInt("flags") | flags);
            store.updateLibraryConfig(values, 1, true);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("kpw.ebook0", ELibrary.class.getName());
        ActivityController<ELibrary> lib = AppHost.launch(ELibrary.class, launch);
        until(() -> AppHost.texts(lib.get().getWindow().getDecorView()).size() > 1);
        return lib;
    }

    /** Settles until the condition holds (the service threads may work longer than a settle), or 60 s. */
    static void until(java.util.function.BooleanSupplier condition) {
        AppHost.settleUntil(condition, 60);
    }

    /** A folder of real files: five books, a loose .opf, two .json (one broken), a hidden folder, a .nomedia folder. */
    private File booksFolder() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Books");
        TestBooks.library(dir);
        File loose = new File(dir, "loose");
        loose.mkdirs();
        Files.write(new File(loose, "content.opf").toPath(),
                TestBooks.opf("Loose Leaves", "Lee Loom", "Poetry", null, "1999-09-09").getBytes("UTF-8"));
        Files.write(new File(dir, "notes.json").toPath(), ("{\"location\":\"notes.epub\",\"metadata\":"
                + "{\"title\":[\"Noted Things\"],\"creator\":[\"Nat Note\"]}}").getBytes("UTF-8"));
        Files.write(new File(dir, "broken.json").toPath(), "{\"location\":".getBytes("UTF-8"));
        TestBooks.epub(new File(dir, ".hidden"), "secret", "Hidden Book", "Hal Hide", "Fiction", null, "2002-02-02");
        File noMedia = new File(dir, "private");
        TestBooks.epub(noMedia, "private", "Private Book", "Pia Priv", "Fiction", null, "2003-03-03");
        new File(noMedia, ".nomedia").createNewFile();
        return dir;
    }

    /** The text of the notification with this id, or null. */
    private String notice(int id) {
        Notification n = shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
    }

    /** Options item scan, the picker on the granted folder, OK; returns the scan's summary. */
    private String scan(ActivityController<ELibrary> lib) {
        String before = notice(2);
        assertTrue(AppHost.clickMenuItem(lib.get(), R.id.scan));
        FilePickerDialogFragment picker = (FilePickerDialogFragment) lib.get().getSupportFragmentManager()
                .findFragmentByTag("kpw.util.view.FilePickerDialog");
        assertEquals("scan", picker.tag);
        FilePickerDialog dialog = (FilePickerDialog) picker.getDialog();
        until(() -> dialog.navigator.getMCurrentAction() != null);
        List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Books"));
        AppHost.tap(dialog.okButton);
        until(() -> notice(2) != null && !notice(2).equals(before)
                && !new File(app.getExternalFilesDir(null), ".scan_in_progress").exists());
        AppHost.settle();
        return notice(2);
    }

    @Test
    public void scanAddsTheFolderBooksOnce() throws Exception {
        // checkNoMedia on (library flag 8)
        ActivityController<ELibrary> lib = openLibrary(8);
        LocalDocumentsProvider.grantTree(app, booksFolder());
        String summary = scan(lib);
        // five books, the loose .opf and the .json; the hidden and .nomedia folders are not
        // entered; the broken .json counts as unreadable
        assertTrue(summary, summary.endsWith("7 new and 0 updated of 8 books; one book could not be read."));
        assertEquals(7, TestLibrary.count(app));
        List<String> texts = AppHost.record(lib.get(), "library-scanned");
        for (String t : new String[] {"Alpha Tales", "Ann Archer", "Epsilon Days", "Loose Leaves", "Lee Loom", "Noted Things", "Nat Note"})
            assertTrue(texts.toString(), texts.contains(t));
        assertFalse(texts.contains("Hidden Book"));
        assertFalse(texts.contains("Private Book"));

        // The same folder again: nothing new, nothing twice.
        summary = scan(lib);
        // the newest summary leads, above the earlier one
        assertTrue(summary, summary.split("\\R")[0].endsWith(": 0 new and 0 updated of 8 books; one book could not be read."));
        assertEquals(7, TestLibrary.count(app));
    }

    @Test
    public void scanForDeletedBooksRemovesTheRowsOfGoneFiles() throws Exception {
        app = AppHost.start();
        File books = TestLibrary.fill(app);
        ActivityController<ELibrary> lib = openLibrary(0);
        assertTrue(new File(books, "beta.epub").delete());
        assertTrue(new File(books, "delta.epub").delete());
        assertTrue(AppHost.clickMenuItem(lib.get(), R.id.scanDeleted));
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.texts(confirm.getWindow().getDecorView());
        AppHost.tap(confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        until(() -> notice(2) != null);
        AppHost.settle();
        assertEquals(notice(2), 3, TestLibrary.count(app));
        assertTrue(texts.toString(), texts.contains("Delete on permission error"));
        assertEquals("2 of 5 books were missing and are removed from the library.", notice(2));
        until(() -> !AppHost.texts(lib.get().getWindow().getDecorView()).contains("Beta Notes"));
        texts = AppHost.texts(lib.get().getWindow().getDecorView());
        assertFalse(texts.contains("Beta Notes"));
        assertTrue(texts.contains("Alpha Tales"));
    }

    @Test
    public void stuckScanIsReleasedAfterScanExpiry() throws Exception {
        // workers on their own threads, as on a device, so a stuck one holds no other work up
        workers = java.util.concurrent.Executors.newCachedThreadPool();
        ActivityController<ELibrary> lib = openLibrary(0);
        File dir = new File(Environment.getExternalStorageDirectory(), "Slow");
        File slow = TestBooks.epub(dir, "slow", "Slow Book", "Sam Slow", "Fiction", null, "2004-04-04");
        LocalDocumentsProvider.grantTree(app, dir);
        LocalDocumentsProvider.hold(slow);
        assertTrue(AppHost.clickMenuItem(lib.get(), R.id.scan));
        FilePickerDialog dialog = (FilePickerDialog) ((FilePickerDialogFragment) lib.get().getSupportFragmentManager()
                .findFragmentByTag("kpw.util.view.FilePickerDialog")).getDialog();
        until(() -> dialog.navigator.getMCurrentAction() != null);
        AppHost.tap(dialog.okButton);
        until(() -> LocalDocumentsProvider.waiting);
        assertTrue(new File(app.getExternalFilesDir(null), ".scan_in_progress").exists());
        // scanExpiry (60 s by default) passes while the book's provider does not answer
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        until(() -> notice(2) != null);
        // AbandonBlockedScanWorker reports the document and releases the scan's marker files
        assertEquals("The scan stopped at slow.epub.", notice(2));
        assertFalse(new File(app.getExternalFilesDir(null), ".scan_in_progress").exists());
        LocalDocumentsProvider.release();
        AppHost.settle();
    }
}
