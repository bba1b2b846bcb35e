package kpw.ebook.activity;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;

import java.util.ArrayList;

import unnamed.PageController;
import unnamed.ReaderUtils;
import unnamed.TextCleaner;

/**
 * The reader pages' script bridge ("JSInterface"): each call from a page is handed to the
 * PageController on the main thread, tagged with the request id of the view that sent it.
 */
public final class BookViewManagerJSInterface {
    public final PageController controller;

    public BookViewManagerJSInterface(final PageController controller) {
        this.controller = controller;
    }

    /**
     * The results of a function called through kpw.ebook.Utils.callFunction.
     */
    @JavascriptInterface
    public void returnResults(final int id, final String results) {
        TextCleaner.mainHandler.post(() -> controller.handleScriptCall(id, results));
    }

    /**
     * Asks for the audio of player playerId, trying the sources (a JSON array) from index on.
     */
    @JavascriptInterface
    public void loadMedia(final int id, final String playerId, final int index, final String mediaSources) {
        TextCleaner.mainHandler.post(() -> controller.loadAudio(id, playerId, index, ReaderUtils.parseJsonArrayOrNull(mediaSources)));
    }

    /**
     * Asks to play a video; the sources are a JSON array of URLs, tried from the first.
     */
    @JavascriptInterface
    public void playVideo(final int id, final String videoSources) {
        final JSONArray sources = ReaderUtils.parseJsonArrayOrNull(videoSources);
        final ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; sources != null && i < sources.length(); i++) {
            urls.add(sources.optString(i));
        }
        TextCleaner.mainHandler.post(() -> controller.playVideo(id, 0, urls));
    }

    /**
     * The chapter is laid out in screenCount screens; truncated when its end lies beyond them.
     */
    @JavascriptInterface
    public void preparePageComplete(final int id, final int screenCount, final boolean truncated) {
        TextCleaner.mainHandler.post(() -> controller.onPreparePageComplete(id, screenCount, truncated));
    }

    /**
     * The page has moved to screen of screenCount: x and y in CSS pixels, orientation 0 paged or
     * 1 vertical, pan the direction of the move (1 on, -1 back, 0 a jump).
     */
    @JavascriptInterface
    public void scrollTo(final int id, final int x, final int y, final int screen, final int orientation, final int pan,
                         final int screenCount) {
        TextCleaner.mainHandler.post(() -> controller.onScrollTo(id, x, y, screen, orientation, pan, screenCount));
    }

    /**
     * The page waits for its layout to be drawn before it goes to the anchor (an element id, or
     * null) or the text offset (-1 for none).
     */
    @JavascriptInterface
    public void continuePreparePage(final int id, final String anchor, final int offset) {
        TextCleaner.mainHandler.post(() -> controller.onContinuePreparePage(id, anchor, offset));
    }

    /**
     * The page's position: json is {"screenNum", "pageNum", "offset"}.
     */
    @JavascriptInterface
    public void getPageData(final int id, final String json) {
        TextCleaner.mainHandler.post(() -> controller.onPageData(id, json));
    }

    /**
     * The text offsets of the search hits the page marked; first for the chapter on screen,
     * append for a chapter searched in the background that has hits.
     */
    @JavascriptInterface
    public void setSearchHits(final int id, final int[] offsets, final boolean first, final boolean append) {
        TextCleaner.mainHandler.post(() -> controller.onSearchHits(id, offsets, first, append));
    }

    /**
     * The page's search hit marks are removed.
     */
    @JavascriptInterface
    public void searchHitMarksCleared(final int id) {
        TextCleaner.mainHandler.post(() -> controller.onSearchHitMarksCleared(id));
    }

    /**
     * A page script failed with message.
     */
    @JavascriptInterface
    public void unhandledError(final int id, final String message) {
        TextCleaner.mainHandler.post(() -> controller.onUnhandledError(id, message));
    }
}
