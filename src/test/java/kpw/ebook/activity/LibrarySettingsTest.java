/*
 * Drives the library settings screen the way a user does, under Robolectric. Each test opens the
 * library through openLibrary and then calls openSettings, which taps the settings option, checks
 * the intent it starts and builds the settings activity from that intent once the library is
 * paused and stopped. Tabs are reached through showTab and page, which hand back a tab's fragment
 * only after its view exists. Values are entered with type and taps, then checked on screen and in
 * the config that BookStore holds for library 1. Several tests restart the library to see it
 * reload the stored values, then reopen the settings to see them shown again.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BooleanSupplier;

import kpw.AppHost;
import kpw.TestLibrary;
import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;
import kpw.util.view.SettingsRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BookStore;

/** Library settings (ELibrarySettings) opened from the library's options as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibrarySettingsTest {

    /** Starts the library with five books, accepts the EULA on its screen and lets the library open. */
    static ActivityController<ELibrary> openLibrary() throws Exception {
        // The store is filled through the started application before the library activity is
        // created, so the activity opens on a library that already has books.
        TestLibrary.fill(AppHost.start());
        ActivityController<ELibrary> lib = AppHost.openLibraryAcceptingEula();
        // Both the fragment and its list config must exist before the library counts as open.
        // Testing mFragment first keeps the condition from throwing while the fragment is still
        // missing.
        waitFor(() -> lib.get().mFragment != null && lib.get().mFragment.mListConfig != null);
        return lib;
    }

    /** Settles until the condition holds (the service threads may take a while), at most 20 s. */
    static void waitFor(BooleanSupplier condition) {
        // The condition is read again after settling. If it still does not hold when settling
        // ends, the test fails here with "condition not reached" rather than at a later, less
        // clear assert.
        AppHost.settleUntil(condition, 20);
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Taps the library's option, and builds the settings screen it starts while the library stops. */
    static ActivityController<ELibrarySettings> openSettings(ActivityController<ELibrary> lib) {
        // performIdentifierAction returns true only when the menu found and handled the item, so a
        // missing settings option fails here.
        assertTrue(lib.get().toolbar.getMenu().performIdentifierAction(R.id.managerSettings, 0));
        Intent intent = shadowOf(lib.get()).getNextStartedActivity();
        assertEquals(ELibrarySettings.class.getName(), intent.getComponent().getClassName());
        // The settings are opened for library 1, the same id that storedConfig reads. The default
        // of -1 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra("driveId", -1));
        // The library is paused and stopped before the settings are built, the order the system
        // would use when the new screen covers it. Later tests restart it from this state.
        lib.pause().stop();
        // setup() takes the activity through create, start and resume, so the pager can build its
        // first tab.
        ActivityController<ELibrarySettings> c = Robolectric.buildActivity(ELibrarySettings.class, intent).setup();
        // Returns only once tab 0 has its view and updatedConfig is set, so callers can read and
        // type into page 0 straight away.
        waitFor(() -> page(c, 0) != null && c.get().updatedConfig != null);
        return c;
    }

    /** Shows the tab as a tap on its title does, and returns its page once its view exists. */
    static ELibrarySettings.BaseSettingsFragment showTab(ActivityController<ELibrarySettings> c, int tab) {
        // Passing false switches the page without a smooth scroll, so there is no animation to
        // settle through.
        c.get().getViewPager().setCurrentItem(tab, false);
        waitFor(() -> page(c, tab) != null);
        return page(c, tab);
    }

    static ELibrarySettings.BaseSettingsFragment page(ActivityController<ELibrarySettings> c, int tab) {
        // A tab counts as present only when the adapter holds its fragment and that fragment's
        // viewCreated is set. Until then its rows may not exist, so null is returned and waitFor
        // keeps settling.
        ELibrarySettings.BaseSettingsFragment f = (ELibrarySettings.BaseSettingsFragment) c.get().pagerAdapter4.getTab(tab);
        return f != null && f.viewCreated ? f : null;
    }

    static void type(SettingsRowView row, String text) {
        // Only the row's text field is set. Errors for bad values are looked for after save is
        // tapped, not here.
        row.editEntry.setText(text);
    }

    static Bundle storedConfig(Context context) {
        // Reads the stored config of library 1 through a fresh BookStore. Asserts therefore see
        // what was saved, not what is typed on screen.
        return new BookStore(context).getLibConfig(1);
    }

    static List<String> texts(ELibrarySettings.BaseSettingsFragment page) {
        return AppHost.texts(page.getView());
    }

    @Test
    public void tabsShowTheLibraryConfig() throws Exception {
        ActivityController<ELibrarySettings> s = openSettings(openLibrary());
        // Each checked string must match one whole entry of the returned texts. For the
        // comma-joined row values, this means the order of the items inside them matters too.
        List<String> library = AppHost.record(s.get(), "lib-settings");
        assertTrue(library.toString(), library.contains("Title,Author,Description")); // searched
        assertTrue(library.toString(), library.contains("Rating,Publisher,Date,Date added,Last opened,File")); // shown
        assertTrue(library.toString(), library.contains("Title,Author,Date added,Last opened,Series")); // sort
        assertTrue(library.toString(), library.contains("Recently added,Recently opened,Newest first,Downloaded"));
        assertTrue(library.toString(), library.contains("100")); // query limit
        assertTrue(library.toString(), library.contains("No wallpaper"));
        assertTrue(library.toString(), library.contains("For help on a setting, long-press its name, or select the name and press \"h\"."));
        ELibrarySettings.LibrarySettingsFragment lib = (ELibrarySettings.LibrarySettingsFragment) page(s, 0);
        assertTrue(lib.confirmBookRemoveCheck.isChecked());
        assertTrue(lib.useBuiltinReaderCheck.isChecked());
        assertFalse(lib.forceEnglishCheck.isChecked());
        // the sort chooser names its properties by their labels
        AppHost.tap(lib.sortPropsRow.editButton);
        // The chooser is taken as the newest dialog, so it must be read right after the tap,
        // before anything else opens a dialog.
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView choices = (RecyclerView) chooser.findViewById(R.id.choices);
        // The dialog's list lays out its rows after the dialog shows, so the child count is waited
        // for before any texts are read.
        waitFor(() -> choices.getChildCount() > 0);
        assertEquals("Sort properties", shadowOf(chooser).getTitle().toString());
        assertTrue(AppHost.texts(choices).toString(), AppHost.texts(choices).contains("Downloaded"));
        // Scrolls to the last property and settles, so rows past the first screen are laid out
        // before the dialog's texts are recorded.
        choices.scrollToPosition(choices.getAdapter().getItemCount() - 1);
        AppHost.settle();
        List<String> offered = AppHost.recordDialog("lib-settings-sort-props");
        // The chooser must show the label "Title sort", never the internal key titleSort.
        assertTrue(offered.toString(), offered.contains("Title sort") && !offered.contains("titleSort"));
        // Cancelling leaves the sort properties unchanged before the other tabs are checked.
        chooser.cancel();

        // Tabs go by index: 0 is the library tab, 1 permissions and 2 advanced, as the casts in
        // the other tests show.
        List<String> advanced = texts(showTab(s, 2));
        AppHost.record(s.get(), "lib-settings-advanced");
        assertTrue(advanced.toString(), advanced.contains("1 minute")); // scan expiry
        assertTrue(advanced.toString(), advanced.contains("50")); // remote size
        assertTrue(advanced.toString(), advanced.contains("1000")); // notification interval

        List<String> permissions = texts(showTab(s, 1));
        AppHost.record(s.get(), "lib-settings-permissions");
        assertTrue(permissions.toString(), permissions.contains("Root folders"));
    }

    @Test
    public void badValuesAreRefusedWithTheirMessageAndNothingIsSaved() throws Exception {
        ActivityController<ELibrarySettings> s = openSettings(openLibrary());
        // Bad values go into the advanced tab first and the library tab after, so the save has to
        // choose which tab's errors to show.
        ELibrarySettings.AdvancedSettingsFragment adv = (ELibrarySettings.AdvancedSettingsFragment) showTab(s, 2);
        // "many" is not a number and "0" is below the allowed remote size. On the library tab, 250
        // is accepted, 51 is over the zoom limit of 50, and "hh" is two characters.
        type(adv.listPageSizeRow, "many");
        type(adv.maxRemoteSizeRow, "0");
        ELibrarySettings.LibrarySettingsFragment lib = (ELibrarySettings.LibrarySettingsFragment) showTab(s, 0);
        type(lib.limitRow, "250");
        type(lib.wallpaperZoomRow, "51");
        type(lib.helpKeyRow, "hh");
        // Save does not finish the activity. The pager moves to tab 0, which has errors, and those
        // errors are set on its rows.
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        assertFalse(s.get().isFinishing());
        assertEquals(0, s.get().getViewPager().getCurrentItem());
        assertEquals("The value can be 50 at most.", String.valueOf(lib.wallpaperZoomRow.editEntry.getError()));
        assertEquals("The help key is a single character.", String.valueOf(lib.helpKeyRow.editEntry.getError()));
        assertNull(lib.limitRow.editEntry.getError());
        // With the first tab corrected, the next save shows the Advanced tab and its errors.
        type(lib.wallpaperZoomRow, "20");
        type(lib.helpKeyRow, "k");
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        assertFalse(s.get().isFinishing());
        assertEquals(2, s.get().getViewPager().getCurrentItem());
        assertEquals("Enter a whole number, not too large.", String.valueOf(adv.listPageSizeRow.editEntry.getError()));
        assertEquals("The value is too small.", String.valueOf(adv.maxRemoteSizeRow.editEntry.getError()));
        assertTrue(s.get().saveButton.isEnabled()); // the user may correct and save again
        // Neither save wrote anything. The store still holds 100, 50 and a page size of 0, and the
        // limit of 250, though valid, was not stored.
        Bundle stored = storedConfig(s.get());
        assertEquals(100, stored.getInt("queryLimit"));
        assertEquals(50, stored.getInt("maxRemoteSize"));
        assertEquals(0, stored.getInt("listPageSize"));
    }

    @Test
    public void goodValuesAreStoredAndTheLibraryReloadsWithThem() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        ActivityController<ELibrarySettings> s = openSettings(library);
        // page(s, 0) is used without waiting because openSettings already waited for tab 0.
        ELibrarySettings.LibrarySettingsFragment lib = (ELibrarySettings.LibrarySettingsFragment) page(s, 0);
        type(lib.limitRow, "250");
        // Unchecking the box sets bit 2 of the stored flags. For example, flags of 3 give 3 & 2 =
        // 2, so the check below holds whatever other bits are set.
        AppHost.tap(lib.confirmBookRemoveCheck);
        ELibrarySettings.AdvancedSettingsFragment adv = (ELibrarySettings.AdvancedSettingsFragment) showTab(s, 2);
        type(adv.listPageSizeRow, "30");
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        // A valid save finishes the activity, but not necessarily within the tap, so the finish is
        // waited for.
        waitFor(() -> s.get().isFinishing());
        Bundle stored = storedConfig(s.get());
        assertEquals(250, stored.getInt("queryLimit"));
        assertEquals(30, stored.getInt("listPageSize"));
        assertEquals(2, stored.getInt("flags") & 2); // no prompt before removing books
        // The settings activity is torn down before the library restarts, as when the user goes
        // back.
        s.pause().stop().destroy();

        // The wait is on the new queryLimit because the library keeps its old config until it
        // reloads.
        library.restart().resume();
        waitFor(() -> library.get().mFragment.mListConfig.getInt("queryLimit") == 250);
        assertEquals(30, library.get().mFragment.mListConfig.getInt("listPageSize"));
        // Opened again, the settings show what was stored.
        ActivityController<ELibrarySettings> again = openSettings(library);
        lib = (ELibrarySettings.LibrarySettingsFragment) page(again, 0);
        assertEquals("250", lib.limitRow.getStringValue());
        assertFalse(lib.confirmBookRemoveCheck.isChecked());
    }

    @Test
    public void defaultRestoresTheTabsDefaultsAndCancelLeavesAll() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        ActivityController<ELibrarySettings> s = openSettings(library);
        ELibrarySettings.LibrarySettingsFragment lib = (ELibrarySettings.LibrarySettingsFragment) page(s, 0);
        type(lib.limitRow, "7");
        type(lib.helpKeyRow, "x");
        AppHost.tap(lib.forceEnglishCheck);
        // Default resets the rows of the shown tab without saving: the limit goes back to 100, the
        // help key to "h" and English is no longer forced.
        AppHost.tap(s.get().findViewById(R.id.defaultButton));
        assertEquals("100", lib.limitRow.getStringValue());
        assertEquals("h", lib.helpKeyRow.getStringValue());
        assertFalse(lib.forceEnglishCheck.isChecked());

        // A value typed after the reset is dropped by Cancel. Finishing is asserted at once, and
        // the store still holds 100, not 7.
        type(lib.limitRow, "7");
        AppHost.tap(s.get().findViewById(R.id.cancelButton));
        assertTrue(s.get().isFinishing());
        assertEquals(100, storedConfig(s.get()).getInt("queryLimit"));
    }

    @Test
    public void rootFoldersAreAddedThroughTheSystemFolderPickerAndReleased() throws Exception {
        ActivityController<ELibrarySettings> s = openSettings(openLibrary());
        ELibrarySettings.PermissionsFragment perm = (ELibrarySettings.PermissionsFragment) showTab(s, 1);
        // The row reads "Refreshing" while the granted folders are being listed, so its real text
        // is waited for.
        waitFor(() -> !"Refreshing".equals(perm.rootFoldersRow.getStringValue()));
        assertEquals("No folder granted yet", perm.rootFoldersRow.getStringValue());
        assertTrue(perm.showInstructionsCheck.isChecked());
        // Add: the roots dialog, the instructions, then the system's folder picker.
        AppHost.tap(perm.rootFoldersRow.editButton);
        // The add button belongs to the roots dialog that the edit button opened. After the tap,
        // the newest dialog is the instructions dialog.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.addButton));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(info.getWindow().getDecorView()).contains("Add root"));
        // Ticking "do not show again" clears showInstructionsCheck. The later save stores this as
        // bit 64 of the flags.
        AppHost.tap(info.findViewById(R.id.doNotShowAgain));
        AppHost.tap(info.findViewById(R.id.okButton));
        // The picker is started for a result. The test answers it with receiveResult in the
        // picker's place.
        Intent picker = shadowOf(s.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABooks");
        // The reply carries read and write grant flags along with the tree URI, so the permission
        // on the tree can be persisted.
        shadowOf(s.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        waitFor(() -> perm.rootFoldersRow.getStringValue().contains("Books"));
        // The Books tree is the first persisted permission, at index 0.
        assertEquals(tree, s.get().getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertFalse(perm.showInstructionsCheck.isChecked()); // the tick in the instructions is kept
        AppHost.record(s.get(), "lib-settings-root-added");

        // Release: the roots dialog lists the folder; the checked one is removed.
        AppHost.tap(perm.rootFoldersRow.editButton);
        // Waits for exactly one row in the roots list: the folder just granted.
        waitFor(() -> ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rootFolders)).getChildCount() == 1);
        Dialog roots = ShadowDialog.getLatestDialog();
        // Tapping the row checks it. Remove then releases the permissions of the checked folders.
        AppHost.tap(((RecyclerView) roots.findViewById(R.id.rootFolders)).getChildAt(0));
        AppHost.tap(roots.findViewById(R.id.removeButton));
        waitFor(() -> "No folder granted yet".equals(perm.rootFoldersRow.getStringValue()));
        assertTrue(s.get().getContentResolver().getPersistedUriPermissions().isEmpty());
        // Saving after the folder is released still stores the instructions choice made in the add
        // dialog.
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        waitFor(() -> s.get().isFinishing());
        assertEquals(64, storedConfig(s.get()).getInt("flags") & 64); // no instructions next time
    }

    @Test
    public void theNoRootFoldersPromptOpensThePermissionsTab() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        // With no root folder granted, the library's prompt is the newest dialog right after
        // openLibrary returns.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains("Settings"));
        AppHost.tap(prompt.findViewById(R.id.okButton));
        Intent intent = shadowOf(library.get()).getNextStartedActivity();
        assertEquals(ELibrarySettings.class.getName(), intent.getComponent().getClassName());
        // The prompt's OK starts the settings with showPermissions set, so the screen opens on tab
        // 1 instead of tab 0.
        assertTrue(intent.getBooleanExtra("showPermissions", false));
        library.pause().stop();
        ActivityController<ELibrarySettings> s = Robolectric.buildActivity(ELibrarySettings.class, intent).setup();
        // The wait is on page 1, not page 0, because the pager starts on the permissions tab.
        waitFor(() -> page(s, 1) != null);
        assertEquals(1, s.get().getViewPager().getCurrentItem());
        assertTrue(texts(page(s, 1)).contains("Root folders"));
    }

    @Test
    public void theBookListsShownInTheLibraryAreChosenAndStored() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        ActivityController<ELibrarySettings> s = openSettings(library);
        ELibrarySettings.LibrarySettingsFragment lib = (ELibrarySettings.LibrarySettingsFragment) page(s, 0);
        AppHost.tap(lib.bookListsRow.editButton);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView chosen = (RecyclerView) chooser.findViewById(R.id.chosen);
        // The four default lists are chosen at first. Index 1 is Recently opened.
        waitFor(() -> chosen.getChildCount() == 4);
        AppHost.tap(chosen.getChildAt(1)); // Recently opened
        AppHost.tap(chooser.findViewById(R.id.removeButton));
        // OK writes the remaining three lists into the row only. Nothing is stored until save.
        AppHost.tap(((unnamed.ChoiceDialog) chooser).okButton);
        assertEquals("Recently added,Newest first,Downloaded", lib.bookListsRow.getStringValue());
        // the chooser's Default gives the default lists back, which the library's drawer then shows
        AppHost.tap(lib.bookListsRow.editButton);
        AppHost.tap(((unnamed.ChoiceDialog) ShadowDialog.getLatestDialog()).defaultButton);
        assertEquals("Recently added,Recently opened,Newest first,Downloaded", lib.bookListsRow.getStringValue());
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        waitFor(() -> s.get().isFinishing());
        // The stored queries array holds one code per chosen list, in the chosen order.
        assertEquals(java.util.Arrays.asList("P:0", "P:1", "P:2", "P:4"),
                java.util.Arrays.asList(storedConfig(s.get()).getStringArray("queries")));
        s.pause().stop().destroy();
        // The old config object is kept so that the reload can be detected by identity, even if
        // its values look the same.
        Bundle before = library.get().mFragment.mListConfig;
        library.restart().resume();
        waitFor(() -> library.get().mFragment.mListConfig != before);
        // The drawer's first menu item has one submenu entry per stored list, four here.
        assertEquals(4, library.get().mNavigationDrawer.getMenu().getItem(0).getSubMenu().size());
    }

    @Test
    public void autoScanFoldersAndRefreshPeriodAreSavedAndShownAgain() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        ActivityController<ELibrarySettings> s = openSettings(library);
        ELibrarySettings.LibrarySettingsFragment lib = (ELibrarySettings.LibrarySettingsFragment) page(s, 0);
        // Folders are typed as one comma-separated string and must come back unchanged. The period
        // of 3600 is shown back as typed.
        type(lib.autoScanFoldersRow, "/sdcard/Books,/sdcard/Download");
        type(lib.refreshPeriodRow, "3600");
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        waitFor(() -> s.get().isFinishing());
        s.pause().stop().destroy();
        // The library is restarted and settled before the settings open again, as when a user
        // returns between visits.
        library.restart().resume();
        AppHost.settle();

        ActivityController<ELibrarySettings> again = openSettings(library);
        lib = (ELibrarySettings.LibrarySettingsFragment) page(again, 0);
        assertEquals("/sdcard/Books,/sdcard/Download", lib.autoScanFoldersRow.getStringValue());
        assertEquals("3600", lib.refreshPeriodRow.getStringValue());
    }

    @Test
    public void aSecondarySortIsChosenAndStored() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        ActivityController<ELibrarySettings> s = openSettings(library);
        ELibrarySettings.LibrarySettingsFragment lib = (ELibrarySettings.LibrarySettingsFragment) page(s, 0);
        // The default config has no secondary sort.
        assertEquals("None", lib.secondarySortRow.getStringValue());
        AppHost.tap(lib.secondarySortRow.editButton);
        // The sort properties (Author, Date added, Series, Title): the first, Author.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppHost.settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView choices = (RecyclerView) chooser.findViewById(R.id.choices);
        RecyclerView chosen = (RecyclerView) chooser.findViewById(R.id.chosen);
        // Waits until the chooser's lists are laid out, with one entry already in the chosen list.
        waitFor(() -> choices.getChildCount() > 0 && chosen.getChildCount() == 1);
        AppHost.tap(choices.getChildAt(0)); // Available
        // Moving the first available property across brings the chosen list to two entries.
        AppHost.tap(chooser.findViewById(R.id.chooseButton));
        assertEquals(2, chosen.getChildCount());
        AppHost.tap(((unnamed.ChoiceDialog) chooser).okButton);
        String label = lib.secondarySortRow.getStringValue();
        // The row label joins the chosen properties, Author then Date, with the separator
        // character shown.
        assertEquals("Author \u2794 Date", label);
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        waitFor(() -> s.get().isFinishing());
        s.pause().stop().destroy();
        library.restart().resume();
        AppHost.settle();
        ActivityController<ELibrarySettings> again = openSettings(library);
        // The reopened settings show the same label, so the stored secondary sort survives the
        // restart.
        assertEquals(label, ((ELibrarySettings.LibrarySettingsFragment) page(again, 0)).secondarySortRow.getStringValue());
    }
}
