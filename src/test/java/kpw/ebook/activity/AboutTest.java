/*
 * Robolectric tests of the about box in the library, in the reader and in settings, of the
 * third-party licences dialog with its breadcrumb, and of the notes shown for features this
 * edition lacks. openLibrary brings the library past the EULA and dismisses the root-folder
 * prompt, clickOption fires a toolbar item, find searches a view tree for a text, and assertNote
 * checks and closes the latest note dialog. Every test reads back the visible strings through
 * AppHost and compares them with exact or prefix matches. Each UI action is followed by
 * AppHost.settle before anything is read.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import kpw.AppHost;
import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The about box and its licences, and the notes on features this edition lacks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {

    /** Starts the library as a new user does: the EULA screen first, accepted. */
    static ActivityController<ELibrary> openLibrary() {
        AppHost.start();
        ActivityController<ELibrary> lib = AppHost.openLibraryAcceptingEula();
        // The library opens once its configuration has come from the service thread; then it asks
        // for a root folder (see ELibraryStartTest), which this user puts off.
        for (int i = 0; i < 50 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++)
            AppHost.settle();
        // If no dialog appeared within the 50 settle rounds, getLatestDialog returns null and this
        // line throws, which fails the test.
        ShadowDialog.getLatestDialog().dismiss();
        // Lets the dismissal finish before the caller opens any menu.
        AppHost.settle();
        return lib;
    }

    /** Clicks an item of the activity's tool bar menu, as a tap on it does. */
    static void clickOption(android.app.Activity a, int id) {
        Toolbar bar = a.findViewById(R.id.appBar);
        // performIdentifierAction returns false when the menu has no handled item with this id;
        // the message then names the resource entry, for example "no menu item about".
        assertTrue("no menu item " + a.getResources().getResourceEntryName(id), bar.getMenu().performIdentifierAction(id, 0));
        AppHost.settle();
    }

    /**
     * Depth-first, pre-order search that returns the first TextView, or subclass such as a Button,
     * whose whole text equals text exactly, or null if there is none.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void aboutShowsTheBoxAndTheThirdPartyLicences() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        clickOption(lib.get(), R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.recordDialog("about");
        assertEquals("About E library", shadowOf(about).getTitle().toString());
        assertTrue(texts.toString(), texts.containsAll(List.of("KPW", "support@example.com",
                "https://example.com", "Copyright © KPW", "Build 60", "Third-party software licences")));
        // The description is a single text holding both the blurb and the guide link, so it is
        // matched by its start and by a contained phrase.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Keeps your e-books") && t.contains("User guide")));

        // The tap opens a second dialog, so the latest dialog is now the licences one.
        AppHost.tap(about.findViewById(R.id.thirdPartySoftware));
        Dialog licences = ShadowDialog.getLatestDialog();
        texts = AppHost.recordDialog("licences");
        android.view.ViewGroup list = licences.findViewById(R.id.software);
        assertTrue(texts.toString(), texts.contains("Apache Commons Compress"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's name view has the same id as the list, but findViewById on the row
            // searches only inside that row; if several rows read "AndroidX", the last one is
            // kept.
            TextView name = list.getChildAt(i).findViewById(R.id.software);
            if (name.getText().toString().equals("AndroidX")) row = list.getChildAt(i);
        }
        assertNotNull(texts.toString(), row);
        AppHost.tap(row);
        texts = AppHost.recordDialog("licence");
        TextView licence = licences.findViewById(R.id.license);
        assertTrue(licence.getText().toString(), licence.getText().toString().startsWith("Third-party software: AndroidX"));
        assertTrue(licence.getText().toString().contains("Apache License, Version 2.0"));
        assertEquals(View.GONE, licences.findViewById(R.id.softwareList).getVisibility());
        // The breadcrumb leads back to the list.
        View crumb = find(licences.findViewById(R.id.navigator), "Software");
        assertNotNull(texts.toString(), crumb);
        AppHost.tap(crumb);
        assertEquals(View.VISIBLE, licences.findViewById(R.id.softwareList).getVisibility());
        assertEquals(View.GONE, licences.findViewById(R.id.licenseView).getVisibility());
        texts = AppHost.recordDialog("licences-back");
        // Exactly one "AndroidX" proves that going back showed the existing rows instead of adding
        // them again.
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "AndroidX"));
        assertTrue(texts.toString(), texts.contains("Apache Commons Compress"));
    }

    @Test
    public void drawerToolsOfOtherEditionsShowFeatureNotes() throws Exception {
        ActivityController<ELibrary> lib = openLibrary();
        com.google.android.material.navigation.NavigationView drawer = lib.get().findViewById(R.id.navigationDrawer);
        // Each row pairs with items at the same index as title, message and link; the dialog shows
        // the message, a blank line, then the link.
        String[][] notes = {{"Properties", "The properties tool is not part of this edition.", "https://example.com/features/properties"},
                {"Browser", "The book information browser is not part of this edition.", "https://example.com/features/browser"}};
        int[] items = {R.id.propertiesTool, R.id.bookInfoBrowser};
        for (int i = 0; i < items.length; i++) {
            assertTrue(drawer.getMenu().performIdentifierAction(items[i], 0));
            AppHost.settle();
            Dialog note = ShadowDialog.getLatestDialog();
            assertEquals(notes[i][0], shadowOf(note).getTitle().toString());
            List<String> texts = AppHost.recordDialog("feature-" + i);
            assertTrue(texts.toString(), texts.contains(notes[i][1] + "\n\n" + notes[i][2]));
            note.dismiss();
            AppHost.settle();
        }
    }

    @Test
    public void aboutInTheReaderShowsTheSameBox() throws Exception {
        EPubReader reader = ReadAloudDictionaryTest.openBook().get();
        clickOption(reader, R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        // In the reader the title uses the reader's activity name instead of "E library".
        assertEquals("About " + reader.getString(R.string.kpw_ebook_activity_name_ePubReader), shadowOf(about).getTitle().toString());
        List<String> texts = AppHost.recordDialog("reader-about");
        assertTrue(texts.toString(), texts.containsAll(List.of("KPW", "support@example.com", "https://example.com",
                "Copyright © KPW", "Build 60")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Keeps your e-books") && t.contains("User guide")));
    }

    @Test
    public void settingsShowTheSameAboutBox() throws Exception {
        ActivityController<ELibrarySettings> settings = LibrarySettingsTest.openSettings(LibrarySettingsTest.openLibrary());
        kpw.about.view.AboutBox box = settings.get().findViewById(R.id.aboutInfo);
        assertNotNull(box);
        // In settings the box is part of the layout, not a dialog, so its texts are read straight
        // from the view.
        List<String> texts = AppHost.texts(box);
        AppHost.record(settings.get(), "settings-about");
        assertTrue(texts.toString(), texts.containsAll(List.of("KPW", "support@example.com", "https://example.com",
                "Copyright © KPW", "Build 60")));
        // The settings blurb starts differently from the one in the library and reader boxes.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("E library reads EPUB books") && t.contains("User guide")));
    }

    /** Shows the note dialog the last tap opened: its title and its message with the link. */
    static void assertNote(String title, String message) throws Exception {
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(note).getTitle().toString());
        List<String> texts = AppHost.recordDialog("feature-" + title);
        // Only the start of the link is fixed, because its last segment differs from feature to
        // feature.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(message + "\n\nhttps://example.com/features/")));
        note.dismiss();
        AppHost.settle();
    }

    @Test
    public void libraryLookupAndDownloadedBooksShowFeatureNotes() throws Exception {
        ELibrary lib = LibraryBrowseTest.openLibrary().get();
        BookInfoTest.contextItem(lib, "Alpha Tales", "Look up online");
        assertNote("Book info lookup", "Looking up books online is not part of this edition.");
        // The drawer lists the built-in queries; the downloaded books (API 24+) are a note.
        android.view.Menu lists = lib.mNavigationDrawer.getMenu().getItem(0).getSubMenu();
        // 0 marks "not found"; the item is looked up by title because its id is not known here.
        int downloaded = 0;
        for (int i = 0; i < lists.size(); i++)
            if (lists.getItem(i).getTitle().toString().equals("Downloaded")) downloaded = lists.getItem(i).getItemId();
        assertTrue(downloaded > 0);
        LibraryBrowseTest.drawerItem(lib, downloaded);
        // This note shows inside the library's view dock, not in a dialog.
        List<String> texts = AppHost.texts(lib.mFragment.mViewDock);
        assertTrue(texts.toString(), texts.contains("Downloaded books are not part of this edition."));
    }

    @Test
    public void readerAnnotationsAndPositionSyncShowFeatureNotes() throws Exception {
        EPubReader reader = ReadAloudDictionaryTest.openBook().get();
        clickOption(reader, R.id.annotations);
        assertNote("Annotations", "Annotations are not part of this edition.");
        clickOption(reader, R.id.sync);
        // The sync title comes from a string resource, so it is read from the reader instead of
        // being written out.
        assertNote(reader.getString(R.string.kpw_ebook_activity_label_syncBookPosition), "Syncing book positions is not part of this edition.");
    }
}
