/*
 * Robolectric tests of the App extensions activity, opened from the library's drawer. They cover
 * its three tabs, adding, editing and deleting dictionary and named-entity rows, and switching
 * bundled rows off. Saving writes name=value lines to dictionary/dictionary.txt or
 * entity/entity.txt under the external files folder and finishes the activity. The tests read
 * those files and call BookServiceBase.convertHtmlEntities to see the saved entities take effect.
 * open shows the window before the lists load, and addItem fills the add dialog on whichever tab
 * is current.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.List;

import kpw.AppHost;
import kpw.ebook0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's App extensions: dictionaries, named entities and inline style tags. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppExtensionsTest {
    @Test
    public void appExtensionsOpensWithItsThreeTabs() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        // drawerItem hands back the intent the drawer item launched; the next line checks that it
        // targets AppExtensions.
        Intent intent = AppFilesTest.drawerItem(lib.get(), R.id.appExtensions);
        assertEquals(AppExtensions.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible in one step; that is enough
        // here because only the texts are read, unlike open below.
        ActivityController<AppExtensions> ext = Robolectric.buildActivity(AppExtensions.class, intent).setup();
        AppHost.settle();
        List<String> texts = AppHost.record(ext.get(), "appextensions");
        // Order matters: the title, the three tab labels, the one bundled dictionary row with its
        // {word} placeholder URL, and then three more texts.
        assertEquals(java.util.Arrays.asList("App extensions", "Dictionaries", "Named entities", "Inline style tags",
                "Wiktionary", "https://en.wiktionary.org/wiki/{word}", "Default", "Cancel", "Save"), texts);
    }

    /**
     * Opens App extensions from the drawer. On a device the window is shown (and the toolbar's
     * menu, the toolbar being the action bar, reset) before the service's lists arrive; the
     * window is shown first here too, so the add item the lists bring stays.
     */
    static ActivityController<AppExtensions> open(ELibrary lib) {
        // create() then visible() first, with start, postCreate and resume only afterwards on the
        // next line.
        ActivityController<AppExtensions> ext = Robolectric.buildActivity(AppExtensions.class, AppFilesTest.drawerItem(lib, R.id.appExtensions)).create().visible();
        ext.start().postCreate(null).resume();
        AppHost.settle();
        return ext;
    }

    /** Adds an item through the add action's edit dialog on the current page. */
    static void addItem(AppExtensions ext, String name, String value) {
        assertTrue(ExportTest.clickMenu(ext, R.id.addItem));
        AppHost.settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's two EditTexts share one LinearLayout: child 0 is the name and child 1 is
        // the value, reached through the parent of the first EditText found.
        android.widget.LinearLayout content = (android.widget.LinearLayout) ((android.widget.EditText) AppFilesTest.find(dialog.getWindow().getDecorView(), android.widget.EditText.class)).getParent();
        ((android.widget.EditText) content.getChildAt(0)).setText(name);
        ((android.widget.EditText) content.getChildAt(1)).setText(value);
        AppHost.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void namedEntityAddedAndSavedIsUsedForBookText() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        ActivityController<AppExtensions> ext = open(lib.get());
        // Index 1 is the second tab, Named entities, going by the tab order checked in the first
        // test.
        AppFilesTest.selectTab(ext.get(), 1);
        addItem(ext.get(), "&zorg;", "&#8230;");
        List<String> texts = AppHost.record(ext.get(), "appextensions-entity-added");
        assertTrue(texts.toString(), texts.contains("&zorg;"));
        AppHost.tap(ext.get().findViewById(R.id.saveButton));
        // Polls until saving has finished the activity, so the file is read only after that.
        ExportTest.waitFor(() -> ext.get().isFinishing());
        File saved = new File(app.getExternalFilesDir(null), "entity/entity.txt");
        // One line per entry, name=value; trim drops the trailing line break.
        assertEquals("&zorg;=&#8230;", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").trim());
        // The saved entity replaces its name in the text and keeps the text around it: "a&zorg;b"
        // becomes "a&#8230;b".
        assertEquals("a&#8230;b", kpw.ebook.service.BookServiceBase.convertHtmlEntities(1, null, app, "a&zorg;b"));
    }

    @Test
    public void dictionariesEditedAndDeletedThenSaved() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        ActivityController<AppExtensions> ext = open(lib.get());
        addItem(ext.get(), "Wiki", "https://en.wikipedia.org/wiki/{word}");
        addItem(ext.get(), "Other", "https://example.com/?q={word}");
        kpw.util.view.RecyclerView list = ext.get().findViewById(R.id.dictionaries);
        // the two beside the Wiktionary the app brings
        ExportTest.waitFor(() -> list.getChildCount() == 3);
        // rowOf finds a row's position by its name; Other is deleted, then Wiki's edit dialog is
        // opened.
        AppFilesTest.listItem(list, AppFilesTest.rowOf(list, "Other"), R.id.deleteDictionary);
        AppFilesTest.listItem(list, AppFilesTest.rowOf(list, "Wiki"), R.id.editDictionary);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.LinearLayout content = (android.widget.LinearLayout) ((android.widget.EditText) AppFilesTest.find(dialog.getWindow().getDecorView(), android.widget.EditText.class)).getParent();
        ((android.widget.EditText) content.getChildAt(1)).setText("https://de.wikipedia.org/wiki/{word}");
        AppHost.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        List<String> texts = AppHost.record(ext.get(), "appextensions-dictionaries");
        assertTrue(texts.toString(), texts.contains("Wiki") && !texts.contains("Other"));
        // the bundled Wiktionary switched off
        AppHost.tap(list.getChildAt(AppFilesTest.rowOf(list, "Wiktionary")));
        AppHost.tap(ext.get().findViewById(R.id.saveButton));
        ExportTest.waitFor(() -> ext.get().isFinishing());
        File saved = new File(app.getExternalFilesDir(null), "dictionary/dictionary.txt");
        // The deleted Other is gone, Wiki carries its new URL, and the switched-off Wiktionary is
        // saved with an empty value.
        assertEquals("Wiki=https://de.wikipedia.org/wiki/{word}\nWiktionary=", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").trim());
        ActivityController<AppExtensions> again = open(lib.get());
        kpw.util.view.RecyclerView list2 = again.get().findViewById(R.id.dictionaries);
        // Reopening loads the saved file, giving two rows: Wiki and Wiktionary.
        ExportTest.waitFor(() -> list2.getChildCount() == 2);
        assertFalse(((androidx.appcompat.widget.SwitchCompat) list2.getChildAt(AppFilesTest.rowOf(list2, "Wiktionary"))
                .findViewById(R.id.appExtItemToggle)).isChecked());
    }

    @Test
    public void bundledEntityIsOnlyToggledAndSavedSwitchedOff() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        ActivityController<AppExtensions> ext = open(lib.get());
        AppFilesTest.selectTab(ext.get(), 1);
        kpw.util.view.RecyclerView list = ext.get().findViewById(R.id.namedEntities);
        ExportTest.waitFor(() -> list.getChildCount() > 0);
        String name = ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.appExtItemName)).getText().toString();
        String value = ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.appExtItemValue)).getText().toString();
        // Before any change, converting the bundled name yields the value its row displays.
        assertEquals(value, kpw.ebook.service.BookServiceBase.convertHtmlEntities(1, null, app, name));
        // a click on a bundled row flips its switch instead of opening the edit dialog
        androidx.appcompat.widget.SwitchCompat toggle = list.getChildAt(0).findViewById(R.id.appExtItemToggle);
        assertTrue(toggle.isChecked());
        AppHost.tap(list.getChildAt(0));
        assertFalse(toggle.isChecked());
        // its context menu has neither edit nor delete, so none opens
        ShadowDialog.reset();
        list.getChildAt(0).performLongClick();
        AppHost.settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        AppHost.tap(ext.get().findViewById(R.id.saveButton));
        ExportTest.waitFor(() -> ext.get().isFinishing());
        File saved = new File(app.getExternalFilesDir(null), "entity/entity.txt");
        // A switched-off bundled entity is stored as its name with an empty value.
        assertEquals(name + "=", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").trim());
        // the book text no longer knows the entity (an unknown one becomes a space), and App
        // extensions shows it switched off
        assertEquals(" ", kpw.ebook.service.BookServiceBase.convertHtmlEntities(1, null, app, name));
        ActivityController<AppExtensions> again = open(lib.get());
        AppFilesTest.selectTab(again.get(), 1);
        kpw.util.view.RecyclerView list2 = again.get().findViewById(R.id.namedEntities);
        ExportTest.waitFor(() -> list2.getChildCount() > 0);
        // The switch state comes from the file saved above, not from the earlier activity.
        assertFalse(((androidx.appcompat.widget.SwitchCompat) list2.getChildAt(0).findViewById(R.id.appExtItemToggle)).isChecked());
    }
}
