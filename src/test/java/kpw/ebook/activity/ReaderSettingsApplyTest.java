/*
 * Saves reader settings through the settings screen and checks that they reach a chapter opened
 * afterwards. The test writes a font file into drive 1's font folder, then fills display and font
 * rows with ReaderSettingsTest's helpers and saves. It waits for the settings activity to finish
 * and tears it down. Only then does it restart the library, open Alpha Tales from it and launch
 * the reader with the intent the library started. The chapter's preparePage script must name the
 * theme cache folder, and the theme.css written there must hold every chosen value.
 */
package kpw.ebook.activity;

import static kpw.ebook.activity.ReaderSettingsTest.openSettings;
import static kpw.ebook.activity.ReaderSettingsTest.page;
import static kpw.ebook.activity.ReaderSettingsTest.showTab;
import static kpw.ebook.activity.ReaderSettingsTest.type;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import kpw.AppHost;
import kpw.ebook0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.AndroidUtils;
import unnamed.PageLoader;

/** The reader settings as the page gets them: the theme the page script is handed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderTest.ScriptWebView.class)
public class ReaderSettingsApplyTest {

    @Test
    public void savedSettingsReachThePageInItsTheme() throws Exception {
        ActivityController<ELibrary> library = LibrarySettingsTest.openLibrary();
        // The file must exist before the settings open, so that the font dialog can offer it at
        // position 1. mkdirs returns false when the folder is already there, which is why
        // isDirectory is the fallback.
        File fonts = new File(AndroidUtils.getBaseDirectory(library.get(), 1), "font");
        assertTrue(fonts.mkdirs() || fonts.isDirectory());
        Files.write(new File(fonts, "Literata.ttf").toPath(), new byte[] {0, 1, 0, 0});
        ActivityController<EPubReaderSettings> s = openSettings(library);
        EPubReaderSettings.DisplaySettingsFragment d = (EPubReaderSettings.DisplaySettingsFragment) page(s, 0);
        type(d.lineHeightRow, "1.4");
        type(d.marginRow, "1.0em");
        type(d.nightForegroundRow, "#0000FF");
        AppHost.tap(d.textAlignRow.editButton); // the alignment list: Justified
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        AppHost.tap(d.fontRow.editButton);
        // Item 1 of the font list is the Literata.ttf file written above.
        shadowOf((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fontOptions)).performItemClick(1);
        // Lets the dialog's choice reach the font row before the pager turns to the font tab.
        AppHost.settle();
        EPubReaderSettings.FontSettingsFragment f = (EPubReaderSettings.FontSettingsFragment) showTab(s, 1);
        type(f.mediumRow, "23px");
        AppHost.tap(s.get().findViewById(R.id.saveButton));
        // Save finishes the activity only when every tab's values pass, so this wait also shows
        // that the typed values were accepted.
        LibrarySettingsTest.waitFor(() -> s.get().isFinishing());
        s.pause().stop().destroy();

        // The book is opened from the library; its chapter is handed the theme folder.
        library.restart().resume();
        AppHost.settle();
        BookEditTest.tap(library.get(), "Alpha Tales");
        Intent read = shadowOf(library.get()).getNextStartedActivity();
        EPubReader reader = AppHost.launch(EPubReader.class, read).get();
        // Both the book path and a first load into the back page must exist before showChapter can
        // finish that load.
        ReaderTest.until(() -> reader.bookFilePath != null && shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL() != null);
        PageLoader chapter = ReaderTest.showChapter(reader, 1);
        File theme = AndroidUtils.getCacheFile(1, reader, "theme");
        // The folder's path is URI-encoded in the preparePage call, so it is matched encoded.
        assertTrue(ReaderTest.page(chapter.webView).scripts.stream().anyMatch(
                script -> script.contains("kpw.ebook.EPub.preparePage") && script.contains(Uri.encode(theme.getPath()))));
        String css = new String(Files.readAllBytes(new File(theme, "theme.css").toPath()), "UTF-8");
        // Each entry traces to an input above: 23px from the medium size row, 1.4 from line
        // height, 1.0em from margin, #0000FF from the night foreground, justify from the alignment
        // list and Literata.ttf from the font dialog.
        for (String value : Arrays.asList("font-size: 23px", "line-height: 1.4", "text-align: justify",
                "--kpw-margin: 1.0em", "color: #0000FF", "Literata.ttf")) {
            assertTrue(value + " in " + css, css.contains(value));
        }
    }
}
