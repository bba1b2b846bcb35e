package kpw.ebook.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import java.io.File;

import kpw.AppHost;
import kpw.TestBooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Book edits saved from the library: books without rating or series, EPUB 3 books, several books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookEditSaveTest {
    /** The library holding only the EPUB 3 book "Omega Odes" (no rating, no series), the EULA accepted. */
    static ActivityController<ELibrary> epub3Library() throws Exception {
        Application app = AppHost.start();
        File book = TestBooks.epub(new File(app.getExternalFilesDir(null), "books"), "omega", "Omega Odes", "Oli Owen",
                "Poetry", null, "2022-02-02", true);
        new kpw.ebook.service.EBookService.BookSync(1, Uri.fromFile(book)).sync(app, new unnamed.BookStore(app), null);
        unnamed.BookNameValidator.acceptEula(app);
        return AppHost.launch(ELibrary.class, LibraryBrowseTest.LAUNCH);
    }

    /** Opens the editor of the book from the library's context menu. */
    static EBookEdit edit(ELibrary lib, String title) {
        BookInfoTest.contextItem(lib, title, "Edit");
        return AppHost.launch(EBookEdit.class, shadowOf(lib).getNextStartedActivityForResult().intent).get();
    }

    static void save(EBookEdit e) {
        AppHost.tap(e.findViewById(kpw.ebook0.R.id.saveButton));
        BookEditTest.waitFor(e::isFinishing);
        assertTrue(e.isFinishing());
    }

    /** No book of the library has a rating or a series: the editor still shows and saves them. */
    @Test
    public void editShowsRatingAndSeriesThatNoBookHasYet() throws Exception {
        ActivityController<ELibrary> lib = epub3Library();
        EBookEdit e = edit(lib.get(), "Omega Odes");
        BookEditTest.row(e, "series").editEntry.setText("Odes");
        android.app.Dialog picker = BookEditTest.openEditor(e, "rating");
        ((kpw.util.view.NumberPicker) picker.findViewById(kpw.ebook0.R.id.picker)).setMValue(4);
        AppHost.tap(picker.findViewById(kpw.ebook0.R.id.okButton));
        save(e);
        String opf = BookEditTest.opf(new File(lib.get().getExternalFilesDir(null), "books/omega.epub"));
        assertTrue(opf, opf.contains("\"belongs-to-collection\">Odes<") && opf.contains("\"calibre:rating\">4<"));
    }

    /** An EPUB 3 book whose title alone is edited keeps its identifier as it was. */
    @Test
    public void editedEpub3BookKeepsItsIdentifier() throws Exception {
        ActivityController<ELibrary> lib = epub3Library();
        EBookEdit e = edit(lib.get(), "Omega Odes");
        BookEditTest.row(e, "title").editEntry.setText("Omega Odes Revised");
        // the author replaced: the meta giving the old author's role goes with it
        android.app.Dialog authors = BookEditTest.openEditor(e, "creator");
        android.view.ViewGroup chosen = authors.findViewById(kpw.ebook0.R.id.chosen);
        BookEditTest.waitFor(() -> chosen.getChildCount() == 1 && ((unnamed.ChoiceDialog) authors).okButton.isEnabled());
        AppHost.tap(chosen.getChildAt(0));
        AppHost.tap(authors.findViewById(kpw.ebook0.R.id.removeButton));
        ((android.widget.EditText) authors.findViewById(kpw.ebook0.R.id.addItemEntry)).setText("Ada Ames");
        AppHost.tap(authors.findViewById(kpw.ebook0.R.id.addButton));
        AppHost.tap(((unnamed.ChoiceDialog) authors).okButton);
        save(e);
        String opf = BookEditTest.opf(new File(lib.get().getExternalFilesDir(null), "books/omega.epub"));
        assertTrue(opf, opf.contains("<dc:identifier id=\"uid\">urn:uuid:") && opf.contains(">Ada Ames</dc:creator>"));
        assertTrue(opf, !opf.contains("Oli Owen") && !opf.contains("refines"));
    }
}
