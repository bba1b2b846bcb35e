/*
 * Drives the app's FilePickerDialog only by taps, from three places: the library's scan menu, its
 * configuration import menu and the add button on AppFiles' font tab. openLibrary prepares the
 * app, a local documents provider and a synchronous WorkManager, then opens the library and waits
 * until it has its list configuration. picker then waits for the dialog on top to list a given
 * row, and tapRow taps that row. Each test writes files to disk first, walks the picker down to
 * them, confirms with OK and then checks what the app did with the choice.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import kpw.ebook0.R;
import kpw.host.LocalDocumentsProvider;
import unnamed.FilePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app file and folder picker, used by taps: scan folder, configuration import, font add. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilePickerTest {
    /** The library of a new user (EULA accepted on its screen), with the documents provider and WorkManager's test set-up. */
    static ActivityController<ELibrary> openLibrary() {
        Application app = AppHost.start();
        LocalDocumentsProvider.install(app);
        // WorkManager gets a SynchronousExecutor, so work the app enqueues runs at once rather
        // than on a background pool; the scan and import results are then ready for the waits
        // below.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        ActivityController<ELibrary> lib = AppHost.openLibraryAcceptingEula();
        // Menus are only clicked once the fragment has loaded its list configuration; settleUntil
        // keeps running the app until the condition holds or its limit of 20 runs out.
        AppHost.settleUntil(() -> lib.get().mFragment.mListConfig != null, 20);
        return lib;
    }

    /** The picker on top, once it lists a row showing text. */
    static FilePickerDialog picker(String text) {
        // The dialog is taken as the latest one shown; if a different dialog is on top, the cast
        // fails.
        FilePickerDialog d = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // The picker fills its rows after it appears, so the test waits for the wanted text to be
        // listed before any row is used.
        AppHost.settleUntil(() -> AppHost.texts(d.fileList).contains(text), 20);
        return d;
    }

    /** Taps the picker's row that shows text. */
    static void tapRow(FilePickerDialog d, String text) {
        // picker(text) waits for the row first, then rowOf gives its index among the list's child
        // views, and that child is tapped.
        AppHost.tap(d.fileList.getChildAt(AppFilesTest.rowOf(picker(text).fileList, text)));
    }

    @Test
    public void scanOfAFolderTwoLevelsDownAddsOnlyItsBooks() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        Application app = lib.get().getApplication();
        // Three levels of books: one in Library, one in Library/Shelf and TestBooks' library in
        // Library/Shelf/Novels. Only the deepest folder is picked.
        File root = new File(Environment.getExternalStorageDirectory(), "Library");
        TestBooks.epub(root, "top", "Top Book", "Tia Top", "Fiction", null, "2001-01-01");
        TestBooks.epub(new File(root, "Shelf"), "mid", "Mid Book", "Mo Mid", "Fiction", null, "2002-02-02");
        TestBooks.library(new File(root, "Shelf/Novels"));
        // The documents provider is given access to the whole Library tree, so the picker can list
        // the folders below it.
        LocalDocumentsProvider.grantTree(app, root);
        assertTrue(AppHost.clickMenuItem(lib.get(), R.id.scan));
        FilePickerDialog d = picker("Shelf");
        tapRow(d, "Shelf");
        tapRow(d, "Novels");
        AppHost.tap(d.okButton);
        // The scan has ended once at least five books are counted and the .scan_in_progress marker
        // file in the app's files folder is gone.
        AppHost.settleUntil(() -> TestLibrary.count(app) >= 5 && !new File(app.getExternalFilesDir(null), ".scan_in_progress").exists(), 60);
        // Exactly five: the books of Novels and nothing from the two folders above it.
        assertEquals(5, TestLibrary.count(app));
        List<String> texts = AppHost.record(lib.get(), "picker-scanned");
        assertTrue(texts.toString(), texts.contains("Alpha Tales") && !texts.contains("Top Book") && !texts.contains("Mid Book"));
    }

    @Test
    public void configurationImportedFromTheExportFolderByTaps() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        Application app = lib.get().getApplication();
        assertTrue(ExportTest.clickMenu(lib.get(), R.id.exportConfig));
        ExportTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The list limit is read after the export, so the exported file holds this value.
        Integer limit = ExportTest.listLimit(app);
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("list_limit", 7);
        // The list limit of list configuration 1 is changed to 7 through the content provider, so
        // a successful import has to put the exported value back.
        app.getContentResolver().update(android.net.Uri.parse("content://kpw.ebook0.provider.eLibrary/lconfig/1"), v, null, null);
        // The toast and the dialog are cleared so that the waits and the picker below only see
        // what the import produces.
        ShadowToast.reset();
        ShadowDialog.reset();
        assertTrue(AppHost.clickMenuItem(lib.get(), R.id.importConfig));
        // It opens at the export folder, where the configuration was written.
        FilePickerDialog d = picker(unnamed.BookStore.CONFIG_FILE_NAME);
        assertEquals("export", d.navigator.getMCurrentAction().actionLabel);
        tapRow(d, unnamed.BookStore.CONFIG_FILE_NAME);
        AppHost.tap(d.okButton);
        ExportTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Import succeeded", ShadowToast.getTextOfLatestToast());
        // The import restored the limit that was exported before the change to 7.
        assertEquals(limit, ExportTest.listLimit(app));
    }

    @Test
    public void fontAddedFromThePickerByTaps() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        Application app = lib.get().getApplication();
        // The downloads folder in the app's files folder holds four font files of three different
        // sizes and one text file.
        File downloads = new File(app.getExternalFilesDir(null), "downloads");
        downloads.mkdirs();
        // Regular is 5 bytes, Bold 6 and Italic 4, so the copied file's length shows which of them
        // was taken.
        Files.write(new File(downloads, "Serif-Regular.ttf").toPath(), new byte[] {0, 1, 0, 0, 42});
        Files.write(new File(downloads, "Serif-Bold.ttf").toPath(), new byte[] {0, 1, 0, 0, 42, 43});
        Files.write(new File(downloads, "Serif-Italic.ttf").toPath(), new byte[] {0, 1, 0, 0});
        Files.write(new File(downloads, "Sans-BoldItalic.ttf").toPath(), new byte[] {0, 1, 0, 0});
        Files.write(new File(downloads, "notes.txt").toPath(), new byte[] {1});
        ActivityController<AppFiles> files = AppFilesTest.openAppFiles(lib.get());
        AppFilesTest.selectTab(files.get(), 2);
        ShadowDialog.reset();
        AppHost.tap(files.get().findViewById(R.id.addButton));
        FilePickerDialog d = picker("downloads");
        tapRow(d, "downloads");
        // Font files only: the text file is not offered.
        assertFalse(AppHost.texts(picker("Serif").fileList).contains("notes.txt"));
        // One row for the family, marked with the styles it has.
        assertEquals(List.of("Serif", "R", "B", "I"), AppHost.texts(d.fileList.getChildAt(AppFilesTest.rowOf(d.fileList, "Serif"))));
        // Sans has only its BoldItalic file, so its row shows a single style mark.
        assertEquals(List.of("Sans", "BI"), AppHost.texts(d.fileList.getChildAt(AppFilesTest.rowOf(d.fileList, "Sans"))));
        tapRow(d, "Serif");
        AppHost.tap(d.okButton);
        // The chosen family is copied to font/Serif in the app's files folder; the test waits for
        // that file to exist.
        File font = new File(app.getExternalFilesDir(null), "font/Serif");
        ExportTest.waitFor(() -> font.isFile());
        // The Regular file is the one copied.
        assertEquals(5, font.length());
    }
}
