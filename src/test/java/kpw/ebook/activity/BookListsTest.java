/*
 * Exercises saved book lists on three screens: the BookLists activity, with its list pane and
 * editing pane; the library settings' chooser; and the library drawer. The helpers read state
 * straight from fragment fields. names collects the "name" of each Bundle in the list pane. settle
 * runs the looper until neither pane is IN_PROGRESS and the editing pane has its settings.
 * savedList inserts a row through the content provider so a test can start from an existing list.
 * The first test drives add, cancel, edit, rename and delete in one sequence. The other two check
 * that a saved list can be chosen in the settings and then shows in the drawer with its books.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kpw.AppHost;
import kpw.ebook0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The book lists (saved searches) from the library's drawer: add, edit, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
    static List<String> names(BookLists lists) {
        List<String> out = new ArrayList<>();
        // The field is null before the pane has loaded, and that counts as no lists, so
        // comparisons with an empty list hold either way.
        if (lists.bookListsFragment.bookLists != null) {
            for (Object o : lists.bookListsFragment.bookLists) out.add(((Bundle) o).getString("name"));
        }
        return out;
    }

    /** Long-presses the list row at this position and picks the context menu item with this id. */
    static void contextItem(BookLists lists, int position, int id) {
        // The position indexes the list view's laid-out children, so it must be a row currently on
        // screen.
        AppHost.pickContextItem(lists.bookListsFragment.listView.getChildAt(position), id);
        settle(lists);
    }

    /** Runs the main looper until both panes have stopped loading. */
    static void settle(BookLists lists) {
        // A 20 s wall-clock cap stops the loop if a pane never leaves IN_PROGRESS. settle then
        // returns without asserting, and the test's next assertion reports the problem.
        long end = System.currentTimeMillis() + 20000;
        AppHost.settle();
        while ((lists.bookListsFragment.viewDock.getMCurrentState() == unnamed.ViewState.IN_PROGRESS
                || lists.bookListFragment.viewDock.getMCurrentState() == unnamed.ViewState.IN_PROGRESS
                || lists.bookListFragment.settingsBundle == null) && System.currentTimeMillis() < end) {
            AppHost.settle();
        }
    }

    /**
     * Only the name and query rows are set; every other field keeps what the pane filled in.
     */
    static void fill(BookListFragment d, String name, String query) {
        d.bookListNameRow.editEntry.setText(name);
        d.queryRow.editEntry.setText(query);
    }

    @Test
    public void addEditRenameAndDeleteBookLists() throws Exception {
        ELibrary library = LibraryBrowseTest.openLibrary().get();
        // performIdentifierAction with flag 0 runs the drawer item as a tap would. The library
        // starts BookLists for a result, so the test builds that activity from the recorded
        // intent.
        assertTrue(library.mNavigationDrawer.getMenu().performIdentifierAction(R.id.bookListTool, 0));
        AppHost.settle();
        Intent intent = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(BookLists.class.getName(), intent.getComponent().getClassName());
        ActivityController<BookLists> c = Robolectric.buildActivity(BookLists.class, intent).setup();
        BookLists lists = c.get();
        settle(lists);
        BookListFragment d = lists.bookListFragment;
        // With no saved lists, the pane shows the "Select book list" prompt.
        assertEquals(List.of(), names(lists));
        assertTrue(AppHost.texts(lists.getWindow().getDecorView()).contains("Select book list"));

        // Add through the options item: a query with unmatched brackets is refused.
        // (the options item as the program hands it to the fragment: BookLists' toolbar menu is
        // not always built by then)
        assertTrue(lists.bookListsFragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.add)));
        settle(lists);
        // A new list starts with the default name, which fill then overwrites.
        assertEquals("Default book list name", d.bookListNameRow.editEntry.getText().toString());
        fill(d, "Tales", "(series:Tales");
        AppHost.tap(d.saveButton);
        settle(lists);
        // The save is refused and the error is set on the query field. "(series:Tales" has 13
        // characters, so position 14 is just past its end, where the closing bracket is missing.
        assertEquals("Mismatched brackets in \"(series:Tales\" at position 14", String.valueOf(d.queryRow.editEntry.getError()));
        assertEquals(List.of(), names(lists));
        // Only the query is corrected; the name "Tales" typed before stays in its field.
        d.queryRow.editEntry.setText("series:Tales");
        AppHost.tap(d.saveButton);
        settle(lists);
        assertEquals(List.of("Tales"), names(lists));

        // Add through the button; cancel leaves the lists as they were.
        AppHost.tap(lists.findViewById(R.id.fab));
        settle(lists);
        fill(d, "Music", "subject:Music");
        // Cancel discards the filled fields, so no "Music" list appears.
        AppHost.tap(lists.findViewById(R.id.cancelButton));
        settle(lists);
        assertEquals(List.of("Tales"), names(lists));
        AppHost.tap(lists.findViewById(R.id.fab));
        settle(lists);
        fill(d, "Music", "subject:Music");
        AppHost.tap(d.saveButton);
        settle(lists);
        // Music, added second, is listed first. That makes row 0 Music and row 1 Tales for the
        // context menu steps below.
        assertEquals(List.of("Music", "Tales"), names(lists));

        // Edit: the list's fields come back; a new limit is saved.
        contextItem(lists, 0, R.id.edit);
        assertEquals("Music", d.bookListNameRow.editEntry.getText().toString());
        assertEquals("subject:Music", d.queryRow.editEntry.getText().toString());
        // The typed "1" is saved as an int "limit" in the list's Bundle, read back below with
        // getInt.
        d.limitRow.editEntry.setText("1");
        AppHost.tap(d.saveButton);
        settle(lists);
        assertEquals(1, ((Bundle) lists.bookListsFragment.bookLists.get(0)).getInt("limit"));

        contextItem(lists, 1, R.id.rename);
        // The rename dialog's EditText is the first child of its custom frame, and it starts out
        // holding the current name.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) ((android.view.ViewGroup) rename.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("Tales", field.getText().toString());
        field.setText("Sagas");
        AppHost.tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(lists);
        assertEquals(List.of("Music", "Sagas"), names(lists));

        // Delete takes effect with no confirmation step: the name is gone right after contextItem
        // settles.
        contextItem(lists, 0, R.id.delete);
        assertEquals(List.of("Sagas"), names(lists));
    }

    /** A saved list, written as BookLists saves one. */
    static void savedList(String name, String query) {
        // The columns are the ones the settings and drawer tests below rely on, written through
        // the provider as a saved list.
        android.content.ContentValues list = new android.content.ContentValues();
        list.put("name", name);
        list.put("query", query);
        list.put("sort_asc", 1);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(
                android.net.Uri.parse("content://kpw.ebook0.provider.eLibrary/searches/1"), list);
    }

    /** The texts of the rows that show themselves checked. */
    static List<String> checkedRows(android.view.ViewGroup list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            // Only rows that implement Checkable are considered, and a checked row adds all of its
            // texts.
            if (row instanceof android.widget.Checkable && ((android.widget.Checkable) row).isChecked()) out.addAll(AppHost.texts(row));
        }
        return out;
    }

    @Test
    public void librarySettingsOfferTheSavedLists() throws Exception {
        AppHost.start();
        savedList("Tales", "series:Tales");
        ActivityController<ELibrarySettings> sc = Robolectric.buildActivity(ELibrarySettings.class,
                new Intent().setClassName("kpw.ebook0", ELibrarySettings.class.getName()).putExtra("driveId", 1)).setup();
        AppHost.settle();
        ELibrarySettings settings = sc.get();
        ELibrarySettings.LibrarySettingsFragment tab = null;
        // The last LibrarySettingsFragment found is kept. If none is found, tab stays null and the
        // next line throws NullPointerException.
        for (androidx.fragment.app.Fragment fr : settings.getSupportFragmentManager().getFragments()) {
            if (fr instanceof ELibrarySettings.LibrarySettingsFragment) tab = (ELibrarySettings.LibrarySettingsFragment) fr;
        }
        AppHost.tap(tab.bookListsRow.editButton);
        unnamed.ChoiceDialog choose = (unnamed.ChoiceDialog) ShadowDialog.getLatestDialog();
        kpw.util.view.SlushBucket bucket = choose.getBucket();
        // Tapped as a user does: the row Tales, choose, then up (before Downloaded), OK.
        AppHost.tap(bucket.choicesListView.getChildAt(AppFilesTest.rowOf(bucket.choicesListView, "Tales")));
        assertEquals(List.of("Tales"), checkedRows(bucket.choicesListView));
        AppHost.tap(bucket.chooseButton);
        assertEquals(List.of("Tales"), checkedRows(bucket.chosenListView));
        AppHost.tap(bucket.upButton);
        AppHost.tap(choose.okButton);
        // OK closes the chooser and writes the choice into settings.updatedConfig.
        assertTrue(!choose.isShowing());
        // Both the saved array and the row's summary put Tales fourth of five, just before the
        // last entry.
        assertEquals(List.of("P:0", "P:1", "P:2", "Tales", "P:4"), List.of(settings.updatedConfig.getStringArray("queries")));
        assertTrue(AppHost.texts(settings.getWindow().getDecorView()).contains("Recently added,Recently opened,Newest first,Tales,Downloaded"));
    }

    @Test
    public void theListsTheLibraryNamesShowInTheDrawerWithTheirBooks() throws Exception {
        AppHost.start();
        kpw.TestLibrary.fill(org.robolectric.RuntimeEnvironment.getApplication());
        savedList("Tales", "series:Tales");
        // The library's config as the settings store it, with the saved list chosen.
        android.content.ContentValues config = new android.content.ContentValues();
        // Two entries are chosen, so the drawer's list submenu should hold two items, with Tales
        // second.
        config.put("queries", "P:0,Tales");
        int n = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().update(
                android.net.Uri.parse("content://kpw.ebook0.provider.eLibrary/lconfig/1"), config, null, null);
        // The first update's count is not checked. The row is written again after a first launch
        // has run and stopped, and this time exactly one row must change.
        ActivityController<ELibrary> first = LibraryBrowseTest.launchAccepted();
        first.pause().stop();
        n = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().update(
                android.net.Uri.parse("content://kpw.ebook0.provider.eLibrary/lconfig/1"), config, null, null);
        assertEquals(1, n);
        ELibrary library = AppHost.launch(ELibrary.class, LibraryBrowseTest.LAUNCH).get();
        LibraryBrowseTest.waitLoaded(library.mFragment);
        android.view.Menu drawerLists = library.mNavigationDrawer.getMenu().getItem(0).getSubMenu();
        // One drawer item per entry in "queries": two, with the saved list second.
        assertEquals(2, drawerLists.size());
        assertEquals("Tales", drawerLists.getItem(1).getTitle().toString());
        assertTrue(library.mNavigationDrawer.getMenu().performIdentifierAction(drawerLists.getItem(1).getItemId(), 0));
        LibraryBrowseTest.waitLoaded(library.mFragment);
        List<String> titles = LibraryBrowseTest.titles(library.mFragment);
        // Sorting makes the check independent of the order the list shows its books in.
        titles.sort(null);
        assertEquals(List.of("Alpha Tales", "Delta Blues"), titles);
        // The fragment's title begins with the list's name followed by its book count, "(2"; the
        // full title is the failure message.
        assertTrue(library.mFragment.mTitle, library.mFragment.mTitle.startsWith("Tales (2"));
    }
}
