package kpw.ebook.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.File;

import kpw.AppHost;
import kpw.TestBooks;
import kpw.host.LocalDocumentsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Book edits saved from the library: books without rating or series, EPUB 3 books, several books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookEditSaveTest {
    /** The EPUB 3 book "Omega Odes" (no rating, no series), in the folder Stacks/farm. */
    static File omega() {
        return new File(android.os.Environment.getExternalStorageDirectory(), "Stacks/farm/omega.epub");
    }

    /** The library holding only omega(), scanned from the folder Stacks granted as the system's picker grants it. */
    static ActivityController<ELibrary> epub3Library() throws Exception {
        return epub3Library("Oli Owen");
    }

    /** The same, the book by author (XML text, also in its web address identifier). */
    static ActivityController<ELibrary> epub3Library(String author) throws Exception {
        Application app = AppHost.start();
        LocalDocumentsProvider.install(app);
        File book = TestBooks.epub(omega().getParentFile(), "omega", "Omega Odes", author, "Poetry", null, "2022-02-02", true);
        LocalDocumentsProvider.grantTree(app, book.getParentFile().getParentFile());
        new kpw.ebook.service.EBookService.BookSync(1, LocalDocumentsProvider.documentUri(book)).sync(app, new unnamed.BookStore(app), null);
        unnamed.BookNameValidator.acceptEula(app);
        return AppHost.launch(ELibrary.class, LibraryBrowseTest.LAUNCH);
    }

    /** Opens the editor of the book from the library's context menu. */
    static EBookEdit edit(ELibrary lib, String title) {
        BookInfoTest.contextItem(lib, title, "Edit");
        return AppHost.launch(EBookEdit.class, shadowOf(lib).getNextStartedActivityForResult().intent).get();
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
        BookEditTest.save(e);
        String opf = BookEditTest.opf(omega());
        assertTrue(opf, opf.contains("\"belongs-to-collection\">Odes<") && opf.contains("\"calibre:rating\">4<"));
    }

    /** An edited EPUB 3 book in a granted folder keeps its identifiers as they were; the scheme uuid is refused, one added with the scheme isbn joins them. */
    @Test
    public void editedEpub3BookInAGrantedFolderKeepsItsIdentifiers() throws Exception {
        ActivityController<ELibrary> lib = epub3Library();
        // the identifier among the book's information (library settings), so that the editor shows it
        ActivityController<ELibrarySettings> s = LibrarySettingsTest.openSettings(lib);
        AppHost.tap(((ELibrarySettings.LibrarySettingsFragment) LibrarySettingsTest.page(s, 0)).infoPropsRow.editButton);
        android.app.Dialog props = ShadowDialog.getLatestDialog();
        android.view.ViewGroup choices = props.findViewById(kpw.ebook0.R.id.choices);
        BookEditTest.waitFor(() -> choices.getChildCount() > 0);
        AppHost.tap(choices.getChildAt(AppFilesTest.rowOf(choices, "Identifier")));
        AppHost.tap(props.findViewById(kpw.ebook0.R.id.chooseButton));
        AppHost.tap(((unnamed.ChoiceDialog) props).okButton);
        AppHost.tap(s.get().findViewById(kpw.ebook0.R.id.saveButton));
        lib.restart().resume();
        AppHost.settle(); // back in the library
        EBookEdit e = edit(lib.get(), "Omega Odes");
        assertTrue(BookEditTest.row(e, "rating") != null); // the settings' Save kept the standard properties
        android.app.Dialog ids = BookEditTest.openEditor(e, "identifier");
        android.view.ViewGroup idList = ids.findViewById(kpw.ebook0.R.id.identifiers);
        assertTrue(AppHost.texts(idList).toString(), AppHost.texts(idList).get(0).contains("urn:uuid:")); // the book's own
        AppHost.tap(ids.findViewById(kpw.ebook0.R.id.addButton));
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        kpw.util.view.SettingsRowView scheme = add.findViewById(kpw.ebook0.R.id.schemeChoice);
        AppHost.tap(scheme.editButton);
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // uuid, refused
        AppHost.settle();
        ((android.widget.EditText) add.findViewById(kpw.ebook0.R.id.identifierEntry)).setText("1234");
        AppHost.tap(add.findViewById(kpw.ebook0.R.id.okButton));
        assertTrue(add.isShowing() && add.getContext().getString(kpw.ebook0.R.string.kpw_ebook_dialog_message_invalidScheme).equals(String.valueOf(scheme.staticValue.getError())));
        AppHost.tap(scheme.editButton);
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // isbn
        AppHost.settle();
        ((android.widget.EditText) add.findViewById(kpw.ebook0.R.id.identifierEntry)).setText("9780306406150");
        AppHost.tap(add.findViewById(kpw.ebook0.R.id.okButton));
        AppHost.tap(idList.getChildAt(2)); // the mistyped one, edited in its row
        AppHost.tap(ids.findViewById(kpw.ebook0.R.id.editButton));
        android.app.Dialog fix = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) fix.findViewById(kpw.ebook0.R.id.identifierEntry)).setText("978-0-306-40615-7"); // the hyphens are dropped
        AppHost.tap(fix.findViewById(kpw.ebook0.R.id.okButton));
        assertTrue(AppHost.texts(idList).toString(), AppHost.texts(idList).size() == 3 && AppHost.texts(idList).get(2).contains("9780306406157"));
        AppHost.tap(ids.findViewById(kpw.ebook0.R.id.saveButton));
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
        BookEditTest.save(e);
        String opf = BookEditTest.opf(omega());
        assertTrue(opf, opf.contains("<dc:identifier id=\"uid\">urn:uuid:") && opf.contains(">Ada Ames</dc:creator>"));
        assertTrue(opf, !opf.contains("Oli Owen") && !opf.contains("refines") && opf.contains("<dc:identifier>9780306406157</dc:identifier>") && !opf.contains("406150"));
        assertTrue(opf, opf.contains("<dc:identifier id=\"web-id\">https://books.example/Oli-Owen</dc:identifier>"));
    }

    /** A book whose web address identifier holds an entity (&amp;) keeps that identifier whole when an edit is saved. */
    @Test
    public void identifierWithAnEntityIsSavedWhole() throws Exception {
        ActivityController<ELibrary> lib = epub3Library("Oli &amp; Owen");
        EBookEdit e = edit(lib.get(), "Omega Odes");
        BookEditTest.row(e, "title").editEntry.setText("Omega Odes Revised");
        BookEditTest.save(e);
        String opf = BookEditTest.opf(omega());
        assertTrue(opf, opf.contains("<dc:identifier id=\"web-id\">https://books.example/Oli-&amp;-Owen</dc:identifier>"));
    }

    /** Several books: only the row the user changes is ticked, and its single value replaces each book's own. */
    @Test
    public void editSeveralBooksTicksAndReplacesOnlyWhatTheUserChanges() throws Exception {
        ActivityController<ELibrary> lib = BookInfoTest.library();
        BookInfoTest.contextItem(lib.get(), "Alpha Tales", "Select several");
        BookEditTest.tap(lib.get(), "Alpha Tales");
        BookEditTest.tap(lib.get(), "Delta Blues");
        BookInfoTest.contextItem(lib.get(), "Delta Blues", "Edit");
        EBookEdit e = AppHost.launch(EBooksEdit.class, shadowOf(lib.get()).getNextStartedActivityForResult().intent).get();
        for (String key : new String[] {"title", "creator", "subject", "series", "seriesIndex", "rating"}) {
            assertTrue(key, !BookEditTest.row(e, key).checkBox.isChecked());
        }
        BookEditTest.row(e, "series").editEntry.setText("Sagas");
        assertTrue(BookEditTest.row(e, "series").checkBox.isChecked());
        BookEditTest.save(e);
        for (String book : new String[] {"alpha", "delta"}) {
            String opf = BookEditTest.opf(new File(lib.get().getExternalFilesDir(null), "books/" + book + ".epub"));
            assertTrue(opf, opf.contains("\"calibre:series\" content=\"Sagas\"") && !opf.contains("Tales\"") && opf.split("<dc:title").length == 2);
        }
    }
}
