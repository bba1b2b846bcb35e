/*
 * Drives EPubReaderSettings as a user does. openSettings opens it from the library toolbar's menu,
 * showTab turns the ViewPager, page hands back a tab's fragment only once its views exist, and
 * type fills a row's edit box. Each test edits rows across the four tabs, presses Save, Default or
 * Cancel, and then checks several things: the errors shown, which tab is brought forward, whether
 * the activity finishes, and the config stored for drive 1. While the settings are open the
 * library is paused and stopped, and it is restarted before they are opened again.
 */
package kpw.ebook.activity;

import static kpw.ebook.activity.LibrarySettingsTest.openLibrary;
import static kpw.ebook.activity.LibrarySettingsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import kpw.AppHost;
import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BookStore;

/** Reader settings (EPubReaderSettings) opened from the library's options as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsTest {

    /**
     * Robolectric records the started activity instead of running it, so the settings activity is
     * built from the recorded intent. The wait covers both the first tab's views and the config,
     * which arrives later than setup.
     */
    static ActivityController<EPubReaderSettings> openSettings(ActivityController<ELibrary> lib) {
        assertTrue(lib.get().toolbar.getMenu().performIdentifierAction(R.id.readerSettings, 0));
        Intent intent = shadowOf(lib.get()).getNextStartedActivity();
        assertEquals(EPubReaderSettings.class.getName(), intent.getComponent().getClassName());
        lib.pause().stop();
        ActivityController<EPubReaderSettings> c = Robolectric.buildActivity(EPubReaderSettings.class, intent).setup();
        waitFor(() -> page(c, 0) != null && c.get().loadedConfig != null);
        return c;
    }

    static EPubReaderSettings.BaseSettingsFragment showTab(ActivityController<EPubReaderSettings> c, int tab) {
        // false turns without animation. The fragment and its views are still made later, hence
        // the wait.
        c.get().getViewPager().setCurrentItem(tab, false);
        waitFor(() -> page(c, tab) != null);
        return page(c, tab);
    }

    /**
     * Returns null both while the tab has no fragment and while its view is not yet made, so that
     * callers can poll until it is usable.
     */
    static EPubReaderSettings.BaseSettingsFragment page(ActivityController<EPubReaderSettings> c, int tab) {
        EPubReaderSettings.BaseSettingsFragment f = (EPubReaderSettings.BaseSettingsFragment) c.get().settingsState.getTab(tab);
        return f != null && f.viewCreated ? f : null;
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    static void type(SettingsRowView row, String text) {
        row.editEntry.setText(text);
    }

    /**
     * Drive 1 is the drive the settings screen edits (the reader passes driveId 1, as
     * readerMenuOpensAboutExportInfoAndSettings checks).
     */
    static Bundle storedConfig(android.content.Context context) {
        return new BookStore(context).getReaderConfig(1);
    }

    @Test
    public void tabsShowTheReaderConfig() throws Exception {
        ActivityController<EPubReaderSettings> s = openSettings(openLibrary());
        // record returns the texts on screen under a name; the listed values are the defaults
        // shown on the display tab.
        List<String> display = AppHost.record(s.get(), "reader-settings");
        assertTrue(display.toString(), display.containsAll(java.util.Arrays.asList(
                "1.2", "0.5em", "Day", "#FFFAFA", "#2F4F4F", "Normal", "Look up in dictionary")));
        EPubReaderSettings.DisplaySettingsFragment d = (EPubReaderSettings.DisplaySettingsFragment) page(s, 0);
        assertTrue(d.animateBox.isChecked());
        assertFalse(d.verticalScrollBox.isChecked());
        List<String> font = AppHost.texts(showTab(s, 1).getView());
        assertTrue(font.toString(), font.containsAll(java.util.Arrays.asList("Medium", "22px", "Extra extra large", "28px")));
        List<String> sync = AppHost.texts(showTab(s, 2).getView());
        assertTrue(sync.toString(), sync.contains("Export folder"));
        List<String> advanced = AppHost.texts(showTab(s, 3).getView());
        AppHost.record(s.get(), "reader-settings-advanced");
        // Among the Advanced tab's defaults are a history depth of 20 and a page flip delay of
        // 150, the values Default restores in defaultRestoresTheTabsDefaultsAndCancelLeavesAll.
        assertTrue(advanced.toString(), advanced.containsAll(java.util.Arrays.asList("20", "8.0", "150", "250", "3", "Hardware")));
    }

    @Test
    public void badValuesAreRefusedWithTheirMessageAndNothingIsSaved() throws Exception {
        ActivityController<EPubReaderSettings> s = openSettings(openLibrary());
        EPubReaderSettings.DisplaySettingsFragment d = (EPubReaderSettings.DisplaySettingsFragment) page(s, 0);
        // 12 is above the columns limit of 10, and #GGG has letters that are not hex digits. Both
        // errors show together on the display tab, and the activity stays open.
        type(d.columnsRow, "12");
        type(d.nightForegroundRow, "#GGG");
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        assertFalse(s.get().isFinishing());
        assertEquals("The value can be 10 at most.", String.valueOf(d.columnsRow.editEntry.getError()));
        assertEquals("Enter a colour such as #2F4F4F.", String.valueOf(d.nightForegroundRow.editEntry.getError()));

        // With the display tab fixed, errors remain on two tabs that are not shown: a blank medium
        // size on tab 1 and a history depth of -1 on tab 3.
        type(d.columnsRow, "2");
        type(d.nightForegroundRow, "#FFFFFF");
        EPubReaderSettings.FontSettingsFragment f = (EPubReaderSettings.FontSettingsFragment) showTab(s, 1);
        type(f.mediumRow, " ");
        EPubReaderSettings.AdvancedSettingsFragment a = (EPubReaderSettings.AdvancedSettingsFragment) showTab(s, 3);
        type(a.historyDepthRow, "-1");
        showTab(s, 0);
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        // Save brings forward the first tab with an error, tab 1 before tab 3, even though tab 0
        // was on screen.
        assertEquals(1, s.get().getViewPager().getCurrentItem());
        assertEquals("This field is required.", String.valueOf(f.mediumRow.editEntry.getError()));
        // With the font size fixed, the next Save moves on to the Advanced tab's error.
        type(f.mediumRow, "23px");
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        assertEquals(3, s.get().getViewPager().getCurrentItem());
        assertEquals("The value is too small.", String.valueOf(a.historyDepthRow.editEntry.getError()));
        assertFalse(s.get().isFinishing());
        // Nothing was written by the refused saves: columns is still 1 and fontSizes[3], the
        // medium size, is still 22px.
        Bundle stored = storedConfig(s.get());
        assertEquals(1, stored.getInt("columns"));
        assertEquals("22px", stored.getStringArray("fontSizes")[3]);
    }

    @Test
    public void goodValuesAreStoredAndShownAgain() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        ActivityController<EPubReaderSettings> s = openSettings(library);
        EPubReaderSettings.DisplaySettingsFragment d = (EPubReaderSettings.DisplaySettingsFragment) page(s, 0);
        type(d.columnsRow, "2");
        type(d.nightBackgroundRow, "#000000");
        AppHost.tap(d.verticalScrollBox);
        AppHost.tap(d.textAlignRow.editButton); // the alignment list: Justified
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        AppHost.settle();
        EPubReaderSettings.FontSettingsFragment f = (EPubReaderSettings.FontSettingsFragment) showTab(s, 1);
        type(f.mediumRow, "23px");
        EPubReaderSettings.AdvancedSettingsFragment a = (EPubReaderSettings.AdvancedSettingsFragment) showTab(s, 3);
        // 0 is below the history depth's minimum, as its error shows below, so the first Save must
        // fail.
        type(a.historyDepthRow, "0");
        for (int tab = 2; tab >= 0; tab--) showTab(s, tab); // the Advanced page is closed behind them
        // Save still checks the Advanced tab after it has left the view, turns back to it and
        // refuses.
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        assertEquals(3, s.get().getViewPager().getCurrentItem());
        assertFalse(s.get().isFinishing());
        // The fragment is looked up again instead of reusing a, and its row still holds the 0
        // typed before and carries the error.
        a = (EPubReaderSettings.AdvancedSettingsFragment) page(s, 3);
        assertEquals("The value is too small.", String.valueOf(a.historyDepthRow.editEntry.getError()));
        type(a.historyDepthRow, "40");
        showTab(s, 2);
        d = (EPubReaderSettings.DisplaySettingsFragment) showTab(s, 0);
        // Rows that were never edited keep their loaded defaults through all the tab changes.
        assertEquals("1.2", d.lineHeightRow.getStringValue());
        assertEquals("0.5em", d.marginRow.getStringValue());
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        waitFor(() -> s.get().isFinishing());
        // The stored bundle holds the second Save's values: 2 columns, the black night background,
        // 23px at fontSizes[3], a history depth of 40, the vertical scroll flag and justify.
        Bundle stored = storedConfig(s.get());
        assertEquals(2, stored.getInt("columns"));
        assertEquals("#000000", stored.getString("nightBackground"));
        assertEquals("23px", stored.getStringArray("fontSizes")[3]);
        assertEquals(40, stored.getInt("historyDepth"));
        assertEquals(512, stored.getInt("flags") & 512); // vertical scroll
        assertEquals("justify", stored.getString("textAlign"));
        s.pause().stop().destroy();

        // The restarted library opens the settings again, and the rows show the stored values
        // instead of the defaults.
        library.restart().resume();
        AppHost.settle();
        ActivityController<EPubReaderSettings> again = openSettings(library);
        d = (EPubReaderSettings.DisplaySettingsFragment) page(again, 0);
        assertEquals("2", d.columnsRow.getStringValue());
        assertTrue(d.verticalScrollBox.isChecked());
    }

    @Test
    public void defaultRestoresTheTabsDefaultsAndCancelLeavesAll() throws Exception {
        ActivityController<EPubReaderSettings> s = openSettings(openLibrary());
        EPubReaderSettings.AdvancedSettingsFragment a = (EPubReaderSettings.AdvancedSettingsFragment) showTab(s, 3);
        type(a.historyDepthRow, "40");
        type(a.delayFlipRow, "900");
        // Default puts the Advanced rows back to their defaults, 20 and 150, without saving.
        AppHost.tap(s.get().findViewById(R.id.defaultButton));
        assertEquals("20", a.historyDepthRow.getStringValue());
        assertEquals("150", a.delayFlipRow.getStringValue());

        type(a.historyDepthRow, "40");
        // Cancel finishes without saving, so the stored history depth stays at the default of 20
        // even though 40 was typed again.
        AppHost.tap(s.get().findViewById(R.id.cancelButton));
        assertTrue(s.get().isFinishing());
        assertEquals(20, storedConfig(s.get()).getInt("historyDepth"));
    }

    @Test
    public void nightColoursArePickedWithTheColourPicker() throws Exception {
        ActivityController<EPubReaderSettings> s = openSettings(openLibrary());
        EPubReaderSettings.DisplaySettingsFragment d = (EPubReaderSettings.DisplaySettingsFragment) page(s, 0);
        AppHost.tap(d.nightForegroundRow.editButton);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((kpw.util.view.ColourPicker) picker.findViewById(R.id.picker)).setHsv(240f, 1f, 1f, true);
        AppHost.tap(picker.findViewById(R.id.okButton));
        // The hex text is upper-cased before the compare, so either letter case in the row passes.
        assertEquals("#0000FF", d.nightForegroundRow.getStringValue().toUpperCase());
        assertEquals(0xFF0000FF, d.nightColoursText.getCurrentTextColor());
    }
    @Test
    public void aFontIsChosenInTheFontDialogAndStored() throws Exception {
        ActivityController<ELibrary> library = openLibrary();
        java.io.File fonts = new java.io.File(unnamed.AndroidUtils.getBaseDirectory(library.get(), 1), "font");
        assertTrue(fonts.mkdirs() || fonts.isDirectory());
        java.nio.file.Files.write(new java.io.File(fonts, "Literata.ttf").toPath(), new byte[] {0, 1, 0, 0});
        ActivityController<EPubReaderSettings> s = openSettings(library);
        EPubReaderSettings.DisplaySettingsFragment d = (EPubReaderSettings.DisplaySettingsFragment) page(s, 0);
        assertEquals("Default", d.fontRow.getStringValue());
        AppHost.tap(d.fontRow.editButton);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(R.id.fontOptions);
        // Two entries: the default at position 0 and the one font file in the folder at position
        // 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Literata.ttf", String.valueOf(list.getAdapter().getItem(1)));
        shadowOf(list).performItemClick(1);
        AppHost.settle();
        assertEquals("Literata.ttf", d.fontRow.getStringValue());
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        waitFor(() -> s.get().isFinishing());
        // The font is stored under "font" by its file name, not by a path.
        assertEquals("Literata.ttf", storedConfig(s.get()).getString("font"));
    }
}
