/*
 * Checks exporting from the library: one book with chosen options, a book whose stored chapter
 * data is damaged, all books as Calibre package documents, and the library configuration with its
 * import. Each test opens a library of the five test books with the EULA accepted, then picks an
 * item from a toolbar menu or a book's context menu. Because the export work finishes later, each
 * test waits for the latest toast and then reads the results from the export folder under the
 * app's external files directory.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import kpw.AppHost;
import kpw.TestLibrary;
import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ExportDialog;

/** Exporting books from the library and the reader, and the library's configuration. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ExportTest {
    /** A library of the five test books, started as a new user does: EULA accepted on its screen. */
    static ActivityController<ELibrary> openLibrary() throws Exception {
        Application app = AppHost.start();
        TestLibrary.fill(app);
        ActivityController<ELibrary> lib = AppHost.openLibraryAcceptingEula();
        AppHost.settle();
        return lib;
    }

    /** Taps the options item id on the screen's toolbars (where the app puts its menus). */
    static boolean clickMenu(android.app.Activity a, int id) {
        // The search covers the whole view tree of the window.
        return clickMenu(a.getWindow().getDecorView(), id);
    }

    private static boolean clickMenu(android.view.View v, int id) {
        android.view.Menu menu = null;
        // Only Toolbar and BottomActionBar menus are searched. The first menu, in depth-first
        // order, that holds the id decides the result, and the search stops there even if
        // performIdentifierAction returns false.
        if (v instanceof androidx.appcompat.widget.Toolbar) menu = ((androidx.appcompat.widget.Toolbar) v).getMenu();
        else if (v instanceof kpw.util.view.BottomActionBar) menu = ((kpw.util.view.BottomActionBar) v).getMenu();
        if (menu != null && menu.findItem(id) != null) {
            // A disabled item fails the test rather than silently doing nothing.
            assertTrue("enabled " + id, menu.findItem(id).isEnabled());
            return menu.performIdentifierAction(id, 0);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickMenu(g.getChildAt(i), id)) return true;
        }
        return false;
    }

    /** Settles until the condition holds (the service's work is done), or 20 s. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 40 settle rounds. The condition is read once more afterwards, so the assertion
        // fails if it still does not hold.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) AppHost.settle();
        assertTrue(done.getAsBoolean());
    }

    /** The library's book list, once it shows books. */
    static kpw.util.view.RecyclerView bookList(ELibrary lib) {
        // Waits until rows are laid out, since callers pick rows by child position.
        kpw.util.view.RecyclerView list = lib.mFragment.bookListView();
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Long-presses the book at position and picks the context menu's item id. */
    static void contextItem(ELibrary lib, int position, int id) {
        AppHost.pickContextItem(bookList(lib).getChildAt(position), id);
    }

    static File exportDir(Application app) {
        return new File(app.getExternalFilesDir(null), "export");
    }

    @Test
    public void exportOneBookFromItsContextMenu() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        Application app = lib.get().getApplication();
        // The user has given the book a cover of their own (the editor's cover picker).
        long bookId = ((unnamed.LibraryGridAdapter) bookList(lib.get()).getAdapter()).getBundle(1).getLong("id");
        File userCover = unnamed.BookMetadataHelper.getFileForId(unnamed.BookMetadataHelper.getUserCoverDir(app, 1), bookId);
        // The cover directory may not exist yet, and FileOutputStream does not create parent
        // directories.
        userCover.getParentFile().mkdirs();
        // A width of 60 is checked after export to tell this image apart from the book's own
        // cover.
        android.graphics.Bitmap png = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(userCover)) {
            png.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        contextItem(lib.get(), 1, R.id.exportBook);
        ExportDialog dialog = (ExportDialog) ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.recordDialog("export-book");
        assertEquals(Arrays.asList("Include annotations", "Include metadata", "Export metadata", "Export to file",
                "Export for Calibre", "Cancel", "OK"), texts);
        // File and metadata export are both chosen, which is why three files are expected.
        dialog.exportFileBox().setChecked(true);
        dialog.exportMetadataBox().setChecked(true);
        AppHost.tap(dialog.okButton);
        // The toast appears only once the background export ends; any toast ends the wait, and its
        // text is checked next.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Export succeeded", ShadowToast.getTextOfLatestToast());
        String[] files = exportDir(app).list();
        Arrays.sort(files);
        // The rebuilt book, its metadata, and its cover (the user's, whose file has no type: .jpeg).
        assertEquals(Arrays.asList("beta.epub", "beta.jpeg", "beta.json"), Arrays.asList(files));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(exportDir(app), "beta.epub"))) {
            String opf = new String(zip.getInputStream(zip.getEntry("OEBPS/content.opf")).readAllBytes(), "UTF-8");
            assertTrue(opf, opf.contains("<dc:title>Beta Notes</dc:title>") && opf.contains("<item id=\"cover\" href=\"cover.png\""));
            // The book's cover item now holds the user's cover.
            byte[] cover = zip.getInputStream(zip.getEntry("OEBPS/cover.png")).readAllBytes();
            // The width matches the 60-pixel bitmap written above.
            assertEquals(60, android.graphics.BitmapFactory.decodeByteArray(cover, 0, cover.length).getWidth());
        }
        org.json.JSONObject json = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(new File(exportDir(app), "beta.json").toPath()), "UTF-8"));
        assertEquals("Bob Baker", json.getJSONObject("metadata").getJSONArray("creator").getString(0));
        // The metadata records the book's source location under books/.
        assertTrue(json.getString("location").endsWith("books/beta.epub"));
    }

    @Test
    public void exportOfABookWithADamagedChapterFails() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        Application app = lib.get().getApplication();
        // The stored data of beta's last chapter is damaged: its first byte starts a block of an invalid type.
        File book = new File(app.getExternalFilesDir(null), "books/beta.epub");
        byte[] bytes = java.nio.file.Files.readAllBytes(book.toPath());
        // In a ZIP local file header, the fixed part is 30 bytes and is followed directly by the
        // entry name, so the header starts 30 bytes before the name. ISO-8859-1 maps each byte to
        // one char, so string indexes equal byte offsets. indexOf finds the first occurrence of
        // the name, which is the local header ahead of the central directory's copy.
        int header = new String(bytes, "ISO-8859-1").indexOf("OEBPS/ch3.xhtml") - 30;
        // The entry's data starts after the 30-byte header, the name (length at offset 26) and the
        // extra field (length at offset 28). Only the low byte of each two-byte little-endian
        // length is read. The first data byte is overwritten.
        bytes[header + 30 + (bytes[header + 26] & 0xff) + (bytes[header + 28] & 0xff)] = (byte) 0xff;
        java.nio.file.Files.write(book.toPath(), bytes);
        contextItem(lib.get(), 1, R.id.exportBook);
        ExportDialog dialog = (ExportDialog) ShadowDialog.getLatestDialog();
        dialog.exportFileBox().setChecked(true);
        AppHost.tap(dialog.okButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The damaged chapter makes the export report failure rather than writing a broken book.
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportAllBooksWritesTheirPackageDocuments() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        Application app = lib.get().getApplication();
        // Clearing earlier dialogs makes getLatestDialog return the dialog this menu item opens.
        ShadowDialog.reset();
        assertTrue(clickMenu(lib.get(), R.id.export));
        AppHost.settle();
        ExportDialog dialog = (ExportDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> texts = AppHost.recordDialog("export-all");
        // For all books only the Calibre package documents are offered.
        assertEquals(Arrays.asList("Include annotations", "Include metadata", "Export for Calibre", "Cancel", "OK"), texts);
        dialog.exportCalibreBox().setChecked(true);
        // With the Calibre box checked, OK must be enabled.
        assertTrue(dialog.okButton.isEnabled());
        AppHost.tap(dialog.okButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String[] files = exportDir(app).list();
        assertNotNull(files);
        Arrays.sort(files);
        
        // One package document per test book, five in all.
        assertEquals(5, Arrays.stream(files).filter(f -> f.endsWith(".opf")).count());
        assertEquals(app.getString(R.string.kpw_ebook_activity_message_exportSucceeded), ShadowToast.getTextOfLatestToast());
    }

    static Integer listLimit(Application app) {
        try (android.database.Cursor c = app.getContentResolver().query(
                android.net.Uri.parse("content://kpw.ebook0.provider.eLibrary/lconfig/1"), new String[] {"list_limit"}, null, null, null)) {
            c.moveToFirst();
            // A null column gives null rather than 0, so an unset limit compares equal after the
            // round trip.
            return c.isNull(0) ? null : c.getInt(0);
        }
    }

    @Test
    public void exportAndImportTheLibraryConfiguration() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        Application app = lib.get().getApplication();
        // The value before export, which the import must restore.
        Integer limit = listLimit(app);
        assertTrue(clickMenu(lib.get(), R.id.exportConfig));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Export succeeded", ShadowToast.getTextOfLatestToast());
        File zip = new File(exportDir(app), unnamed.BookStore.CONFIG_FILE_NAME);
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            // The exported archive must hold both the library config and the preferences.
            assertNotNull(z.getEntry("lconfig.json"));
            assertNotNull(z.getEntry("preferences.json"));
        }
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("list_limit", 7);
        // The limit is changed to 7 so the effect of the import can be seen.
        app.getContentResolver().update(android.net.Uri.parse("content://kpw.ebook0.provider.eLibrary/lconfig/1"), v, null, null);
        assertEquals(Integer.valueOf(7), listLimit(app));

        // Import: the file picker offers .zip files only, and the one picked is imported.
        ShadowToast.reset();
        ShadowDialog.reset();
        assertTrue(clickMenu(lib.get(), R.id.importConfig));
        AppHost.settle();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof unnamed.FilePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Instead of choosing in the picker, the test calls recordExport directly with the
        // exported file's path.
        lib.get().mFragment.recordExport("importConfig", zip.getPath(), null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Import succeeded", ShadowToast.getTextOfLatestToast());
        // The import brings back the limit read before the export.
        assertEquals(limit, listLimit(app));
    }
}
