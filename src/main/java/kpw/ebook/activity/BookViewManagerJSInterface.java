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
}
