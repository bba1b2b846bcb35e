/*
 * Tests EPubReader end to end under Robolectric. ScriptWebView records each script sent to a
 * WebView and gives the view a real frame. The helpers build on one another in order: launchBook
 * fills the test library, accepts the EULA and waits until the first chapter is loaded into the
 * back page. showChapter finishes that load, answers preparePage with a screen count and reports
 * screen 1; report and answer then feed later positions and call results through the reader's
 * JavaScript interface. Tests press buttons, send touches and pick menu items. They then check the
 * recorded scripts, the chapter URLs loaded, the reader's fields and the state stored through the
 * content providers. ReaderPagesTest and ReaderSettingsApplyTest reuse these static helpers.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import kpw.AppHost;
import kpw.TestLibrary;
import kpw.eula.activity.AcceptEula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import unnamed.BookNameValidator;
import unnamed.PageController;
import unnamed.PageLoader;

/**
 * Reading a book in EPubReader. Robolectric's WebView runs no script: the page's side is played
 * by calling the reader's JavaScript interface as the page scripts do, and the scripts the reader
 * asks the WebView to run are recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderTest.ScriptWebView.class)
public class ReaderTest {
    /** Records every script the reader asks a WebView to run. */
    @Implements(WebView.class)
    public static class ScriptWebView extends ShadowWebView {
        /**
         * Filled in call order. Tests clear it before finishing a load so that they read only the
         * scripts of that load.
         */
        public final List<String> scripts = new ArrayList<>();
        /**
         * The WebView this shadow belongs to, injected by Robolectric; setFrame writes its
         * position fields.
         */
        @org.robolectric.annotation.RealObject WebView view;

        /** Takes the frame a layout gives it, as a device's WebView does (Robolectric's keeps 0 x 0). */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Writes View's private position fields by reflection, so getWidth and getHeight
            // report the laid-out size; flingsTurnPages relies on this for its width of 480.
            // Returning true reports the frame as changed.
            org.robolectric.util.ReflectionHelpers.setField(View.class, view, "mLeft", left);
            org.robolectric.util.ReflectionHelpers.setField(View.class, view, "mTop", top);
            org.robolectric.util.ReflectionHelpers.setField(View.class, view, "mRight", right);
            org.robolectric.util.ReflectionHelpers.setField(View.class, view, "mBottom", bottom);
            return true;
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // After recording, the call still goes on to ShadowWebView's own handling.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    static ScriptWebView page(WebView v) {
        return (ScriptWebView) Shadow.extract(v);
    }

    /** Id of the library book read from this file (TestBooks names: alpha, beta...). */
    static long bookId(Application app, String file) {
        // Queries drive 1's books through the content provider and returns the first one whose
        // location contains the given text, so "alpha" matches alpha.epub. When nothing matches,
        // the test fails with the text as its message.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://kpw.ebook0.provider.eBook/books/1"), null, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndexOrThrow("location")).contains(file)) return c.getLong(c.getColumnIndexOrThrow("_id"));
            }
            throw new AssertionError(file);
        }
    }

    static Intent bookIntent(Application app, long id) {
        // The data URI names drive 1 and the book id, the form the reader opens as a library book.
        return new Intent(app, EPubReader.class).setData(Uri.parse("content://kpw.ebook0.provider.eBook/book/1/" + id));
    }

    /** Opens a library book in the reader (EULA accepted through the program's own path). */
    static ActivityController<EPubReader> launchBook(Application app, String file) throws Exception {
        TestLibrary.fill(app);
        // The EULA is accepted before launch, so the reader goes straight to loading, unlike in
        // opensALibraryBookAfterTheEula.
        BookNameValidator.acceptEula(app);
        ActivityController<EPubReader> rc = AppHost.launch(EPubReader.class, bookIntent(app, bookId(app, file)));
        EPubReader reader = rc.get();
        // A chapter loads into the inactive (back) page before it comes to the front, so the wait
        // needs both the book path and that first load.
        until(() -> reader.bookFilePath != null && shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL() != null);
        assertNotNull(reader.bookInfo);
        return rc;
    }

    static EPubReader open(Application app, String file) throws Exception {
        return launchBook(app, file).get();
    }

    /**
     * The back page, once the chapter asked for is loaded into it: a page that was cleared first
     * (about:blank) finishes that load, as a WebView does, and then takes the chapter.
     */
    static PageLoader loaded(EPubReader reader) {
        PageLoader page = reader.webController.getInactiveView();
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        // When the back page's last load is the about:blank clear and is still in progress,
        // finishing it lets the reader go on to the chapter. A page that already holds its chapter
        // skips this step, and the wait below then returns at once.
        if (page.loadInProgress && "about:blank".equals(load.historyUrl)) {
            shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, load.baseUrl);
        }
        until(() -> !"about:blank".equals(shadowOf(page.webView).getLastLoadDataWithBaseURL().historyUrl));
        return page;
    }

    /**
     * Plays the page's side of a chapter load in the back view: the WebView finishes loading, the
     * scripts lay the chapter out in screens and report screen 1.
     */
    static PageLoader showChapter(EPubReader reader, int screens) {
        PageController pc = reader.webController;
        PageLoader page = loaded(reader);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        // Cleared so that lastScript below sees only the scripts this load triggers.
        page(page.webView).scripts.clear();
        // Finishing the load makes the reader run the page scripts, and preparePage must be the
        // last of them.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, load.baseUrl);
        AppHost.settle();
        assertTrue(lastScript(page).contains("kpw.ebook.EPub.preparePage"));
        // The page reports its chapter laid out in the given number of screens, and the reader
        // brings the page to the front (checked in opensALibraryBookAfterTheEula).
        pc.jsInterface.preparePageComplete(page.requestId, screens, false);
        AppHost.settle();
        // Reporting screen 1 sets the labels; for example, with 3 screens the screen label reads
        // Screen 1 of 3.
        report(reader, page, 1, screens);
        return page;
    }

    /** The page reports that it shows screen of screens (scrollTo, then getPageData). */
    static void report(EPubReader reader, PageLoader page, int screen, int screens) {
        PageController pc = reader.webController;
        // Both calls carry the page's requestId, which the reader matches to its current load.
        // pageNum equals screen and offset is screen × 100. For example, screen 2 in the second
        // chapter gives offset 200, which history records as "1:200".
        pc.jsInterface.scrollTo(page.requestId, 0, 0, screen, 0, 0, screens);
        AppHost.settle();
        pc.jsInterface.getPageData(page.requestId, "{\"screenNum\":" + screen + ",\"pageNum\":" + screen + ",\"offset\":" + (screen * 100) + "}");
        AppHost.settle();
    }

    /** Settles until cond holds (the service threads may take a while), at most 20 s. */
    static void until(java.util.function.BooleanSupplier cond) {
        // Runs the looper until cond holds; it fails once 20 seconds have passed.
        AppHost.settleUntil(cond, 20);
    }

    static String lastScript(PageLoader page) {
        List<String> s = page(page.webView).scripts;
        // An empty string when nothing ran, so that a contains check fails with a readable message
        // instead of an index error.
        return s.isEmpty() ? "" : s.get(s.size() - 1);
    }

    static String chapterUrl(EPubReader reader, PageLoader page) {
        return shadowOf(page.webView).getLastLoadDataWithBaseURL().historyUrl;
    }

    static String asset(String name) throws Exception {
        // The path is relative to the working directory, so the tests run from the module root for
        // assets to be found.
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", name)), java.nio.charset.StandardCharsets.UTF_8);
    }

    static void press(android.view.View button) {
        // Down and up 50 ms apart at (5, 5) inside the button read as a tap; settle then runs the
        // click's handling.
        long t = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.settle();
    }

    @Test
    public void opensALibraryBookAfterTheEula() throws Exception {
        Application app = AppHost.start();
        TestLibrary.fill(app);
        ActivityController<EPubReader> rc = AppHost.launch(EPubReader.class, bookIntent(app, bookId(app, "alpha")));
        EPubReader reader = rc.get();
        // The reader checks the EULA itself and asks for it first.
        Intent eulaIntent = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(AcceptEula.class.getName(), eulaIntent.getComponent().getClassName());
        assertEquals(null, reader.bookInfo);
        // The reader is stopped while the EULA activity is built from the recorded intent. Its OK
        // result is handed back through receiveResult before the reader resumes.
        rc.pause().stop();
        ActivityController<AcceptEula> eula = Robolectric.buildActivity(AcceptEula.class, eulaIntent).setup();
        AppHost.settle();
        AppHost.tap(eula.get().findViewById(kpw.ebook0.R.id.okButton));
        shadowOf(reader).receiveResult(eulaIntent, shadowOf(eula.get()).getResultCode(), shadowOf(eula.get()).getResultIntent());
        rc.restart().resume();
        until(() -> reader.bookFilePath != null);
        assertTrue(reader.eulaAccepted);
        assertNotNull(reader.bookInfo);
        // The first chapter is read from the book and loaded into the back page at file://<book>/<chapter>.
        PageController pc = reader.webController;
        PageLoader back = pc.getInactiveView();
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(back.webView).getLastLoadDataWithBaseURL();
        assertEquals("file://" + reader.bookFilePath + "/OEBPS/ch1.xhtml", load.historyUrl);
        assertTrue(load.data, load.data.contains("The first words of Alpha Tales."));
        // Once loaded, the page scripts are run in order, then the page is asked to lay itself out.
        page(back.webView).scripts.clear();
        shadowOf(back.webView).getWebViewClient().onPageFinished(back.webView, load.baseUrl);
        AppHost.settle();
        List<String> scripts = page(back.webView).scripts;
        // The four assets are run whole and in this order before the preparePage call.
        assertEquals(asset("js/utils.js"), scripts.get(0));
        assertEquals(asset("js/html.js"), scripts.get(1));
        assertEquals(asset("js/widgets.js"), scripts.get(2));
        assertEquals(asset("js/epub.js"), scripts.get(3));
        // preparePage runs only when window.kpw exists, and carries the back page's requestId.
        assertTrue(scripts.get(4), scripts.get(4).startsWith("if (window.kpw) {kpw.ebook.Utils.callFunction(" + back.requestId + ",false,\"kpw.ebook.EPub.preparePage\""));
        // The page reports its three screens and its position: it comes to the front.
        pc.jsInterface.preparePageComplete(back.requestId, 3, false);
        AppHost.settle();
        // preparePageComplete alone swaps the back page to the front, before any position is
        // reported.
        assertEquals(back, pc.getActiveView());
        report(reader, back, 1, 3);
        assertEquals(View.VISIBLE, back.webView.getVisibility());
        assertEquals(View.GONE, reader.loadingOverlay.getVisibility());
        List<String> texts = AppHost.texts(reader.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Page 1 of 3") && texts.contains("Screen 1 of 3"));
        assertTrue(reader.bookTitle, reader.bookTitle.contains("Alpha Tales"));
    }

    static <T> T fragment(EPubReader reader, Class<T> cls) {
        for (androidx.fragment.app.Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The page answers a call made with requireResults (through JSInterface.returnResults). */
    static void answer(EPubReader reader, PageLoader page, String function, String results) {
        reader.webController.jsInterface.returnResults(page.requestId, "{\"functionName\":\"" + function + "\",\"results\":" + results + "}");
        AppHost.settle();
    }

    static String chapterOf(PageLoader page) {
        String url = shadowOf(page.webView).getLastLoadDataWithBaseURL().historyUrl;
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void pageButtonsTurnScreensAndChapters() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 2);
        press(reader.nextButton);
        // Inside a chapter, Next asks the page for its next screen instead of loading anything.
        assertTrue(lastScript(ch1), lastScript(ch1).contains("\"kpw.ebook.EPub.gotoNextScreen\""));
        report(reader, ch1, 2, 2);
        assertEquals("Screen 2 of 2", reader.screenLabel.getText().toString());
        // Past the last screen the next chapter is loaded.
        press(reader.nextButton);
        assertEquals("ch2.xhtml", chapterOf(loaded(reader)));
        PageLoader ch2 = showChapter(reader, 1);
        assertEquals(1, reader.chapterIndex);
        assertTrue(shadowOf(ch2.webView).getLastLoadDataWithBaseURL().data.contains("lantern"));
        // Back from the first screen: the previous chapter opens at its end.
        press(reader.prevButton);
        assertEquals(0, reader.chapterIndex);
        // The previous chapter is asked for at the largest possible scroll position.
        assertEquals(Integer.MAX_VALUE, reader.scrollPosition);
        assertEquals("ch1.xhtml", chapterOf(loaded(reader)));
    }

    @Test
    public void flingsTurnPages() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 2);
        // The screen's size, as a device lays the window out (ScriptWebView takes its frame).
        View decor = reader.getWindow().getDecorView();
        // Measuring and laying out at exactly 480 × 800 gives the touch layer and the WebView real
        // sizes.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        assertEquals(480, ch1.webView.getWidth());
        // A quick swipe to the left turns to the next screen.
        long t = android.os.SystemClock.uptimeMillis();
        // Four points 20 ms apart move 300 pixels left in 60 ms, and the reader takes this
        // movement as a fling.
        float[] xs = {400, 300, 200, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == xs.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            reader.touchLayer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action, xs[i], 400, 0));
        }
        AppHost.settle();
        assertTrue(lastScript(ch1), lastScript(ch1).contains("\"kpw.ebook.EPub.gotoNextScreen\""));
    }

    @Test
    public void tapsAskThePageWhatLiesThere() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 3);
        report(reader, ch1, 2, 3);
        View layer = reader.touchLayer;
        int w = layer.getWidth(), h = layer.getHeight();
        long t;
        // A tap asks the page what lies there; with nothing there it turns no page.
        for (int i = 0; i < 2 && !lastScript(ch1).contains("getLinkHrefAtPosition"); i++) {
            t = android.os.SystemClock.uptimeMillis();
            layer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
            layer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, w / 2f, h / 2f, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            AppHost.settle();
        }
        assertTrue(lastScript(ch1), lastScript(ch1).contains("\"kpw.ebook.EPub.getLinkHrefAtPosition\""));
        // An answer with no link, no popup and tapHandled false leaves the reader on screen 2 with
        // minOverlay hidden.
        answer(reader, ch1, "kpw.ebook.EPub.getLinkHrefAtPosition", "{\"link\":null,\"popup\":null,\"isNoteRef\":false,\"tapHandled\":false}");
        assertEquals(2, reader.currentScreen);
        assertEquals(View.GONE, reader.minOverlay.getVisibility());
    }

    @Test
    public void linksMoveWithinTheBookAndFootnotesPopUp() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 1);
        String base = "file://" + reader.bookFilePath + "/OEBPS/";
        // A note reference: the page hands over the note, which shows in a popup.
        answer(reader, ch1, "kpw.ebook.EPub.getLinkHrefAtPosition", "{\"link\":\"" + Uri.encode(base + "ch1.xhtml#note1", ":/#")
                + "\",\"popup\":\"" + Uri.encode("<p>The footnote text.</p>") + "\",\"isNoteRef\":true,\"tapHandled\":false}");
        unnamed.PopupNoteDialog note = fragment(reader, unnamed.PopupNoteDialog.class);
        assertNotNull(note);
        assertEquals("<p>The footnote text.</p>", note.popupContent);
        assertEquals(base + "ch1.xhtml#note1", note.noteLocation);
        note.dismiss();
        AppHost.settle();
        // A link to another chapter of the book opens that chapter.
        answer(reader, ch1, "kpw.ebook.EPub.getLinkHrefAtPosition", "{\"link\":\"" + Uri.encode(base + "ch2.xhtml", ":/")
                + "\",\"popup\":null,\"isNoteRef\":false,\"tapHandled\":false}");
        assertEquals(1, reader.chapterIndex);
        assertEquals("ch2.xhtml", chapterOf(loaded(reader)));
    }

    @Test
    public void leavingSavesThePositionAndReopeningReturnsThere() throws Exception {
        Application app = AppHost.start();
        ActivityController<EPubReader> rc = launchBook(app, "beta");
        EPubReader reader = rc.get();
        long id = reader.bookInfo.getLong("id");
        showChapter(reader, 1);
        press(reader.nextButton);
        PageLoader ch2 = showChapter(reader, 3);
        report(reader, ch2, 2, 3);
        // History entries begin with chapterIndex:offset. Screen 2 of the second chapter gives
        // "1:200".
        assertEquals("1:200", ((String) reader.history.get(0)).substring(0, 5));
        // Leaving the book saves its history and the page reached (page 2 of the second chapter, after the first's page).
        rc.pause().stop();
        // The history reaches the bstates row only after stop, and not at once, so the test polls
        // that row for this book.
        until(() -> {
            try (Cursor c = app.getContentResolver().query(Uri.parse("content://kpw.ebook0.provider.eReader/bstates/1"), new String[]{"history"},
                    "book_id=?", new String[]{String.valueOf(id)}, null)) {
                return c.moveToFirst() && c.getString(0) != null && c.getString(0).startsWith("1:200");
            }
        });
        Bundle page = new unnamed.BookStore(app).loadMetadata(1, id, new String[]{"page"}).getBundle("page");
        // The stored page is 3: one page for the first chapter plus screen 2 of the second.
        assertEquals("3", ((Bundle) page.getParcelableArray("values")[0]).getString("value"));
        rc.destroy();
        // Reopened, the book returns to the second chapter at that place.
        EPubReader again = AppHost.launch(EPubReader.class, bookIntent(app, id)).get();
        until(() -> again.bookFilePath != null && shadowOf(again.webController.getInactiveView().webView).getLastLoadDataWithBaseURL() != null);
        // On reopening, the reader takes chapter 1 and offset 200 from the stored history before
        // the chapter is shown.
        assertEquals(1, again.chapterIndex);
        assertEquals(200, again.scrollPosition);
        assertEquals("ch2.xhtml", chapterOf(again.webController.getInactiveView()));
    }

    @Test
    public void contentsGoToTheChosenEntry() throws Exception {
        Application app = AppHost.start();
        ActivityController<EPubReader> rc = launchBook(app, "alpha");
        EPubReader reader = rc.get();
        showChapter(reader, 1);
        assertTrue(reader.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.contents)));
        // Contents starts EBookTocList for a result, and the reader is stopped while the list
        // runs.
        Intent toc = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(EBookTocList.class.getName(), toc.getComponent().getClassName());
        rc.pause().stop();
        EBookTocList list = AppHost.launch(EBookTocList.class, toc).get();
        List<String> texts = AppHost.texts(list.tocListView);
        assertTrue(texts.toString(), texts.contains("Chapter 1") && texts.contains("Chapter 2"));
        // Drill into the first entry's sub-level, then choose its entry.
        AppHost.tap(list.tocListView.getChildAt(0).findViewById(kpw.ebook0.R.id.tocItemOpen));
        texts = AppHost.texts(list.tocListView);
        assertTrue(texts.toString(), texts.contains("Part 1.1"));
        View part = null;
        for (int i = 0; i < list.tocListView.getChildCount(); i++) {
            View row = list.tocListView.getChildAt(i);
            if ("Part 1.1".equals(((android.widget.TextView) row.findViewById(kpw.ebook0.R.id.tocItemLabel)).getText().toString())) part = row;
        }
        AppHost.tap(part);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        // The chosen entry comes back as a path inside the book with its anchor.
        assertEquals("OEBPS/ch1.xhtml#part", result.getStringExtra("tocItemLocation"));
        shadowOf(reader).receiveResult(toc, shadowOf(list).getResultCode(), result);
        rc.restart().resume();
        // The reader clears pendingHref and pendingAnchor once it has acted on the result. The
        // anchor then becomes the loaded page's highlightText.
        until(() -> reader.pendingHref == null && reader.pendingAnchor == null);
        PageLoader back = loaded(reader);
        assertEquals("ch1.xhtml", chapterOf(back));
        assertEquals("part", back.highlightText);
    }

    @Test
    public void searchInTheBookMarksTheHits() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 1);
        androidx.appcompat.widget.SearchView view = (androidx.appcompat.widget.SearchView) reader.searchMenuItem.getActionView();
        reader.searchMenuItem.expandActionView();
        // Submitting the query opens the search bar and sends markSearchHits with the query to the
        // page on screen.
        view.setQuery("lantern", true);
        AppHost.settle();
        assertNotNull(reader.searchBar);
        assertTrue(reader.searchBar.isShowing);
        assertTrue(lastScript(ch1), lastScript(ch1).contains("\"kpw.ebook.EPub.markSearchHits\"") && lastScript(ch1).contains("lantern"));
        // No hit in the chapter on screen: the search bar reports it and the overlay goes.
        reader.webController.jsInterface.setSearchHits(ch1.requestId, new int[0], true, false);
        AppHost.settle();
        assertEquals(View.GONE, reader.loadingOverlay.getVisibility());
    }

    @Test
    public void historyListsThePlacesRead() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 3);
        // Reporting screen 3 adds a second place to history, beside screen 1.
        report(reader, ch1, 3, 3);
        assertTrue(reader.history.toString(), reader.history.size() >= 2);
        assertTrue(reader.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.history)));
        AppHost.settle();
        unnamed.HistoryDialogFragment dialog = fragment(reader, unnamed.HistoryDialogFragment.class);
        assertNotNull(dialog);
        assertEquals(reader.history, dialog.items);
        dialog.dismiss();
        AppHost.settle();
        // Later in chapter 2, jumping back to the place read in chapter 1 (offset 300) goes there.
        press(reader.nextButton);
        PageLoader ch2 = showChapter(reader, 1);
        assertEquals("ch2.xhtml", chapterOf(ch2));
        // Entry 1 is "0:300": chapter 0 at the offset of screen 3. Entry 0 is the current place,
        // listed as Chapter 2.
        assertEquals("0:300", ((String) reader.history.get(1)).substring(0, 5));
        assertTrue(reader.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.history)));
        AppHost.settle();
        android.widget.ListView list = ((unnamed.HistoryDialogBuilder) fragment(reader, unnamed.HistoryDialogFragment.class).getDialog()).list;
        assertEquals("Chapter 2", AppHost.texts(list).get(0));
        // Choosing item 1 reloads ch1, and its preparePage call carries the offset 300.
        list.performItemClick(null, 1, 0);
        AppHost.settle();
        PageLoader back = loaded(reader);
        assertEquals("ch1.xhtml", chapterOf(back));
        assertEquals(0, reader.chapterIndex);
        page(back.webView).scripts.clear();
        shadowOf(back.webView).getWebViewClient().onPageFinished(back.webView, shadowOf(back.webView).getLastLoadDataWithBaseURL().baseUrl);
        AppHost.settle();
        assertTrue(lastScript(back), lastScript(back).contains("kpw.ebook.EPub.preparePage") && lastScript(back).contains(",300,"));
    }

    @Test
    public void displayOptionsShowTheReaderSettings() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        showChapter(reader, 1);
        assertTrue(reader.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.displayOptions)));
        AppHost.settle();
        unnamed.DisplayOptionsDialog dialog = fragment(reader, unnamed.DisplayOptionsDialog.class);
        assertNotNull(dialog);
        // The dialog's column count is read from the reader's displayPrefs.
        assertEquals(reader.displayPrefs.getInt("columns"), dialog.numColumns);
    }

    @Test
    public void viewImageOpensItInAViewer() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        PageLoader ch1 = showChapter(reader, 1);
        // A long press on the image: the page names what lies there.
        reader.webController.requestItemsAtPosition(100, 100, true);
        assertTrue(lastScript(ch1).contains("\"kpw.ebook.EPub.getItemsAtPosition\""));
        String image = "file://" + reader.bookFilePath + "/OEBPS/cover.png";
        answer(reader, ch1, "kpw.ebook.EPub.getItemsAtPosition", "{\"link\":\"" + Uri.encode(image, ":/") + "\",\"text\":null,\"offset\":5}");
        assertEquals(Uri.parse(image), reader.webController.pendingLink);
        assertTrue(reader.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.viewImage)));
        // The image is extracted into the book folder before the viewer is started; the wait
        // covers both steps.
        until(() -> new java.io.File(reader.bookFilePath, "OEBPS/cover.png").exists() && shadowOf(reader).peekNextStartedActivity() != null);
        Intent view = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer's URI names the entry path OEBPS/cover.png inside the book.
        assertTrue(view.getDataString(), Uri.decode(view.getDataString()).endsWith("/entry/OEBPS/cover.png"));
    }

    @Test
    public void readerMenuOpensAboutExportInfoAndSettings() throws Exception {
        EPubReader reader = open(AppHost.start(), "alpha");
        showChapter(reader, 1);
        long id = reader.bookInfo.getLong("id");
        assertTrue(reader.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.about)));
        AppHost.settle();
        assertNotNull(fragment(reader, unnamed.AboutBoxDialog.class));
        assertTrue(reader.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.export)));
        AppHost.settle();
        unnamed.ExportDialogFragment export = fragment(reader, unnamed.ExportDialogFragment.class);
        assertNotNull(export);
        // Export and info both receive this book's id, and the settings screen receives drive 1.
        assertEquals(id, export.bookId);
        assertEquals(reader.bookTitle, export.bookTitle);
        assertTrue(reader.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.info)));
        Intent info = shadowOf(reader).getNextStartedActivity();
        assertEquals(EBookInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(id, info.getLongExtra("bookId", -1));
        assertTrue(reader.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.readerSettings)));
        Intent settings = shadowOf(reader).getNextStartedActivity();
        assertEquals(EPubReaderSettings.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("driveId", -1));
    }

    @Test
    public void savedReaderSettingsLayTheOpenBookOutAgain() throws Exception {
        ActivityController<EPubReader> rc = launchBook(AppHost.start(), "alpha");
        EPubReader reader = rc.get();
        PageLoader ch1 = showChapter(reader, 1);
        // configTimestamp changes when the reader takes settings saved elsewhere. A new requestId
        // on ch1 shows that the chapter's load was issued again.
        long timestamp = reader.configTimestamp;
        int requestId = ch1.requestId;
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL();
        assertTrue(reader.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(kpw.ebook0.R.id.readerSettings)));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        rc.pause().stop();
        ActivityController<EPubReaderSettings> s = Robolectric.buildActivity(EPubReaderSettings.class, intent).setup();
        until(() -> ReaderSettingsTest.page(s, 0) != null && s.get().loadedConfig != null);
        EPubReaderSettings.DisplaySettingsFragment d = (EPubReaderSettings.DisplaySettingsFragment) ReaderSettingsTest.page(s, 0);
        ReaderSettingsTest.type(d.columnsRow, "2");
        AppHost.tap(s.get().findViewById(kpw.ebook0.R.id.saveButton));
        until(() -> s.get().isFinishing());
        s.pause().stop().destroy();
        rc.restart().resume();
        // The reader takes the new settings and lays the chapter it shows out again.
        until(() -> reader.configTimestamp != timestamp);
        assertTrue(ch1.requestId > requestId);
        // Compared by identity: waits for a new load record, not for different content.
        until(() -> shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL() != shown);
        assertEquals("ch1.xhtml", chapterOf(loaded(reader)));
        assertEquals(2, reader.displayPrefs.getInt("columns"));
    }

    @Test
    public void opensAnEpubFileAnotherAppHandsIt() throws Exception {
        Application app = AppHost.start();
        BookNameValidator.acceptEula(app);
        java.io.File dir = new java.io.File(app.getExternalFilesDir(null), "inbox");
        java.io.File file = kpw.TestBooks.epub(dir, "zeta", "Zeta Sagas", "Zed Zane", "Fiction", null, "2021-01-01");
        // An epub file handed over by ACTION_VIEW is opened straight from its file URI.
        EPubReader reader = AppHost.launch(EPubReader.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).get();
        until(() -> reader.bookFilePath != null && shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL() != null);
        assertNotNull(reader.bookInfo);
        assertTrue(reader.bookTitle, reader.bookTitle.contains("Zeta Sagas"));
        assertTrue(shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL().data.contains("The first words of Zeta Sagas."));
        // Something else is refused.
        EPubReader other = Robolectric.buildActivity(EPubReader.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x.epub"))).create().get();
        assertTrue(other.isFinishing());
        assertEquals(app.getString(kpw.ebook0.R.string.kpw_ebook_activity_message_nonEpubBook), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookWithNoChaptersSaysItCannotBeLoaded() throws Exception {
        // a book the scan took from a .json: metadata, no chapters
        Application app = AppHost.start();
        // A .json book synced for drive 1 has metadata but no chapters, and the reader shows Book
        // load failure.
        java.io.File json = new java.io.File(TestLibrary.fill(app), "notes.json");
        java.nio.file.Files.write(json.toPath(), "{\"metadata\":{\"title\":[\"Noted Things\"]}}".getBytes("UTF-8"));
        new kpw.ebook.service.EBookService.BookSync(1, Uri.fromFile(json)).sync(app, new unnamed.BookStore(app), null);
        BookNameValidator.acceptEula(app);
        EPubReader reader = AppHost.launch(EPubReader.class, bookIntent(app, bookId(app, "notes.json"))).get();
        until(() -> AppHost.texts(reader.getWindow().getDecorView()).contains("Book load failure"));
        assertTrue(AppHost.record(reader, "reader-no-chapters").contains("Book load failure"));
        // A library book whose file was deleted says so too.
        assertTrue(new java.io.File(json.getParentFile(), "alpha.epub").delete());
        EPubReader gone = AppHost.launch(EPubReader.class, bookIntent(app, bookId(app, "alpha"))).get();
        until(() -> AppHost.texts(gone.getWindow().getDecorView()).contains("Book load failure"));
        assertTrue(AppHost.texts(gone.getWindow().getDecorView()).contains("Book load failure"));
    }
}
