/*
 * Robolectric tests of browsing the library that TestLibrary.fill writes (five books) in ELibrary:
 * search queries, the sort dialog, the layout and grouping options, scrolling by a drag, select
 * mode, the navigation drawer and the theme switches. The helpers start the app and accept the
 * EULA, run the main looper until the fragment's view dock leaves its IN_PROGRESS state, find
 * toolbar items in either the top or the bottom bar, and read the fragment's mBookList of Bundles
 * as titles, timestamps or group values. Tests that check persistence stop the first activity and
 * launch a fresh ELibrary with LAUNCH, so the settings must come back from storage.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;


import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kpw.AppHost;
import kpw.TestLibrary;
import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SortDialog;

/** Browsing a filled library from ELibrary: search, sort, layout and grouping, selection, drawer. */
@RunWith(RobolectricTestRunner.class)
public class LibraryBrowseTest {
    /**
     * This is the launcher's main intent for ELibrary in the kpw.ebook0 package, so a relaunch
     * opens the way a start from the home screen does.
     */
    static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("kpw.ebook0", ELibrary.class.getName());

    /** Fills the library, launches ELibrary and accepts the EULA as a first start does. */
    static ActivityController<ELibrary> openLibrary() throws Exception {
        AppHost.start();
        TestLibrary.fill(RuntimeEnvironment.getApplication());
        return launchAccepted();
    }

    static ActivityController<ELibrary> launchAccepted() {
        ActivityController<ELibrary> lib = AppHost.openLibraryAcceptingEula();
        AppHost.settle();
        // The fragment's loading runs on service threads, so this waits until it has finished
        // before any test reads the list.
        waitLoaded(lib.get().mFragment);
        return lib;
    }

    /** Runs the main looper until the library has stopped loading (the service threads take a while). */
    static void waitLoaded(ELibraryFragment f) {
        // The wait is bounded by 20 seconds of wall-clock time. If loading is still in progress
        // after that, the loop simply ends and the caller's assertions fail on the incomplete
        // list.
        long end = System.currentTimeMillis() + 20000;
        AppHost.settle();
        while (f.mViewDock.getMCurrentState() == unnamed.ViewState.IN_PROGRESS && System.currentTimeMillis() < end) {
            AppHost.settle();
        }
    }

    /** The item of the library's toolbars (top or bottom) with this id. */
    static MenuItem item(ELibrary a, int id) {
        // The top bar is searched before the bottom bar, and the first bar that holds the id wins.
        // A bar missing from the layout is skipped.
        for (int bar : new int[] {R.id.appBar, R.id.bottomAppBar1}) {
            Toolbar t = a.findViewById(bar);
            MenuItem m = t == null ? null : t.getMenu().findItem(id);
            if (m != null) return m;
        }
        // The failure names the item's resource entry, which makes the message readable.
        throw new AssertionError("no menu item " + a.getResources().getResourceEntryName(id));
    }

    /** Clicks a toolbar item as a tap does: the toolbar's menu performs it. */
    static void click(ELibrary a, int id) {
        MenuItem m = item(a, id);
        // A disabled item would not respond to a tap, so the click fails here rather than doing
        // nothing.
        assertTrue(m.isEnabled());
        for (int bar : new int[] {R.id.appBar, R.id.bottomAppBar1}) {
            Toolbar t = a.findViewById(bar);
            if (t != null && t.getMenu().findItem(id) != null) {
                // The menu that owns the item performs it, so the action goes through the same
                // handler that a tap uses; the break keeps it to a single action when both bars
                // hold the id.
                t.getMenu().performIdentifierAction(id, 0);
                break;
            }
        }
        waitLoaded(a.mFragment);
    }

    /** The titles of the books listed, in order. */
    static List<String> titles(ELibraryFragment f) {
        List<String> out = new ArrayList<>();
        // Before the first load the list is null, and this returns an empty list rather than
        // failing.
        if (f.mBookList == null) return out;
        for (Object o : f.mBookList) {
            Bundle b = (Bundle) o;
            // Entries without an id are not books (for example group rows). They are shown as the
            // whole Bundle in brackets, so they stand out in a failed comparison.
            out.add(b.containsKey("id") ? b.getString("title") : "[" + b + "]");
        }
        return out;
    }

