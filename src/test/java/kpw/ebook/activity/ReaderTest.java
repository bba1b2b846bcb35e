package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    static ScriptWebView page(WebView v) {
        return (ScriptWebView) Shadow.extract(v);
    }

    /** Id of the library book read from this file (TestBooks names: alpha, beta...). */
    static long bookId(Application app, String file) {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://kpw.ebook0.provider.eBook/books/1"), null, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndexOrThrow("location")).contains(file)) return c.getLong(c.getColumnIndexOrThrow("_id"));
            }
            throw new AssertionError(file);
        }
    }

    static Intent bookIntent(Application app, long id) {
        return new Intent(app, EPubReader.class).setData(Uri.parse("content://kpw.ebook0.provider.eBook/book/1/" + id));
    }

    /** Opens a library book in the reader (EULA accepted through the program's own path). */
    static EPubReader open(Application app, String file) throws Exception {
        TestLibrary.fill(app);
        BookNameValidator.acceptEula(app);
        EPubReader reader = AppHost.launch(EPubReader.class, bookIntent(app, bookId(app, file))).get();
        until(() -> reader.bookFilePath != null && shadowOf(reader.webController.getInactiveView().webView).getLastLoadDataWithBaseURL() != null);
        assertNotNull(reader.bookInfo);
        return reader;
    }

    /**
     * Plays the page's side of a chapter load in the back view: the WebView finishes loading, the
     * scripts lay the chapter out in screens and report screen 1.
     */
    static PageLoader showChapter(EPubReader reader, int screens) {
        PageController pc = reader.webController;
        PageLoader page = pc.getInactiveView();
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        page(page.webView).scripts.clear();
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, load.baseUrl);
        AppHost.settle();
        assertTrue(lastScript(page).contains("kpw.ebook.EPub.preparePage"));
        pc.jsInterface.preparePageComplete(page.requestId, screens, false);
        AppHost.settle();
        report(reader, page, 1, screens);
        return page;
    }

    /** The page reports that it shows screen of screens (scrollTo, then getPageData). */
    static void report(EPubReader reader, PageLoader page, int screen, int screens) {
        PageController pc = reader.webController;
        pc.jsInterface.scrollTo(page.requestId, 0, 0, screen, 0, 0, screens);
        AppHost.settle();
        pc.jsInterface.getPageData(page.requestId, "{\"screenNum\":" + screen + ",\"pageNum\":" + screen + ",\"offset\":" + (screen * 100) + "}");
        AppHost.settle();
    }

    /** Settles until cond holds (the service threads may take a while), at most 20 s. */
    static void until(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        AppHost.settle();
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) AppHost.settle();
    }

    static String lastScript(PageLoader page) {
        List<String> s = page(page.webView).scripts;
        return s.isEmpty() ? "" : s.get(s.size() - 1);
    }

    static String chapterUrl(EPubReader reader, PageLoader page) {
        return shadowOf(page.webView).getLastLoadDataWithBaseURL().historyUrl;
    }

    static String asset(String name) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", name)), java.nio.charset.StandardCharsets.UTF_8);
    }

    static void press(android.view.View button) {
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
        rc.pause().stop();
        ActivityController<AcceptEula> eula = Robolectric.buildActivity(AcceptEula.class, eulaIntent).setup();
        AppHost.settle();
        eula.get().findViewById(kpw.ebook0.R.id.okButton).performClick();
        AppHost.settle();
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
        assertEquals(asset("js/utils.js"), scripts.get(0));
        assertEquals(asset("js/html.js"), scripts.get(1));
        assertEquals(asset("js/widgets.js"), scripts.get(2));
        assertEquals(asset("js/epub.js"), scripts.get(3));
        assertTrue(scripts.get(4), scripts.get(4).startsWith("if (window.kpw) {kpw.ebook.Utils.callFunction(" + back.requestId + ",false,\"kpw.ebook.EPub.preparePage\""));
        // The page reports its three screens and its position: it comes to the front.
        pc.jsInterface.preparePageComplete(back.requestId, 3, false);
        AppHost.settle();
        assertEquals(back, pc.getActiveView());
        report(reader, back, 1, 3);
        assertEquals(View.VISIBLE, back.webView.getVisibility());
        assertEquals(View.GONE, reader.loadingOverlay.getVisibility());
        List<String> texts = AppHost.texts(reader.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Page 1") && texts.contains("Screen 1 of 3"));
        assertTrue(reader.bookTitle, reader.bookTitle.contains("Alpha Tales"));
    }
}
