/*
 * Checks that the book information screen, reached by long-pressing a book in the library and
 * picking "Book information", shows that book's metadata and its own cover. library() starts the
 * app, fills in the test books, accepts the EULA and launches the library. contextItem finds the
 * row by its texts, long-presses it and clicks the menu entry by its label. The test then
 * launches, by hand, the activity the library asked to start, and checks the texts it records.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kpw.AppHost;
import kpw.TestLibrary;
import unnamed.BookNameValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Book information, opened from the library's context menu on a scanned book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookInfoTest {
    /** The library with the five test books, the EULA already accepted. */
    static ActivityController<ELibrary> library() throws Exception {
        Application app = AppHost.start();
        TestLibrary.fill(app);
        BookNameValidator.acceptEula(app);
        // The launcher intent names ELibrary by class name in the "kpw.ebook0" package, so the
        // library starts as it would from the home screen.
        return AppHost.launch(ELibrary.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("kpw.ebook0", ELibrary.class.getName()));
    }

    /** Long-presses the book with this title and picks the context menu item with this label. */
    static void contextItem(ELibrary lib, String title, String label) {
        kpw.util.view.RecyclerView list = lib.findViewById(kpw.ebook0.R.id.bookList);
        View row = null;
        // Only rows currently laid out as children of the list are searched. The loop stops at the
        // first row whose texts include the title, so if two rows share a title the higher one is
        // used.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(title)) row = list.getChildAt(i);
        }
        // The title is the failure message both when no row matched and when the long click was
        // not handled.
        assertTrue(title, row != null && row.performLongClick());
        AppHost.settle();
        // The context menu shows as an AlertDialog, taken as the latest dialog. The item is
        // clicked by the label's index in the list view's texts, which holds only while
        // AppHost.texts yields one text per item, in order.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = AppHost.texts(menu.getListView());
        assertTrue(items.toString(), items.contains(label));
        shadowOf(menu).clickOnItem(items.indexOf(label));
        AppHost.settle();
    }

    /**
     * Trims every entry in place and returns the same list, so the caller's list is changed. An
     * immutable list would make replaceAll throw UnsupportedOperationException.
     */
    static List<String> trimmed(List<String> texts) {
        texts.replaceAll(String::trim);
        return texts;
    }

    @Test
    public void infoShowsTheBooksMetadata() throws Exception {
        ActivityController<ELibrary> lib = library();
        contextItem(lib.get(), "Alpha Tales", "Book information");
        // Under Robolectric the started activity is only recorded, not run. The test reads that
        // intent and launches EBookInfo with it, so the extras the library put on it reach the
        // info screen.
        Intent intent = shadowOf(lib.get()).getNextStartedActivity();
        assertEquals(EBookInfo.class.getName(), intent.getComponent().getClassName());
        ActivityController<EBookInfo> info = AppHost.launch(EBookInfo.class, intent);
        // The texts are trimmed so that the exact-match contains checks below do not depend on
        // padding around labels.
        List<String> texts = trimmed(AppHost.record(info.get(), "book-info"));
        // title, author, categories, then the secondary rows and the description (HTML as text)
        for (String t : new String[] {"Alpha Tales", "Ann Archer", "Fiction", "Series:", "Tales [1]", "Publisher:",
                "Test Press", "Date:", "Jan 1, 2001", "File:", "About Alpha Tales."}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // indexOf gives the first occurrence, so this checks that the title comes before the first
        // secondary row label.
        assertTrue(texts.toString(), texts.indexOf("Alpha Tales") < texts.indexOf("Series:"));
        // the book's own cover (a red PNG), not the placeholder
        android.graphics.drawable.Drawable cover = ((android.widget.ImageView) info.get().findViewById(kpw.ebook0.R.id.coverImage)).getDrawable();
        // The top-left pixel tells the book's own cover from the placeholder. The cast throws
        // ClassCastException if the image view holds a drawable that is not a BitmapDrawable.
        assertEquals(0xFFC83C28, ((android.graphics.drawable.BitmapDrawable) cover).getBitmap().getPixel(0, 0));
    }
}
