/*
 * Robolectric tests of the book editor opened from the library's context menu, checked through the
 * content.opf read back out of each EPUB. A single book's edit must reach both the OPF and the
 * library list, and an edit of several books writes only the ticked rows. Back with unsaved
 * changes must prompt, and a book granted for reading only must show the read-only dialog. The
 * static helpers (row, opf, waitFor, save, openEditor, tap) are also used by BookEditSaveTest, so
 * changes to them affect both classes.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipFile;

import kpw.AppHost;
import kpw.util.view.SettingsRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookEditTest {
    /**
     * Property rows are found by their view tag, which must equal the property key;
     * findViewWithTag returns null when no row has that tag.
     */
    static SettingsRowView row(EBookEdit edit, String key) {
        LinearLayout props = edit.findViewById(kpw.ebook0.R.id.properties);
        return props.findViewWithTag(key);
    }

    /**
     * Reads the fixed zip entry OEBPS/content.opf as UTF-8; try-with-resources closes the zip once
     * the string is built.
     */
    static String opf(File book) throws Exception {
        try (ZipFile zip = new ZipFile(book)) {
            return new String(zip.getInputStream(zip.getEntry("OEBPS/content.opf")).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Settles until the condition holds (the service threads may take longer than one settle). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        AppHost.settleUntil(done, 20);
    }

    /** Taps Save and waits until the editor closes. */
    static void save(EBookEdit e) {
        // The assertion after the wait makes a save that never closes the editor fail here, rather
        // than in the later OPF checks.
        AppHost.tap(e.findViewById(kpw.ebook0.R.id.saveButton));
        waitFor(e::isFinishing);
        assertTrue(e.isFinishing());
    }

    /** Clicks the edit button of the row and returns the dialog it opens. */
    static android.app.Dialog openEditor(EBookEdit edit, String key) {
        // getLatestDialog returns the most recently shown dialog, so if the edit button opens
        // none, an older dialog comes back.
        AppHost.tap(row(edit, key).editButton);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void editOneBookWritesTheLibraryAndTheOpf() throws Exception {
        ActivityController<ELibrary> lib = BookInfoTest.library();
        BookInfoTest.contextItem(lib.get(), "Alpha Tales", "Edit");
        // The editor is started for a result, so the intent sits in the for-result queue, not the
        // plain started-activity queue.
        Intent intent = shadowOf(lib.get()).getNextStartedActivityForResult().intent;
        // The library is paused and stopped while the editor runs, and restart().resume() later
        // brings it back to show the saved title.
        lib.pause().stop();
        ActivityController<EBookEdit> edit = AppHost.launch(EBookEdit.class, intent);
        EBookEdit e = edit.get();
        List<String> texts = AppHost.record(e, "book-edit");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Edit Alpha Tales", "Alpha Tales", "Ann Archer", "Fiction", "Tales")));
        // text typed in place, a number through the number picker, a long text through its dialog
        row(e, "title").editEntry.setText("Alpha Tales Revised");
        android.app.Dialog picker = openEditor(e, "rating");
        ((kpw.util.view.NumberPicker) picker.findViewById(kpw.ebook0.R.id.picker)).setMValue(6);
        AppHost.tap(picker.findViewById(kpw.ebook0.R.id.okButton));
        android.app.Dialog longText = openEditor(e, "description");
        ((android.widget.EditText) longText.findViewById(kpw.ebook0.R.id.longText)).setText("<p>A story retold.</p>");
        AppHost.tap(longText.findViewById(kpw.ebook0.R.id.okButton));
        AppHost.record(e, "book-edit-changed");
        save(e);
        // A successful save must set RESULT_OK for the library that started the editor.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(e).getResultCode());

        String opf = opf(new File(lib.get().getExternalFilesDir(null), "books/alpha.epub"));
        assertTrue(opf, opf.contains(">Alpha Tales Revised</dc:title>"));
        assertTrue(opf, opf.contains("A story retold."));
        // The book's ISBN identifier must survive the edit next to the changed rating.
        assertTrue(opf, opf.contains("content=\"6\"") && opf.contains("<dc:identifier opf:scheme=\"isbn\">978000000000"));
        lib.restart().resume();
        AppHost.settle();
        texts = AppHost.texts(lib.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alpha Tales Revised"));
    }

    @Test
    public void editSeveralBooksWritesTickedFields() throws Exception {
        ActivityController<ELibrary> lib = BookInfoTest.library();
        BookInfoTest.contextItem(lib.get(), "Alpha Tales", "Select several");
        tap(lib.get(), "Alpha Tales");
        tap(lib.get(), "Beta Notes");
        BookInfoTest.contextItem(lib.get(), "Beta Notes", "Edit");
        Intent intent = shadowOf(lib.get()).getNextStartedActivityForResult().intent;
        // Once several books are selected, the same Edit item starts EBooksEdit instead of the
        // single-book editor.
        assertEquals(EBooksEdit.class.getName(), intent.getComponent().getClassName());
        lib.pause().stop();
        // EBooksEdit is used through the EBookEdit type, so the shared helpers work on it
        // unchanged.
        EBookEdit e = AppHost.launch(EBooksEdit.class, intent).get();
        AppHost.record(e, "books-edit");
        // only the ticked subject is written, its new value added to each book's own subjects
        SettingsRowView subject = row(e, "subject");
        subject.checkBox.setChecked(true);
        // Update-add keeps each book's own subjects and appends the new one: alpha keeps Fiction
        // and beta keeps History, and both gain Adventure.
        subject.updateAddRadio.setChecked(true);
        android.app.Dialog bucket = openEditor(e, "subject");
        AppHost.settle();
        ((android.widget.EditText) bucket.findViewById(kpw.ebook0.R.id.addItemEntry)).setText("Adventure");
        AppHost.tap(bucket.findViewById(kpw.ebook0.R.id.addButton));
        AppHost.tap(((unnamed.ChoiceDialog) bucket).okButton);
        AppHost.record(e, "books-edit-changed");
        // Typing ticks the row; the tap below unticks it, which must also empty the entry so that
        // nothing from it is written.
        row(e, "title").editEntry.setText("Not written");
        AppHost.tap(row(e, "title").checkBox); // typing ticked it: unticked, it stays so and is emptied
        assertTrue(!row(e, "title").checkBox.isChecked() && row(e, "title").editEntry.getText().length() == 0);
        // Typing again ticks the row once more, so both books get this title.
        row(e, "title").editEntry.setText("Told Again"); // typed again, it is ticked and written
        save(e);
        File books = new File(lib.get().getExternalFilesDir(null), "books");
        String alpha = opf(new File(books, "alpha.epub"));
        String beta = opf(new File(books, "beta.epub"));
        assertTrue(alpha, alpha.contains(">Fiction</dc:subject>") && alpha.contains(">Adventure</dc:subject>"));
        assertTrue(beta, beta.contains(">History</dc:subject>") && beta.contains(">Adventure</dc:subject>"));
        assertTrue(alpha, alpha.contains(">Told Again</dc:title>") && beta.contains(">Told Again</dc:title>"));
    }

    /** Back with an edited field asks first (the system's back goes to the window's top back callback). */
    @Test
    public void backWithUnsavedChangesAsksFirst() throws Exception {
        ActivityController<ELibrary> lib = BookInfoTest.library();
        BookInfoTest.contextItem(lib.get(), "Alpha Tales", "Edit");
        EBookEdit e = AppHost.launch(EBookEdit.class, shadowOf(lib.get()).getNextStartedActivityForResult().intent).get();
        row(e, "title").editEntry.setText("Alpha Tales Revised");
        AppHost.settle();
        // The system's back goes to the top callback of the window's back dispatcher, so the test
        // invokes that callback the way the system would.
        android.window.WindowOnBackInvokedDispatcher back = e.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher();
        back.getTopCallback().onBackInvoked();
        AppHost.settle();
        assertTrue(e.getSupportFragmentManager().findFragmentByTag("kpw.util.view.UnsavedChangesDialog") != null);
        assertTrue(!e.isFinishing());
        // the toolbar's navigation button asks the same
        ((androidx.fragment.app.DialogFragment) e.getSupportFragmentManager().findFragmentByTag("kpw.util.view.UnsavedChangesDialog")).dismissNow();
        androidx.appcompat.widget.Toolbar bar = e.findViewById(kpw.ebook0.R.id.appBar);
        // Every ImageButton in the toolbar is tapped, since the navigation button is one and no id
        // is used to find it.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof android.widget.ImageButton) AppHost.tap(bar.getChildAt(i));
        AppHost.settle();
        assertTrue(e.getSupportFragmentManager().findFragmentByTag("kpw.util.view.UnsavedChangesDialog") != null);
        assertTrue(!e.isFinishing());
    }

    /** A book in a folder granted for reading only: saving its edit shows the read-only dialog. */
    @Test
    public void savingABookThatCannotBeWrittenShowsTheReadOnlyDialog() throws Exception {
        android.app.Application app = AppHost.start();
        kpw.host.LocalDocumentsProvider.install(app);
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Shelf");
        File book = kpw.TestBooks.epub(dir, "kept", "Kept Pages", "Kim Keep", "Fiction", null, "2004-04-04");
        // Only the read grant is taken on the folder's tree, so the book can be synced and opened
        // but not written.
        app.getContentResolver().takePersistableUriPermission(android.provider.DocumentsContract.buildTreeDocumentUri(
                kpw.host.LocalDocumentsProvider.AUTHORITY, kpw.host.LocalDocumentsProvider.documentId(dir)),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The book is synced into the store before the library opens, so it appears in the list.
        new kpw.ebook.service.EBookService.BookSync(1, kpw.host.LocalDocumentsProvider.documentUri(book))
                .sync(app, new unnamed.BookStore(app), null);
        ActivityController<ELibrary> lib = BookInfoTest.library();
        BookInfoTest.contextItem(lib.get(), "Kept Pages", "Edit");
        EBookEdit e = AppHost.launch(EBookEdit.class, shadowOf(lib.get()).getNextStartedActivityForResult().intent).get();
        row(e, "title").editEntry.setText("Kept Pages Revised");
        AppHost.tap(e.findViewById(kpw.ebook0.R.id.saveButton));
        // The dialog appears only after later settles, so the test polls for its fragment tag.
        waitFor(() -> e.getSupportFragmentManager().findFragmentByTag("kpw.ebook.view.FileReadOnlyDialog") != null);
        List<String> texts = AppHost.recordDialog("book-edit-read-only");
        assertTrue(texts.toString(), texts.get(0).endsWith("kept.epub cannot be written to."));
        // The failed save must leave the editor open with its changes.
        assertTrue(!e.isFinishing());
    }

    /**
     * Taps the first row of the book list that has an element equal to title, and fails with an
     * AssertionError naming the title when no row has it.
     */
    static void tap(ELibrary lib, String title) {
        kpw.util.view.RecyclerView list = lib.findViewById(kpw.ebook0.R.id.bookList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(title)) {
                AppHost.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(title);
    }
}
