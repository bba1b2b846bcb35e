package kpw.ebook.activity;

import static kpw.ebook.activity.ReaderTest.lastScript;
import static kpw.ebook.activity.ReaderTest.open;
import static kpw.ebook.activity.ReaderTest.page;
import static kpw.ebook.activity.ReaderTest.press;
import static kpw.ebook.activity.ReaderTest.showChapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kpw.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PageLoader;

/** Page numbers in the reader, and its go-to and info panels (the page's side played as in ReaderTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderTest.ScriptWebView.class)
public class ReaderPagesTest {
    /** The arguments of the preparePage call the page was given (the fifth is the chapter's pages, the sixth the anchor). */
    static String[] preparePage(PageLoader page) {
        for (String s : page(page.webView).scripts) if (s.contains("\"kpw.ebook.EPub.preparePage\",")) return s.split("preparePage\",")[1].split(",");
        return new String[6];
    }

    @Test
    public void pagesCountThroughTheBook() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 1);
        // Each of the three short chapters is one page of the book's three.
        assertEquals("1", preparePage(ch1)[4]);
        assertEquals("Page 1 of 3", reader.pageLabel.getText().toString());
        press(reader.nextButton);
        showChapter(reader, 1);
        assertEquals("Page 2 of 3", reader.pageLabel.getText().toString());
    }

    @Test
    public void panelsGoToAPageOrScreenAndTellWhereTheReaderIs() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 5);
        AppHost.tap(reader.pageLabel);
        assertTrue(reader.goToPanel.isShowing());
        assertEquals(1, reader.goToPanel.numberPicker.getMValue());
        // Screen 5 of this chapter (more than the book's 3 pages), then page 3 of the book: the third chapter opens at its page 1.
        reader.goToPanel.numberPicker.setMValue(5);
        AppHost.tap(reader.goToPanel.findViewById(kpw.ebook0.R.id.screenButton));
        assertTrue(lastScript(ch1), lastScript(ch1).contains("\"kpw.ebook.EPub.gotoScreen\",5"));
        reader.goToPanel.numberPicker.setMValue(3);
        AppHost.tap(reader.goToPanel.findViewById(kpw.ebook0.R.id.pageButton));
        assertEquals(2, reader.chapterIndex);
        PageLoader ch3 = showChapter(reader, 1);
        assertEquals("\"kpwReaderPage1\"", preparePage(ch3)[5]);
        assertTrue(ReaderTest.asset("js/epub.js").contains("/^kpwReaderPage(\\d+)$/"));
        assertEquals("Page 3 of 3", reader.pageLabel.getText().toString());
        assertEquals(3, reader.goToPanel.numberPicker.getMValue());
        // The info panel tells the chapter read, again after each load.
        AppHost.tap(reader.screenLabel);
        assertTrue(reader.infoPanel.isShowing());
        assertTrue(AppHost.texts(reader.infoPanel.layout).toString().contains("Chapter 3 of 3"));
        press(reader.prevButton);
        showChapter(reader, 1);
        assertTrue(AppHost.texts(reader.infoPanel.layout).toString().contains("Chapter 2 of 3"));
    }

    @Test
    public void theGoToPanelOpenedAgainShowsOnePicker() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        showChapter(reader, 1);
        AppHost.tap(reader.pageLabel);
        int controls = reader.goToPanel.numberPicker.getChildCount();
        AppHost.tap(reader.goToPanel.findViewById(kpw.ebook0.R.id.cancelButton));
        AppHost.tap(reader.pageLabel);
        assertTrue(reader.goToPanel.isShowing());
        assertEquals(controls, reader.goToPanel.numberPicker.getChildCount());
    }
}