    static void search(ELibrary a, String text) {
        MenuItem m = item(a, R.id.search);
        // The search view exists only once its action view is expanded; setQuery with true also
        // submits the query, which starts a reload.
        m.expandActionView();
        ((SearchView) m.getActionView()).setQuery(text, true);
        waitLoaded(a.mFragment);
    }

    /** Long-presses the list row at this position and picks the context menu item with this id. */
    static void contextItem(ELibrary a, int position, int id) {
        AppHost.pickContextItem(a.mFragment.mBookListView.getChildAt(position), id);
        waitLoaded(a.mFragment);
    }

    /** The timestamps of the books listed, in order. */
    static List<Long> timestamps(ELibraryFragment f) {
        List<Long> out = new ArrayList<>();
        // Unlike titles, this expects the list to be loaded; a Bundle without a timestamp gives 0.
        for (Object o : f.mBookList) out.add(((Bundle) o).getLong("timestamp"));
        return out;
    }

    @Test
    public void searchShowsTheMatchingBooks() throws Exception {
        AppHost.start();
        TestLibrary.fill(RuntimeEnvironment.getApplication());
        // A saved search named Tales with the query series:Tales is inserted as searches row 1
        // before the library opens, so search:Tales below can refer to it.
        ContentValues list = new ContentValues();
        list.put("name", "Tales");
        list.put("query", "series:Tales");
        list.put("sort_asc", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://kpw.ebook0.provider.eLibrary/searches/1"), list);
        ELibrary a = launchAccepted().get();
        ELibraryFragment f = a.mFragment;
        assertEquals(5, titles(f).size());

        // The surrounding spaces are dropped: the title shows the bare query and the count, here 2
        // of the library's 5.
        search(a, "  subject:Fiction ");
        assertEquals(List.of("Alpha Tales", "Epsilon Days"), titles(f));
        assertEquals("subject:Fiction (2 of 5)", f.mTitle);
        // A built-in query of MultiRoleHelper.filterTemplates: newest first.
        search(a, "P:2");
        assertEquals("Newest first (5)", f.mTitle);
        // The timestamps are compared with a reverse-sorted copy of themselves, so the list passes
        // only if it is in non-increasing order.
        List<Long> newestFirst = timestamps(f);
        List<Long> sorted = new ArrayList<>(newestFirst);
        sorted.sort(java.util.Collections.reverseOrder());
        assertEquals(sorted, newestFirst);
        // A saved list.
        search(a, "search:Tales");
        List<String> tales = titles(f);
        // The two books of the saved list are sorted before comparing, so the test does not depend
        // on their order; only the start of the title is checked.
        tales.sort(null);
        assertEquals(List.of("Alpha Tales", "Delta Blues"), tales);
        assertTrue(f.mTitle, f.mTitle.startsWith("Tales (2"));
    }

    @Test
    public void prefixAndSuffixSearchesMatchTheStartAndTheEnd() throws Exception {
        ELibrary a = openLibrary().get();
        // The << prefix matches titles that start with the text, and the >> prefix matches titles
        // that end with it.
        search(a, "title:<<Alpha");
        assertEquals(List.of("Alpha Tales"), titles(a.mFragment));
        search(a, "title:>>Days");
        assertEquals(List.of("Epsilon Days"), titles(a.mFragment));
    }

    @Test
    public void aBadQueryShowsItsMessage() throws Exception {
        ELibrary a = openLibrary().get();
        ELibraryFragment f = a.mFragment;
        // An unclosed bracket and an empty quoted value each produce their own message, which is
        // found among the texts of the window.
        search(a, "(subject:Fiction");
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("Search bracket error"));
        search(a, "title:\"\"");
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("Search syntax error"));
        // The library stays usable: the next query lists its books.
        search(a, "subject:Music");
        assertEquals(List.of("Delta Blues"), titles(f));
    }

    @Test
    public void sortDialogReordersTheBooksAndPersists() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        ELibrary a = lib.get();
        ELibraryFragment f = a.mFragment;
        // Before any sort is chosen, the five books are listed alphabetically by title.
        assertEquals(List.of("Alpha Tales", "Beta Notes", "Delta Blues", "Epsilon Days", "Gamma Rays"), titles(f));
        click(a, R.id.sort);
        SortDialog d = (SortDialog) ShadowDialog.getLatestDialog();
        List<String> shown = AppHost.texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Title", "Author", "Date added", "Series")));
        // The direction is toggled first; the option tapped next then sorts in that direction.
        AppHost.tap(d.findViewById(R.id.sortDir));
        int creator = -1;
        // The index of the option named creator is found by searching, so the test does not depend
        // on the order of the options. If none is found, it stays -1.
        for (int i = 0; i < d.options.size(); i++) {
            if ("creator".equals(((Bundle) d.options.get(i)).getString("name"))) creator = i;
        }
        // The position and the id passed are both the option's index.
        d.mSortOptions.performItemClick(null, creator, creator);
        waitLoaded(f);
        List<String> byAuthorDesc = List.of("Epsilon Days", "Delta Blues", "Gamma Rays", "Beta Notes", "Alpha Tales");
        assertEquals(byAuthorDesc, titles(f));
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("Sorted by Author, descending"));

        // The first activity is stopped before the relaunch, so the sort the new ELibrary shows
        // has to come from what was saved.
        lib.pause().stop();
        AppHost.settle();
        ActivityController<ELibrary> again = AppHost.launch(ELibrary.class, LAUNCH);
        waitLoaded(again.get().mFragment);
        assertEquals(byAuthorDesc, titles(again.get().mFragment));
    }

    @Test
    public void layoutAndGroupingApplyAndPersist() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        ELibrary a = lib.get();
        ELibraryFragment f = a.mFragment;
        // A new library starts with the grid layout.
        assertTrue(f.mLayoutManager instanceof kpw.util.view.GridLayoutManager);
        contextItem(a, 0, R.id.setLayoutOptions);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.listButton));
        waitLoaded(f);
        assertTrue(f.isListView());
        assertTrue(f.mLayoutManager instanceof kpw.util.view.LinearLayoutManager);
        // groups and buttons are parallel arrays: each button is expected to set the group
        // property next to it, and the none button clears it to null.
        String[] groups = {"subject", "series", "creator", null};
        int[] buttons = {R.id.tagButton, R.id.seriesButton, R.id.authorButton, R.id.noneButton};
        for (int g = 0; g < groups.length; g++) {
            contextItem(a, 0, R.id.setLayoutOptions);
            AppHost.tap(ShadowDialog.getLatestDialog().findViewById(buttons[g]));
            waitLoaded(f);
            assertEquals(groups[g], f.getGroupProp());
        }
        // Five books, two of them in series Tales, one in series Rays: two groups and two books.
        contextItem(a, 0, R.id.setLayoutOptions);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.seriesButton));
        waitLoaded(f);
        // Books in a series are folded into their group row, which carries the series name; books
        // without a series follow as plain titles.
        assertEquals(List.of("Tales", "Rays", "Beta Notes", "Epsilon Days"), groupsAndTitles(f));
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("By series"));

        lib.pause().stop();
        AppHost.settle();
        ActivityController<ELibrary> again = AppHost.launch(ELibrary.class, LAUNCH);
        waitLoaded(again.get().mFragment);
        assertTrue(again.get().mFragment.isListView());
        assertEquals("series", again.get().mFragment.getGroupProp());
        assertEquals(List.of("Tales", "Rays", "Beta Notes", "Epsilon Days"), groupsAndTitles(again.get().mFragment));
    }

    @Test
    public void aDragScrollsTheListToBooksOffScreen() throws Exception {
        AppHost.start();
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "books");
        // Twenty extra books, Zeta 10 to Zeta 29, are written before the fill, so in the list
        // layout the last of them is not laid out at first.
        for (int i = 10; i < 30; i++) kpw.TestBooks.epub(dir, "more" + i, "Zeta " + i, "Zed", "Fiction", null, "2021-01-01");
        TestLibrary.fill(RuntimeEnvironment.getApplication());
        ELibrary a = launchAccepted().get();
        contextItem(a, 0, R.id.setLayoutOptions);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.listButton));
        waitLoaded(a.mFragment);
        android.view.View list = a.mFragment.mBookListView;
        assertTrue(!AppHost.texts(list).contains("Zeta 29"));
        // The test drags at most 20 times and stops as soon as Zeta 29 is shown.
        for (int i = 0; i < 20 && !AppHost.texts(list).contains("Zeta 29"); i++) drag(a, list);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("Zeta 29"));
    }

    /** A finger drags up over the shown view, from near its bottom to near its top, through the window's touch events. */
    static void drag(android.app.Activity a, android.view.View v) {
        assertTrue(v.isShown());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The drag runs down the middle of the view, from 90% to 10% of its height. For a view 800
        // pixels high at the window's top, that is from 720 to 80, which is 80% of the height.
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * 0.9f, to = at[1] + v.getHeight() * 0.1f;
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves, 30 ms apart, each covering a tenth of the distance (−64 pixels per step in
        // the example above); the up event follows 30 ms after the last move, at t+330.
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30 * i, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 330, android.view.MotionEvent.ACTION_UP, x, to, 0));
        // Settling lets the list lay out the rows it scrolled to before they are read.
        AppHost.settle();
    }

    static List<String> groupsAndTitles(ELibraryFragment f) {
        List<String> out = new ArrayList<>();
        for (Object o : f.mBookList) {
            Bundle b = (Bundle) o;
            // Group rows have no id, so their groupValue is listed in their place.
            out.add(b.containsKey("id") ? b.getString("title") : b.getString("groupValue"));
        }
        return out;
    }

    static int selected(ELibraryFragment f) {
        // Before anything has been selected, the set is null, which counts as 0.
        return f.mSelectedBooks == null ? 0 : f.mSelectedBooks.size();
    }

    @Test
    public void contextMenuSelectsBooks() throws Exception {
        ELibrary a = openLibrary().get();
        ELibraryFragment f = a.mFragment;
        contextItem(a, 1, R.id.selectMulti);
        assertTrue(f.mSelectMode);
        assertEquals(0, selected(f));
        // In select mode a tap ticks the book instead of opening it.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        AppHost.tap(f.mBookListView.getChildAt(2));
        assertEquals(1, selected(f));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(((android.widget.CheckBox) f.mBookListView.getChildAt(2).findViewById(R.id.bookSelect)).isChecked());
        contextItem(a, 0, R.id.selectAll);
        // Select all selects every book of the list, so here all 5.
        assertEquals(5, selected(f));
        assertEquals("Recently added (5)", f.mTitle);
        contextItem(a, 0, R.id.selectNone);
        assertEquals(0, selected(f));
        assertTrue(f.mSelectMode);
        contextItem(a, 0, R.id.selectSingle);
        // Single select leaves select mode.
        assertTrue(!f.mSelectMode);
    }

    static void drawerItem(ELibrary a, int id) {
        // The drawer's menu must handle the id; otherwise performIdentifierAction returns false
        // and the test fails.
        assertTrue(a.mNavigationDrawer.getMenu().performIdentifierAction(id, 0));
        waitLoaded(a.mFragment);
    }

    /** Taps the toolbar's navigation button, then lets the drawer slide open. */
    static void openDrawer(ELibrary a, Toolbar bar) {
        // Every ImageButton child of the toolbar is tapped, which includes its navigation button.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) AppHost.tap(bar.getChildAt(i));
        slideDrawer(a);
    }

    /** Runs the drawer's slide to its end: the clock goes on and the window draws, as frames do. */
    static void slideDrawer(ELibrary a) {
        // A 480×800 bitmap canvas stands in for the screen. Thirty steps of 50 ms move the
        // looper's clock on by 1.5 seconds in all, and the window is drawn after each step, so the
        // drawer's slide can run to its end.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(canvas);
        }
        waitLoaded(a.mFragment);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        ELibrary a = openLibrary().get();
        ELibraryFragment f = a.mFragment;
        // The built-in lists the library settings name are the drawer's first entries.
        Menu lists = a.mNavigationDrawer.getMenu().getItem(0).getSubMenu();
        // The first group of the drawer is a submenu of lists; the item with id 3 in it is
        // expected to be titled Newest first.
        assertEquals("Newest first", lists.findItem(3).getTitle().toString());
        // Opened by the toolbar's navigation button, the drawer hides the toolbar's items; Back closes it alone.
        Toolbar bar = a.findViewById(R.id.appBar);
        openDrawer(a, bar);
        assertTrue(a.mDrawerLayout.isDrawerOpen(a.mNavigationDrawer) && !item(a, R.id.search).isVisible());
        // Back only closes the open drawer: after the slide the activity is not finishing and the
        // drawer is no longer visible.
        a.getOnBackPressedDispatcher().onBackPressed();
        slideDrawer(a);
        assertTrue(!a.isFinishing() && !a.mDrawerLayout.isDrawerVisible(a.mNavigationDrawer));
        // A list picked in the open drawer: once it closes, the toolbar shows the list's title and its items.
        openDrawer(a, bar);
        // find returns the text view, and its parent row is what takes the tap.
        AppHost.tap((View) AboutTest.find(a.mNavigationDrawer, "Newest first").getParent()); // the row holds the text
        slideDrawer(a);
        assertEquals("Newest first (5)", f.mTitle);
        assertTrue(AppHost.texts(bar).contains("Newest first (5)"));
        assertTrue(item(a, R.id.search).isVisible() && item(a, R.id.sort).isVisible() && item(a, R.id.about).isVisible());
        drawerItem(a, R.id.appFiles);
        Intent files = shadowOf(a).getNextStartedActivity();
        assertEquals(AppFiles.class.getName(), files.getComponent().getClassName());
        // AppFiles opened from the drawer is allowed to change the folder.
        assertTrue(files.getBooleanExtra("allowSetFolder", false));
        drawerItem(a, R.id.appExtensions);
        assertEquals(AppExtensions.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.managerSettings);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(ELibrarySettings.class.getName(), settings.getComponent().getClassName());
        // The settings screen is opened for driveId 1.
        assertEquals(1, settings.getIntExtra("driveId", -1));
    }

    @Test
    public void drawerThemeSwitchesApplyAndPersist() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        ELibrary a = lib.get();
        // The dark/light mode is read from the mode key of these preferences after each switch.
        android.content.SharedPreferences dark = a.getSharedPreferences("ActivityUtils.DarkLightManager", 0);
        Menu tools = a.mNavigationDrawer.getMenu().findItem(R.id.tools).getSubMenu();
        // The clock is moved on 3 seconds before the tool items' visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(tools.findItem(R.id.syncTheme).isVisible());
        assertTrue(tools.findItem(R.id.enableDynamicTheme).isVisible());
        androidx.appcompat.widget.SwitchCompat sync = tools.findItem(R.id.syncTheme).getActionView().findViewById(R.id.syncThemeButton);
        assertTrue(sync.isChecked());
        // Following the system off: the light look that shows now is kept.
        drawerItem(a, R.id.syncTheme);
        // Each tap on the sync item changes the stored mode: the first tap gives 1, the second
        // gives 2.
        assertEquals(1, dark.getInt("mode", -1));
        drawerItem(a, R.id.syncTheme);
        assertEquals(2, dark.getInt("mode", -1));
        drawerItem(a, R.id.enableDynamicTheme);
        assertTrue(unnamed.DynamicColourLock.isEnabled(a));
        // Dark or light switches to dark; the library opens dark from then on.
        ELibrary b = AppHost.launch(ELibrary.class, LAUNCH).get();
        drawerItem(b, R.id.darkLight);
        assertEquals(0, dark.getInt("mode", -1));
        ELibrary c = AppHost.launch(ELibrary.class, LAUNCH).get();
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_YES,
                c.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK);
        // Dynamic colour, which was turned on in the first activity, is still on in the relaunched
        // one.
        assertTrue(unnamed.DynamicColourLock.isEnabled(c));
    }
}
