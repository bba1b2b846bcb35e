/*
 * Robolectric tests drive the App files screen, opened from the library's navigation drawer,
 * across its three tabs: the error log (shown, mailed, cleared, its settings row hidden, its
 * folder changed and reset), the exported files (viewed, copied, deleted) and the font files
 * (added, deleted). Every test starts from ExportTest.openLibrary, and most reach App files
 * through drawerItem and openAppFiles. Folder pickers are only checked to open. Their result is
 * then handed straight to AppFiles.recordExport, except in the copy test, which taps through the
 * picker. Results show up only after later settles, so tests poll with ExportTest.waitFor. The
 * static helpers here (find, rowOf, clickText, listItem) are reused by other test classes in the
 * package.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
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

import com.google.android.material.navigation.NavigationView;

/** The drawer's App files: the error log, the exported files and the font files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFilesTest {
    /** Picks the drawer item id and returns the activity it starts. */
    static Intent drawerItem(ELibrary lib, int id) {
        // The drawer must have this id in its layout; a missing view makes the next line throw
        // rather than fail an assertion.
        NavigationView drawer = lib.findViewById(R.id.navigationDrawer);
        // performIdentifierAction returns true only when the menu item was found and handled, so a
        // wrong id fails here instead of later with a null intent.
        assertTrue(drawer.getMenu().performIdentifierAction(id, 0));
        AppHost.settle();
        // Robolectric's getNextStartedActivity removes the intent from the shadow's queue, so each
        // call sees the next start, and it returns null when nothing was started.
        Intent started = shadowOf(lib).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void appFilesShowsTheLoggedErrors() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        // The message is logged before App files is built, so the screen already holds it when it
        // first reads the log.
        unnamed.ErrorLogs.logMessage(app, "Something went wrong");
        Intent intent = drawerItem(lib.get(), R.id.appFiles);
        assertEquals(AppFiles.class.getName(), intent.getComponent().getClassName());
        ActivityController<AppFiles> files = Robolectric.buildActivity(AppFiles.class, intent).setup();
        AppHost.settle();
        // The recorded texts are the visible strings in screen order; index 1 is expected to be
        // the error log tab's title.
        List<String> texts = AppHost.record(files.get(), "appfiles-errorlog");
        assertEquals("Error log", texts.get(1));
        assertTrue(texts.toString(), texts.toString().contains("Something went wrong"));
    }

    /** App files, opened from the library's drawer. */
    static ActivityController<AppFiles> openAppFiles(ELibrary lib) {
        ActivityController<AppFiles> files = Robolectric.buildActivity(AppFiles.class, drawerItem(lib, R.id.appFiles)).setup();
        AppHost.settle();
        return files;
    }

    /** Taps the tab at index of the screen's tab row. */
    static void selectTab(android.app.Activity a, int index) {
        com.google.android.material.tabs.TabLayout tabs = find(a.getWindow().getDecorView(), com.google.android.material.tabs.TabLayout.class);
        tabs.getTabAt(index).select();
        AppHost.settle();
    }

    /**
     * Depth-first, pre-order search that checks the root view itself first and returns the first
     * view of the class, or null when the tree holds none.
     */
    static <T> T find(android.view.View v, Class<T> cls) {
        // Matching uses isInstance, so a subclass of cls also matches.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void errorLogClearsAfterItsPromptAndMailsTheLog() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        // The log needs one entry so that both the mail body and the cleared screen have something
        // to check.
        unnamed.ErrorLogs.logMessage(app, "Something went wrong");
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        AppHost.tap(files.get().findViewById(R.id.emailButton));
        // Mailing starts an activity instead of showing a dialog, so the intent is read from the
        // activity's queue.
        Intent mail = shadowOf(files.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Error log - kpw.ebook0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Something went wrong"));
        // Earlier dialogs are forgotten, so getLatestDialog after the clear tap can only return
        // the confirmation prompt.
        org.robolectric.shadows.ShadowDialog.reset();
        AppHost.tap(files.get().findViewById(R.id.clearButton));
        assertEquals(java.util.Arrays.asList("Confirm error log clear", "Cancel", "OK"), AppHost.recordDialog("errorlog-clear"));
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickText(prompt.getWindow().getDecorView(), "OK");
        // This loop settles at most 20 times and stops as soon as the message is gone from the
        // screen; if it never goes, the assertion below fails with the recorded texts.
        for (int i = 0; i < 20 && AppHost.texts(files.get().getWindow().getDecorView()).toString().contains("Something went wrong"); i++) AppHost.settle();
        List<String> texts = AppHost.record(files.get(), "errorlog-cleared");
        assertTrue(texts.toString(), !texts.toString().contains("Something went wrong"));
    }

    @Test
    public void errorLogActivityShowsTheLoggedErrors() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        // Unlike the other error log tests, this opens the ErrorLog activity directly with an
        // explicit intent rather than through the drawer.
        unnamed.ErrorLogs.logMessage(lib.get().getApplication(), "Something went wrong");
        Intent intent = new Intent(lib.get(), ErrorLog.class);
        ActivityController<ErrorLog> log = Robolectric.buildActivity(ErrorLog.class, intent).setup();
        AppHost.settle();
        List<String> texts = AppHost.record(log.get(), "errorlog-activity");
        assertTrue(texts.toString(), texts.toString().contains("Something went wrong"));
    }

    /** The error log fragment of App files' error log tab. */
    static kpw.util.activity.ErrorLogFragment errorLogTab(ActivityController<AppFiles> files) {
        // The error log tab is fragment 0 of the pager, and the log fragment is its child by id;
        // if the tab order or layout changes, a cast fails here with ClassCastException.
        return (kpw.util.activity.ErrorLogFragment) ((AppFiles.ErrorLogTab) files.get().pagerAdapter.getFragment(0))
                .getChildFragmentManager().findFragmentById(R.id.kpw_ebook_activity_errorLog_fragment);
    }

    /** Picks folder for the error log through the folder row's edit button and its picker. */
    static void chooseErrorLogFolder(ActivityController<AppFiles> files, File folder) {
        // Reset so that the dialog checked below is the one opened by the edit button, not one
        // left from an earlier step.
        org.robolectric.shadows.ShadowDialog.reset();
        AppHost.tap(files.get().findViewById(R.id.errorLogDirPath).findViewById(R.id.editButton));
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()), org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.FilePickerDialog);
        // Instead of tapping through the picker, the chosen path is handed straight to the
        // activity under the error log folder key, with null as the third argument.
        files.get().recordExport(AppFiles.ERROR_LOG_FOLDER_KEY, folder.getPath(), null);
        // The picker is dismissed so that it does not stay open over later steps.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void errorLogSettingsHiddenThenShown() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        android.view.View row = files.get().findViewById(R.id.errorLogDirPath);
        android.widget.Button hideShow = files.get().findViewById(R.id.hideShowButton);
        // The starting visibility is captured rather than assumed, so the test holds whether the
        // row starts shown or hidden.
        int shown = row.getVisibility();
        AppHost.tap(hideShow);
        // One tap must change the visibility, and a second tap must restore it exactly.
        assertTrue(shown != row.getVisibility());
        AppHost.tap(hideShow);
        assertEquals(shown, row.getVisibility());
    }

    @Test
    public void errorLogWrittenIntoTheFolderChosen() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        kpw.util.activity.ErrorLogFragment log = errorLogTab(files);
        // The default path must be known first, because the wait below detects the change of
        // folder by comparing against it.
        String defaultPath = log.errorLogStoragePath;
        assertNotNull(defaultPath);
        File chosen = new File(app.getExternalFilesDir(null), "mylogs");
        // The folder is created before it is picked, and chosen.list() below needs it to exist as
        // a directory.
        chosen.mkdirs();
        chooseErrorLogFolder(files, chosen);
        // Logging before the new path takes effect could write into the default folder, so the
        // test waits for the path to change first.
        ExportTest.waitFor(() -> !defaultPath.equals(log.errorLogStoragePath));
        unnamed.ErrorLogs.logMessage(app, "Logged in my folder");
        // Any file at all in the chosen folder counts as success; the file's name and content are
        // not checked.
        ExportTest.waitFor(() -> chosen.list().length > 0);
    }

    @Test
    public void errorLogFolderSetBackToDefault() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        kpw.util.activity.ErrorLogFragment log = errorLogTab(files);
        String defaultPath = log.errorLogStoragePath;
        File chosen = new File(app.getExternalFilesDir(null), "mylogs");
        chosen.mkdirs();
        chooseErrorLogFolder(files, chosen);
        ExportTest.waitFor(() -> !defaultPath.equals(log.errorLogStoragePath));
        android.view.View defaultButton = files.get().findViewById(R.id.defaultButton);
        // While the folder differs from the default, the default button is enabled; after it is
        // tapped and the path is back to the default, it must be disabled.
        assertTrue(defaultButton.isEnabled());
        AppHost.tap(defaultButton);
        ExportTest.waitFor(() -> defaultPath.equals(log.errorLogStoragePath));
        assertTrue(!defaultButton.isEnabled());
    }

    /**
     * Taps every clickable TextView whose text equals text exactly. A match returns only from its
     * own branch, and the loop over a group's children keeps going, so matching views in other
     * branches are tapped too.
     */
    static void clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isClickable()) {
            AppHost.tap(v);
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }

    /** Exports the second book as a file (with its metadata) into the export folder. */
    static void exportBook(ELibrary lib) {
        // Position 1 is the second book of the library, which is why the tests expect files named
        // beta.
        ExportTest.contextItem(lib, 1, R.id.exportBook);
        unnamed.ExportDialog dialog = (unnamed.ExportDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.exportFileBox().setChecked(true);
        AppHost.tap(dialog.okButton);
        // A toast is the only sign checked that the export ended; ShadowToast reports null until
        // one is shown.
        ExportTest.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
    }

    /** Long-presses the row at position of the list and picks the context menu's item id. */
    static void listItem(android.view.ViewGroup list, int position, int id) {
        // position indexes the list's current child views, not adapter positions, so it only
        // reaches rows that are laid out.
        AppHost.pickContextItem(list.getChildAt(position), id);
    }

    /** Opens App files on its Exported files tab, listing the export folder. */
    static kpw.util.view.RecyclerView exportedFiles(ActivityController<AppFiles> files) {
        // Tab 1 is the exported files tab; a list with no laid-out rows would keep the wait below
        // from ever succeeding.
        selectTab(files.get(), 1);
        kpw.util.view.RecyclerView list = files.get().findViewById(R.id.exportFileList);
        ExportTest.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The row of the list that shows text. */
    static int rowOf(android.view.ViewGroup list, String text) {
        // AppHost.texts yields a list of strings, so contains asks for an element equal to text,
        // not a substring; the first such row wins.
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.texts(list.getChildAt(i)).contains(text)) return i;
        throw new AssertionError("no row " + text);
    }

    @Test
    public void exportedMetadataViewedShowsTheBook() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        ExportTest.contextItem(lib.get(), 1, R.id.exportBook);
        unnamed.ExportDialog dialog = (unnamed.ExportDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only the metadata box is ticked here, so the export yields beta.json, which the view
        // item then shows with the book's author.
        dialog.exportMetadataBox().setChecked(true);
        AppHost.tap(dialog.okButton);
        ExportTest.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        kpw.util.view.RecyclerView list = exportedFiles(files);
        listItem(list, rowOf(list, "beta.json"), R.id.viewExportItem);
        Intent view = shadowOf(files.get()).getNextStartedActivity();
        assertEquals(ExportFiles.class.getName(), view.getComponent().getClassName());
        ActivityController<ExportFiles> shown = Robolectric.buildActivity(ExportFiles.class, view).setup();
        AppHost.settle();
        List<String> texts = AppHost.record(shown.get(), "exportfiles-view");
        assertTrue(texts.toString(), texts.toString().contains("beta.json") && texts.toString().contains("Bob Baker"));
    }

    @Test
    public void exportedFileCopiedWhereThePickerSays() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        exportBook(lib.get());
        File target = new File(lib.get().getApplication().getExternalFilesDir(null), "copies");
        target.mkdirs();
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        kpw.util.view.RecyclerView list = exportedFiles(files);
        listItem(list, rowOf(list, "beta.epub"), R.id.copyExportItem);
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()), org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.FilePickerDialog);
        // The folder picked by taps gets the file of that name.
        unnamed.FilePickerDialog picker = FilePickerTest.picker("copies");
        FilePickerTest.tapRow(picker, "copies");
        AppHost.tap(picker.okButton);
        // The source is compared by length only, so an equal size counts as a faithful copy.
        File exported = new File(ExportTest.exportDir(lib.get().getApplication()), "beta.epub");
        ExportTest.waitFor(() -> new File(target, "beta.epub").isFile());
        assertEquals(exported.length(), new File(target, "beta.epub").length());
        // A copy into the folder the file is in fails, and the file keeps its bytes.
        long size = exported.length();
        listItem(list, rowOf(list, "beta.epub"), R.id.copyExportItem);
        // Choosing the export folder makes source and target the same file, and the screen must
        // then show the failure text.
        picker = FilePickerTest.picker("export");
        FilePickerTest.tapRow(picker, "export");
        AppHost.tap(picker.okButton);
        ExportTest.waitFor(() -> AppHost.texts(files.get().getWindow().getDecorView()).contains("File copy failed"));
        assertEquals(size, exported.length());
    }

    @Test
    public void fontFileAddedFromThePickerThenDeleted() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        File picked = new File(app.getExternalFilesDir(null), "downloads/Serif.ttf");
        picked.getParentFile().mkdirs();
        // The five bytes written here are what the length check below expects to find in the
        // copied font.
        java.nio.file.Files.write(picked.toPath(), new byte[] {0, 1, 0, 0, 42});
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        selectTab(files.get(), 2);
        org.robolectric.shadows.ShadowDialog.reset();
        AppHost.tap(files.get().findViewById(R.id.addButton));
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()), org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.FilePickerDialog);
        // As with the error log folder, the picker's result is fed in directly: the key, the
        // picked file's path and the name the copy should take.
        files.get().recordExport(AppFiles.ADD_FONT_FILES_KEY, picked.getPath(), "Serif.ttf");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        File font = new File(app.getExternalFilesDir(null), "font/Serif.ttf");
        // The copy lands in the font folder under the app's external files directory, keeping the
        // given name.
        ExportTest.waitFor(() -> font.isFile());
        assertEquals(5, font.length());
        kpw.util.view.RecyclerView list = files.get().findViewById(R.id.fontFileList);
        ExportTest.waitFor(() -> list.getChildCount() > 0);
        List<String> texts = AppHost.record(files.get(), "appfiles-font-added");
        assertTrue(texts.toString(), texts.contains("Serif.ttf"));
        // Deleting through the context menu must remove the file from disk, not only the row.
        listItem(list, rowOf(list, "Serif.ttf"), R.id.deleteFontItem);
        ExportTest.waitFor(() -> !font.exists());
    }

    @Test
    public void exportedFileDeleted() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        exportBook(lib.get());
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        kpw.util.view.RecyclerView list = exportedFiles(files);
        // Row 0 is deleted, so the test relies on beta.epub being listed first; beta.jpeg, also
        // exported, must stay listed.
        listItem(list, 0, R.id.deleteExportItem);
        File dir = ExportTest.exportDir(lib.get().getApplication());
        ExportTest.waitFor(() -> !new File(dir, "beta.epub").exists());
        List<String> texts = AppHost.record(files.get(), "appfiles-exported-deleted");
        assertTrue(texts.toString(), !texts.contains("beta.epub") && texts.contains("beta.jpeg"));
    }

    @Test
    public void exportedFilesTabListsTheExportFolder() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        exportBook(lib.get());
        ActivityController<AppFiles> files = openAppFiles(lib.get());
        // Same steps as the exportedFiles helper, written out so that the recorded screen is the
        // tab right after its list fills.
        selectTab(files.get(), 1);
        kpw.util.view.RecyclerView list = files.get().findViewById(R.id.exportFileList);
        ExportTest.waitFor(() -> list.getChildCount() > 0);
        List<String> texts = AppHost.record(files.get(), "appfiles-exported");
        assertTrue(texts.toString(), texts.contains("beta.epub"));
    }
}
