/*
 * Checks three reader features on books taken from the library. A note reference answered by the
 * page script opens a popup with the note's text. An EPUB 3 book built by navBook lists its nav
 * contents as a tree. The display options dialog lays the open chapter out again. The ReaderTest
 * helpers open a book, show a chapter and feed script answers through the ScriptWebView shadow,
 * while until waits for the results that arrive later.
 */
package kpw.ebook.activity;

import static kpw.ebook.activity.ReaderTest.answer;
import static kpw.ebook.activity.ReaderTest.chapterOf;
import static kpw.ebook.activity.ReaderTest.fragment;
import static kpw.ebook.activity.ReaderTest.loaded;
import static kpw.ebook.activity.ReaderTest.showChapter;
import static kpw.ebook.activity.ReaderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import kpw.AppHost;
import kpw.TestBooks;
import kpw.ebook.service.EBookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import unnamed.BookNameValidator;
import unnamed.BookStore;
import unnamed.DisplayOptionsWindow;
import unnamed.PageLoader;
import unnamed.PopupDialog;
import unnamed.PopupNoteDialog;

/** The reader's note popups, contents tree and display options, on books opened from the library. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderTest.ScriptWebView.class)
public class ReaderNotesContentsTest {

    @Test
    public void aNoteReferenceShowsTheNoteInAPopup() throws Exception {
        // Opens the "alpha" test book and shows chapter 1. Its page loader is the one the script
        // answer is sent to.
        EPubReader reader = ReaderTest.open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 1);
        // Links in script answers are absolute file URLs under the book's OEBPS folder.
        String base = "file://" + reader.bookFilePath + "/OEBPS/";
        // Fakes the page's reply for the tapped link. The link and the popup HTML are URI-encoded,
        // with ':', '/' and '#' kept as they are in the link, and isNoteRef is true.
        answer(reader, ch1, "kpw.ebook.EPub.getLinkHrefAtPosition", "{\"link\":\"" + Uri.encode(base + "ch1.xhtml#note1", ":/#")
                + "\",\"popup\":\"" + Uri.encode("<p>The footnote text.</p>") + "\",\"isNoteRef\":true,\"tapHandled\":false}");
        // The service converts the note for the popup, which then shows its text.
        PopupDialog popup = (PopupDialog) fragment(reader, PopupNoteDialog.class).getDialog();
        // until waits for the converted text. The assertion after it fails the test if the wait
        // ends without that text.
        until(() -> String.valueOf(popup.contentView.getText()).contains("The footnote text."));
        assertTrue(String.valueOf(popup.contentView.getText()).contains("The footnote text."));
    }

    /** The test book as EPUB 3: its contents in a nav document under a heading, which wins over the NCX. */
    static File navBook(Application app) throws Exception {
        // Starts from the plain test EPUB with a known title and author, written to the cache
        // folder.
        File plain = TestBooks.epub(app.getCacheDir(), "plain", "Nav Tales", "Nan Navarro", "Fiction", null, "2022-02-02");
        // The rebuilt book is written to the books folder of the app's external files, and the
        // sync at the end reads it from there.
        File out = new File(new File(app.getExternalFilesDir(null), "books"), "navtales.epub");
        out.getParentFile().mkdirs();
        try (ZipFile in = new ZipFile(plain); ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                // Each entry is copied under its own name. Only the .opf package file is changed,
                // with a manifest item for nav.xhtml carrying the nav property inserted right
                // after the manifest tag.
                byte[] data = in.getInputStream(e).readAllBytes();
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(!e.getName().endsWith(".opf") ? data : new String(data, StandardCharsets.UTF_8).replace("<manifest>",
                        "<manifest><item id=\"nav\" href=\"nav.xhtml\" properties=\"nav\" media-type=\"application/xhtml+xml\"/>").getBytes(StandardCharsets.UTF_8));
            }
            // Adds the nav document: a toc nav with an h1 heading before its list, where Chapter 1
            // holds a nested Part 1.1.
            zip.putNextEntry(new ZipEntry("OEBPS/nav.xhtml"));
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\">"
                    + "<head><title>Contents</title></head><body><nav epub:type=\"toc\"><h1>Contents</h1><ol>"
                    + "<li><a href=\"ch1.xhtml\">Chapter 1</a><ol><li><a href=\"ch1.xhtml#part\">Part 1.1</a></li></ol></li>"
                    + "<li><a href=\"ch2.xhtml\">Chapter 2</a></li><li><a href=\"ch3.xhtml\">Chapter 3</a></li></ol></nav></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        // Syncs the new file into library 1, so bookId can find it by name and the reader can open
        // it.
        new EBookService.BookSync(1, Uri.fromFile(out)).sync(app, new BookStore(app), null);
        return out;
    }

    @Test
    public void contentsShowTheTreeInReadingOrder() throws Exception {
        Application app = AppHost.start();
        navBook(app);
        // The EULA is accepted first so that the reader opens directly.
        BookNameValidator.acceptEula(app);
        ActivityController<EPubReader> rc = AppHost.launch(EPubReader.class, ReaderTest.bookIntent(app, ReaderTest.bookId(app, "navtales")));
        EPubReader reader = rc.get();
        until(() -> reader.bookFilePath != null);
        // The contents item starts the contents list for a result. Its intent is then launched as
        // a separate activity while the reader is stopped.
        assertTrue(reader.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.contents)));
        Intent toc = shadowOf(reader).getNextStartedActivityForResult().intent;
        rc.pause().stop();
        EBookTocList list = AppHost.launch(EBookTocList.class, toc).get();
        // The nav's heading has no location: its entries are the top level, in reading order.
        assertEquals(List.of("Chapter 1", "Chapter 2", "Chapter 3"), AppHost.texts(list.tocListView));
        // The list itself is pressed, not one of its entries: no entry, so no menu, and the contents stay.
        assertTrue(list.tocListView.isShown() && list.tocListView.isEnabled());
        list.tocListView.performLongClick();
        AppHost.settle();
        assertEquals(List.of("Chapter 1", "Chapter 2", "Chapter 3"), AppHost.texts(list.tocListView));
        // Only the first has a level below it, which holds its own entry alone.
        assertEquals(View.INVISIBLE, list.tocListView.getChildAt(1).findViewById(kpw.ebook0.R.id.tocItemOpen).getVisibility());
        AppHost.tap(list.tocListView.getChildAt(0).findViewById(kpw.ebook0.R.id.tocItemOpen));
        assertEquals(List.of("Part 1.1"), AppHost.texts(list.tocListView));
    }

    @Test
    public void displayOptionsLayTheOpenBookOutAgain() throws Exception {
        EPubReader reader = ReaderTest.open(AppHost.start(), "alpha");
        showChapter(reader, 1);
        // The display options are reached through the context menu item.
        assertTrue(reader.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.displayOptions)));
        AppHost.settle();
        DisplayOptionsWindow options = (DisplayOptionsWindow) fragment(reader, unnamed.DisplayOptionsDialog.class).getDialog();
        assertEquals(List.of("One column", "Two columns", "Scroll", "Day", "Night", "Follow the system"), AppHost.texts(options.getWindow().getDecorView()));
        // Two columns: the reader takes the setting and lays the chapter it shows out again.
        long timestamp = reader.configTimestamp;
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL();
        // Child 1 of the page modes is Two columns.
        AppHost.tap(options.pageModes.getChildAt(1));
        until(() -> shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL() != shown);
        assertNotEquals(timestamp, reader.configTimestamp);
        assertEquals(2, reader.displayPrefs.getInt("columns"));
        // The relaid chapter is still ch1.xhtml, the one shown before.
        assertEquals("ch1.xhtml", chapterOf(loaded(reader)));
        // Night is kept in the flags alone, and lays the book out again too.
        long columnsTimestamp = reader.configTimestamp;
        showChapter(reader, 1);
        AppHost.tap(options.nightModes.getChildAt(1));
        until(() -> reader.configTimestamp != columnsTimestamp);
        assertNotEquals(columnsTimestamp, reader.configTimestamp);
        // Masking with 8 leaves 8 only when that bit is set. For example, flags of 9 give 8, and
        // flags of 7 give 0.
        assertEquals(8, reader.displayPrefs.getInt("flags") & 8);
    }
}
