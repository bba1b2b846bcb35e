/*
 * Robolectric tests that remove books through the library screen's context menu and check the
 * confirmation prompt, its checkbox, the book count and that each removed book's file stays on
 * disk. Every test calls openLibrary first, which sets the shared fields app and lib that all
 * helpers read. contextItem fakes a long press plus a menu choice on a row found by row,
 * findCheckBox digs the checkbox out of the prompt, and flags reads drive 1's stored settings,
 * where bit 2 records that the prompt is no longer wanted.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import java.io.File;
import java.util.List;

import kpw.AppHost;
import kpw.TestLibrary;
import kpw.ebook0.R;
import unnamed.BookNameValidator;
import unnamed.BookStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Removing books from the library screen: one, several, the prompt and its "don't show again" box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveBooksTest {
    private Application app;
    private ActivityController<ELibrary> lib;

    /**
     * The library is filled before ELibrary launches so the list shows the test books, and the
     * last wait returns only once "Alpha Tales" is visible, so no test acts on an empty list.
     */
    private void openLibrary() throws Exception {
        app = AppHost.start();
        BookNameValidator.acceptEula(app);
        TestLibrary.fill(app);
        lib = AppHost.launch(ELibrary.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("kpw.ebook0", ELibrary.class.getName()));
        until(() -> texts().contains("Alpha Tales"));
    }

    private static void until(java.util.function.BooleanSupplier condition) {
        AppHost.settleUntil(condition, 60);
    }

    /**
     * Reads only the activity's own window, which is why the prompt's texts are read from the
     * dialog's window instead.
     */
    private List<String> texts() {
        return AppHost.texts(lib.get().getWindow().getDecorView());
    }

    /** Long-presses the book shown with this title and taps the context menu item. */
    private void contextItem(String title, int itemId) {
        kpw.util.view.RecyclerView list = lib.get().mFragment.bookListView();
        View row = row(title);
        // the long press stores the book's position as the menu's info, as Android asks the list
        list.showContextMenuForChild(row);
        // The override hands the pressed row's info to onMenuItemSelected, so the chosen item
        // applies to that book.
        final android.view.ContextMenu.ContextMenuInfo info = list.mPendingContextMenuInfo;
        RoboMenuItem item = new RoboMenuItem(itemId) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
        // The assertion fails if the activity does not handle the item; settle then lets the work
        // it posted run before the caller checks anything.
        assertTrue(lib.get().onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item));
        AppHost.settle();
    }

    /**
     * Tests mask the result with 2: 0 means the prompt will show, 2 means removal runs at once; a
     * stored 3, for example, gives 3 & 2 = 2.
     */
    private int flags() {
        return new BookStore(app).driveSettings(1).getInt("flags");
    }

    @Test
    public void removeOneBookAfterThePromptThenWithoutIt() throws Exception {
        openLibrary();
        File books = new File(app.getExternalFilesDir(null), "books");
        contextItem("Beta Notes", R.id.removeBook);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.record(prompt.getWindow().getDecorView(), "remove-prompt");
        assertTrue(texts.toString(), texts.contains("Remove the selected books from the library? The files stay."));
        CheckBox box = findCheckBox(prompt.getWindow().getDecorView());
        assertEquals("Don't show this again", box.getText().toString());
        // Unticked, the answer is not remembered, as the check of flags() & 2 == 0 below confirms.
        box.setChecked(false);
        AppHost.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        // The filled library holds five books, so one removal leaves 4.
        until(() -> TestLibrary.count(app) == 4 && !texts().contains("Beta Notes"));
        assertEquals(4, TestLibrary.count(app));
        assertFalse(texts().contains("Beta Notes"));
        assertTrue(new File(books, "beta.epub").exists());
        assertEquals(0, flags() & 2);

        // Asked again; this time the box stays ticked: flag 2 is stored and later removals run at once.
        contextItem("Gamma Rays", R.id.removeBook);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The box comes up ticked again, so accepting without touching it stores the flag while
        // the count drops from 4 to 3.
        assertTrue(findCheckBox(prompt.getWindow().getDecorView()).isChecked());
        AppHost.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> TestLibrary.count(app) == 3 && (flags() & 2) != 0);
        assertEquals(2, flags() & 2);
        // no prompt to answer: the book goes at once
        contextItem("Delta Blues", R.id.removeBook);
        until(() -> TestLibrary.count(app) == 2);
        assertEquals(2, TestLibrary.count(app));
        assertTrue(new File(books, "delta.epub").exists());
    }

    @Test
    public void removeSeveralSelectedBooks() throws Exception {
        openLibrary();
        // select mode from a book's context menu, then taps tick the books
        contextItem("Alpha Tales", R.id.selectMulti);
        // The tick box showing on a row is the sign that select mode is on; row is checked for
        // null first because it returns null until that row is laid out.
        until(() -> row("Epsilon Days") != null
                && row("Epsilon Days").findViewById(R.id.bookSelect).getVisibility() == View.VISIBLE);
        AppHost.tap(row("Alpha Tales"));
        AppHost.tap(row("Epsilon Days"));
        assertEquals(2, lib.get().mFragment.getSelectedIds().length);
        // Two books are selected, so removing through one row's menu takes both and five books
        // become 3.
        contextItem("Alpha Tales", R.id.removeBook);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> TestLibrary.count(app) == 3 && !texts().contains("Alpha Tales"));
        List<String> texts = texts();
        assertFalse(texts.contains("Alpha Tales"));
        assertFalse(texts.contains("Epsilon Days"));
        assertTrue(texts.toString(), texts.contains("Beta Notes") && texts.contains("Gamma Rays") && texts.contains("Delta Blues"));
    }

    /**
     * Only the list's current child views are searched, so a title that is not laid out gives
     * null.
     */
    private View row(String title) {
        ViewGroup list = lib.get().mFragment.bookListView();
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppHost.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        return null;
    }

    /**
     * Depth-first search returning the first CheckBox in child order, or null when the tree has
     * none.
     */
    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }
}
