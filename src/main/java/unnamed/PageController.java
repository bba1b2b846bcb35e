/*
 * Runs an ebook page display on two WebViews. One view is on screen (activeIndex) while the other
 * prepares or searches a chapter in the background, and switchView swaps them once that page is
 * ready. Calls into a page are scripts built by buildCallScript and tagged with the sending view's
 * requestId. Answers come back through the JavaScript interface into the on… handlers and
 * handleScriptCall, which use findView and isUnavailable to ignore answers whose requestId matches
 * neither view. The pending* fields carry a followed link across that round trip. Images, audio,
 * video and external links open through VIEW intents; book files missing on disk are first
 * requested from the book service with a callback that resumes the action.
 */
package unnamed;

import androidx.webkit.WebViewCompat;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kpw.ebook.activity.BookViewManagerJSInterface;
import kpw.ebook.activity.EPubReader;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PageController {
    /**
     * A page longer than this, in screen pixels along its flow, is large (see usesSoftwareLayer):
     * more than many devices' graphics can hold as one hardware layer.
     */
    public static final int LARGE_PAGE_PIXELS = 8192;

    public final EPubReader reader;
    /**
     * Always two loaders: views[activeIndex] is on screen and the other is the background view.
     */
    public final PageLoader[] views;

    /**
     * Only 0 or 1; switchView flips it, and getInactiveView picks the other index.
     */
    public int activeIndex;
    /**
     * True while a search runs. switchView then keeps the searching overlay up instead of ending
     * the load, and onSearchHits or onSearchHitMarksCleared clear it.
     */
    public boolean searching;
    public final BookViewManagerJSInterface jsInterface;
    public final TouchHandler2 navigator;
    /**
     * Text offset under the last point queried by getItemsAtPosition; -1 when none is known.
     */
    public int offset;
    /**
     * When set, the next getItemsAtPosition answer runs the default text action (or shows the link
     * as an image) instead of opening the context menu, and the flag is cleared.
     */
    public boolean awaitingDefaultAction;
    /**
     * Chapter URL and #fragment of a link being followed through the background view, together
     * with pendingFlagA (isNoteRef) and pendingFlagB (closeDialog). All four are cleared whenever
     * both loaders reset.
     */
    public String pendingPath;
    public String pendingFragment;
    public boolean pendingRelayout;
    public boolean pendingFlagA;
    public boolean pendingFlagB;
    /**
     * Page turn to apply when a tap answer carries no link and the page did not handle it; reset
     * to 0 after each such answer.
     */
    public int pendingScroll;
    /**
     * Link under the last queried point, URL-decoded and parsed; null when there was none.
     */
    public Uri pendingLink;
    public String selectedText;
    public int pendingIndex;
    /**
     * Search text whose hits onPreparePageComplete marks again when a searched chapter reaches the
     * screen.
     */
    public String pendingTitle;

    public PageController(EPubReader reader, WebView firstView, WebView secondView) {
        this.reader = reader;
        // No item position is known until getItemsAtPosition answers.
        this.offset = -1;
        this.jsInterface = new BookViewManagerJSInterface(this);
        this.navigator = new TouchHandler2(reader);
        // Three ReaderGestureAdapter instances and one DispatchListener route the touch handler's
        // callbacks back to this controller.
        this.navigator.gestureListener = new ReaderGestureAdapter(this);
        this.navigator.positionListener = new ReaderGestureAdapter(this);
        this.navigator.dispatchListener = new DispatchListener(this, (byte) 0);
        this.navigator.dragListener = new ReaderGestureAdapter(this);

        View touchLayer = reader.touchLayer;
        // The reader must set touchLayer before building this controller; if throwUninitialized
        // returns, throw null still stops construction with a NullPointerException.
        if (touchLayer == null) {
            DocumentStorageUtils.throwUninitialized("mTouchLayer");
            throw null;
        }
        touchLayer.setOnTouchListener(new TouchDispatcher(this, (byte) 0));

        // activeIndex is still 0 here, so setupWebView keeps the first view visible and hides the
        // second. Both views share one jsInterface.
        views = new PageLoader[]{
                setupWebView(0, firstView),
                setupWebView(1, secondView)
        };
    }

    /**
     * Wraps the call so nothing runs on a page that has not defined window.kpw. Arguments are
     * pasted in as raw JavaScript, so callers quote strings themselves. Example: (7, false, "f",
     * "1", "true") gives if (window.kpw) {kpw.ebook.Utils.callFunction(7,false,"f",1,true);}
     */
    public static String buildCallScript(int requestId, boolean requireResults, String functionName, String... args) {
        StringBuilder sb = new StringBuilder("if (window.kpw) {kpw.ebook.Utils.callFunction(");
        sb.append(requestId).append(",").append(requireResults).append(",\"").append(functionName).append("\"");
        for (String arg : args) {
            sb.append(",").append(arg);
        }
        sb.append(");}");
        return sb.toString();
    }

    /**
     * Flag bit 2 forces the message even without an error. Example: error null, silent false,
     * flags 2 makes showError show the bookLoadFailure message and clear both pages.
     */
    public static void showLoadFailure(PageController controller, Throwable error, boolean silent, int flags) {
        controller.showError(error, (flags & 2) != 0 || silent, R.string.kpw_ebook_activity_message_bookLoadFailure);
    }

    /**
     * Flag bit 2 drops the note-reference flag and bit 4 makes closeDialog false. A javascript:
     * URL runs on the on-screen view with its 11-character prefix cut off; any other URL goes to
     * openUrl.
     */
    public static void openLink(PageController controller, String url, boolean fwdIsNoteRef, int flags) {
        boolean isNoteRef = (flags & 2) != 0 ? false : fwdIsNoteRef;
        boolean closeDialog = (flags & 4) == 0;
        Objects.requireNonNull(url);
        if (url.startsWith("javascript:")) {
            controller.evaluateScript(controller.getActiveView().webView, url.substring(11), null, 0L);
        } else {
            controller.openUrl(url, isNoteRef, closeDialog);
        }
    }

    public final boolean isNotReady() {
        // True while the service handler reports bound, or while no book info is loaded.
        return this.reader.getServiceHandler().bound || this.reader.bookInfo == null;
    }

    public final boolean isUnavailable(PageLoader loader) {
        // A null loader means findView matched no view; the page callbacks check this before
        // acting.
        if (loader != null) {
            return this.reader.bookInfo == null;
        }
        return true;
    }

    public final double toBookUnit(float pixels) {
        // Inverse of toDevicePixels, without rounding: 300 pixels at density 2.0 give 150.0.
        return pixels / this.reader.density;
    }

    public final void showError(Throwable error, boolean silent, int messageResId) {
        // Both loaders reset and the pending link is dropped first, so no answer to an earlier
        // request acts on the new state.
        PageLoader firstView = views[0];
        firstView.reset(false, false);
        views[1].reset(false, false);

        pendingPath = null;
        pendingFragment = null;
        pendingFlagA = false;
        pendingFlagB = false;

        EPubReader reader = this.reader;
        // With no error and not silent, only the loading overlay closes; otherwise the error (or
        // just the message) is shown and both pages are cleared.
        if (error == null && !silent) {
            EPubReader.updateLoadingOverlay(reader, false, null, 14);
        } else {
            if (error != null) {
                reader.showErrorMessage(messageResId, error);
            } else {
                reader.showMessage(messageResId);
            }
            views[0].clearPage(true);
            views[1].clearPage(true);
        }
    }

    public final PageLoader findView(int requestId) {
        // Compares against both views, so an answer counts only while the loader that sent it
        // still holds that requestId; null otherwise.
        if (getActiveView().requestId == requestId) {
            return getActiveView();
        }
        if (getInactiveView().requestId == requestId) {
            return getInactiveView();
        }
        return null;
    }

    public final PageLoader getActiveView() {
        return views[activeIndex];
    }

    public final PageLoader getInactiveView() {
        int idx = activeIndex == 0 ? 1 : 0;
        return views[idx];
    }

    /**
     * Callers pass oneShot true when the answer came from the view already on screen; then only
     * the search overlay is updated. Otherwise the background view becomes visible and active,
     * both loaders reset, the old view is cleared and, outside a search, loading ends and a
     * ReaderRunnable is posted when the TTS dialog is active or a speak offset is set.
     */
    public final void switchView(boolean oneShot) {
        EPubReader reader = this.reader;

        if (!oneShot) {
            // Flipped first so that getInactiveView below returns the view being replaced.
            activeIndex = activeIndex == 0 ? 1 : 0;

            WebView inactive = getInactiveView().webView;
            inactive.setVisibility(View.INVISIBLE);
            WebView active = getActiveView().webView;
            active.setVisibility(View.VISIBLE);

            // Both loaders reset, the new on-screen one included, along with the pending link.
            PageLoader inactiveLoader = views[0];
            inactiveLoader.reset(false, false);
            inactiveLoader = views[1];
            inactiveLoader.reset(false, false);

            pendingPath = null;
            pendingFragment = null;
            pendingFlagA = false;
            pendingFlagB = false;
            // Clears the view that was just replaced.
            getInactiveView().clearPage(true);

            if (!searching) {
                EPubReader.updateLoadingOverlay(reader, false, null, 14);
                BaseDialog ttsMessageDialog = reader.ttsMessageDialog;
                if (ttsMessageDialog == null || !ttsMessageDialog.active) {
                    if (reader.speakOffset >= 0) {
                        TextCleaner.mainHandler.post(new ReaderRunnable(reader, (byte) 4));
                    }
                } else {
                    TextCleaner.mainHandler.post(new ReaderRunnable(reader, (byte) 3));
                }
            }
        }

        // Runs in both cases: during a search the overlay stays up with the searching message.
        if (searching) {
            EPubReader.updateLoadingOverlay(reader, true, reader.getString(R.string.kpw_ebook_activity_message_searching), 6);
        } else {
            reader.refreshSearchState();
        }
    }

    /**
     * The script's result is never read. With delay > 0, a DelayedScript carrying tag and the
     * on-screen view's requestId (not necessarily webView's) is posted on the service handler
     * after delay milliseconds; every call in this class passes 0.
     */
    public final void evaluateScript(WebView webView, String script, String tag, long delay) {
        Objects.requireNonNull(webView);
        webView.evaluateJavascript(script, null);
        if (delay > 0L) {
            int requestId = getActiveView().requestId;
            Handler handler = (Handler) this.reader.getServiceHandler().handler;
            handler.postDelayed(new DelayedScript(this, requestId, tag), delay);
        }
    }

    public final int findChapterIndex(String url) {
        EPubReader mainActivity = this.reader;
        String str = "file://" + mainActivity.bookFilePath + "/";
        int i = str.length();
        String substring = url.substring(i);

        Bundle bundle = this.reader.bookInfo;
        Objects.requireNonNull(bundle);
        // chapters is an array of Bundles; a null entry throws.
        Parcelable[] parcelables = BundleUtils.getParcelableArray(bundle, "chapters");
        if (parcelables != null) {
            for (int i2 = 0, length = parcelables.length; i2 < length; i2++) {
                Parcelable parcelable = parcelables[i2];
                Objects.requireNonNull(parcelable);
                Bundle bundle2 = (Bundle) parcelable;
                String string = bundle2.getString("location");
                if (!DocumentStorageUtils.objectsEqual(string, substring) && !DocumentStorageUtils.objectsEqual(Uri.decode(string), substring)) {
                    continue;
                }
                return i2;
            }
        }
        return -1;
    }

    /**
     * A null uri gives null. Up to the fileUriThreshold SDK level, or for a non-file scheme, a
     * plain VIEW intent is returned unchecked. Above it, a file URI goes through the launcher
     * helper app when some activity handles it and the helper is installed; otherwise the file is
     * offered as a content URI. Any exception there gives null.
     */
    public final Intent buildOpenIntent(Uri uri, String mimeType) {
        if (uri != null) {
            Intent intent;
            if (Build.VERSION.SDK_INT <= this.reader.getResources().getInteger(R.integer.kpw_util_fileUriThreshold) || !"file".equals(uri.getScheme())) {
                intent = buildViewIntent(uri, mimeType, false);
            } else {
                intent = buildViewIntent(uri, mimeType, true);
                String errorMessage = this.reader.getString(R.string.kpw_ebook_activity_message_noActivity);
                if (intent != null) {
                    // Newer Android versions reject file:// URIs, so hand them to the launcher helper app
                    Intent urlLauncherIntent = new Intent();
                    urlLauncherIntent.setComponent(new ComponentName("kpw.ebook.fileurilauncher", "kpw.ebook.fileurilauncher.activity.FileUriLauncher"));
                    urlLauncherIntent.putExtra("fileUri", intent.getDataString());
                    urlLauncherIntent.putExtra("contentType", mimeType);
                    urlLauncherIntent.putExtra("launchErrorMessage", errorMessage);
                    if (ReaderUtils.resolveActivityInfo(this.reader, urlLauncherIntent) != null) {
                        intent = urlLauncherIntent;
                    } else {
                        intent = null;
                    }
                }
                // Reached when no activity takes the file URI or the helper app is missing.
                if (intent == null) {
                    try {
                        EPubReader mainActivity = this.reader;
                        String path = Objects.requireNonNull(uri.getPath());
                        String bookDir = mainActivity.bookFilePath + "/";
                        if (path.startsWith(bookDir)) {
                            // A file of the open book goes out as an entry of the book's archive,
                            // streamed by EPubEntryProvider: book/<location>/entry/<entry path>.
                            Uri entryUri = new Uri.Builder().scheme("content").authority(mainActivity.getPackageName() + ".provider.ePubEntry")
                                    .appendPath("book").appendPath(mainActivity.bookInfo.getString("location"))
                                    .appendPath("entry").appendPath(path.substring(bookDir.length())).build();
                            // Book entries need FLAG_GRANT_READ_URI_PERMISSION so the receiving
                            // app can read through the entry provider.
                            intent = buildViewIntent(entryUri, mimeType, false);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri contentUri = ColourUtils.toContentUri(mainActivity, new File(path));
                            intent = buildViewIntent(contentUri, mimeType, false);
                        }
                    } catch (Throwable th) {
                        // Covers a null path, missing book info or a failed conversion: the caller
                        // then gets null.
                        intent = null;
                    }
                }
            }
            if (intent != null) {
                // setFlags replaces every earlier flag with 1, the value of
                // FLAG_GRANT_READ_URI_PERMISSION, so each returned intent grants read access to
                // its URI.
                intent.setFlags(1);
            }
            return intent;
        } else {
            return null;
        }
    }

    /**
     * With verify, the intent is returned only if some activity resolves it. A null mimeType sets
     * the data alone and leaves the type unset.
     */
    public final Intent buildViewIntent(Uri uri, String mimeType, boolean verify) {
        if (uri != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            if (mimeType != null) {
                intent.setDataAndType(uri, mimeType).getClass();
            } else {
                intent.setData(uri);
            }
            if (!verify || ReaderUtils.resolveActivityInfo(this.reader, intent) != null) {
                return intent;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Receives answers to calls made with requireResults: payload is JSON with functionName and
     * results. Answers from an unmatched view, or with no book open, are ignored, except that link
     * and item queries still close the loading overlay they opened. Unknown function names do
     * nothing.
     */
    public final void handleScriptCall(int requestId, String payload) {
        EPubReader reader;
        PageLoader loader = findView(requestId);
        JSONObject json = ReaderUtils.parseJsonObjectOrNull(payload);

        String functionName;

        if (json != null) {
            functionName = json.optString("functionName");
        } else {
            functionName = null;
        }

        if (functionName != null && !isUnavailable(loader)) {
            switch (functionName) {
                // results holds ttsId and phrases, each with URL-encoded text, offset and
                // nextOffset. Phrases are spoken only if TTS exists, the TTS dialog is active,
                // ttsId matches nextUtteranceId(false) and speech is not paused; an empty or
                // missing phrase list moves on to the next chapter.
                case "kpw.ebook.EPub.getSpeakText": {
                    int offset2 = 0;
                    JSONObject speakResults = json.optJSONObject("results");
                    Objects.requireNonNull(speakResults);

                    int ttsId = speakResults.optInt("ttsId");
                    JSONArray phrases = speakResults.optJSONArray("phrases");
                    int phraseCount = phrases != null ? phrases.length() : 0;
                    int[] offsetsStart = new int[phraseCount];
                    int[] offsetsEnd = new int[phraseCount];
                    List<String> textPhrases = phraseCount > 0 ? new ArrayList<String>() : null;

                    while (offset2 < phraseCount) {
                        int index = offset2;
                        Objects.requireNonNull(phrases);
                        JSONObject phraseObj = phrases.optJSONObject(index);
                        offsetsStart[index] = phraseObj.optInt("offset");
                        offsetsEnd[index] = phraseObj.optInt("nextOffset");
                        Objects.requireNonNull(textPhrases);
                        String phraseText = Uri.decode(phraseObj.optString("text"));
                        Objects.requireNonNull(phraseText);
                        textPhrases.add(phraseText);
                        offset2 = index + 1;
                    }
                    String[] phrasesArray = textPhrases != null ? (String[]) textPhrases.toArray(new String[0]) : null;
                    if (this.reader.tts != null) {
                        BaseDialog dialog = this.reader.ttsMessageDialog;
                        if (dialog != null && dialog.active && ttsId == this.reader.nextUtteranceId(false) && !this.reader.speakPaused) {
                            if (phrasesArray == null) {
                                this.reader.speakNextChapter();
                                return;
                            } else {
                                boolean failure = false;
                                for (int i = 0, length = phrasesArray.length; i < length; i++) {
                                    // utterance id carries start offset, end offset and whether it is the last phrase
                                    String params = "" + offsetsStart[i] + ":" + offsetsEnd[i] + ":" + (i == phrasesArray.length - 1 ? "true" : "false");
                                    TextToSpeech tts = this.reader.tts;
                                    Objects.requireNonNull(tts);
                                    // Mode 1 is TextToSpeech.QUEUE_ADD, so phrases play in order
                                    // after earlier ones. A non-zero result (ERROR) stops queuing
                                    // and reports the error. Example: the last of three phrases,
                                    // from offset 40 to 75, gets the id 40:75:true.
                                    failure = tts.speak(phrasesArray[i], 1, null, params) != 0;
                                    if (failure) {
                                        this.reader.onTtsError();
                                        break;
                                    }
                                }
                                if (!failure) {
                                    BaseDialog dialog2 = this.reader.ttsMessageDialog;
                                    Objects.requireNonNull(dialog2);
                                    dialog2.setActive(true);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                    break;
                }
                // Answers a followed link with a fragment. With aside content and pendingFlagB
                // clear, the content shows in a popup note dialog and the background view is
                // released. Otherwise the background view's chapter becomes current, is prepared
                // at pendingFragment, and the pending link is cleared.
                case "kpw.ebook.EPub.getAsideContent": {
                    JSONObject asideResults = json.optJSONObject("results");
                    Objects.requireNonNull(asideResults);
                    String asideContent = ReaderUtils.optStringOrDefault(asideResults, "asideContent", null);
                    PageLoader other = getInactiveView();
                    if (asideContent != null && !this.pendingFlagB) {
                        EPubReader.updateLoadingOverlay(this.reader, false, null, 14);
                        String content = Uri.decode(asideContent);
                        // Joins the pending link back into a note location, e.g. path c.html with
                        // fragment n2 gives c.html#n2; null when no link is pending.
                        String notePath = this.pendingPath != null ? StringUtils2.joinStrings(this.pendingPath, "#", this.pendingFragment) : null;
                        PopupNoteDialog dialog = new PopupNoteDialog();
                        dialog.popupContent = content;
                        dialog.noteLocation = notePath;
                        this.reader.hideSystemUi();
                        dialog.show(this.reader);
                        other.reset(true, true);
                        return;
                    }
                    reader = this.reader;
                    reader.chapterIndex = other.pageIndex;
                    reader.updateTitle();
                    EPubReader mainActivity2 = this.reader;
                    mainActivity2.getViewDock().showNormal();
                    // pageReady stays false while the labels update and preparePage runs, and is
                    // set back afterwards.
                    this.reader.pageReady = false;
                    EPubReader mainActivity1 = this.reader;
                    mainActivity1.updatePageLabels(mainActivity1.chapterIndex, true);
                    EPubReader.updateLoadingOverlay(this.reader, true, this.reader.getString(R.string.kpw_ebook_activity_message_loading), 6);
                    other.pageData = null;
                    other.preparePage(-1, this.pendingFragment);
                    this.reader.pageReady = true;
                    this.pendingPath = null;
                    this.pendingFragment = null;
                    this.pendingFlagA = false;
                    this.pendingFlagB = false;
                    return;
                }
                // Answers requestItemsAtPosition. It stores the link, text and offset under the
                // point. If awaitingDefaultAction is set, a link opens as an image, or else the
                // default text action from the display prefs runs: 0 opens the dictionary, 1 shows
                // the dictionary dialog, 2 schedules a page check, and other values do nothing.
                // Otherwise the context menu opens on the on-screen view.
                case "kpw.ebook.EPub.getItemsAtPosition": {
                    EPubReader.updateLoadingOverlay(this.reader, false, null, 14);
                    JSONObject itemsResults = json.optJSONObject("results");
                    Objects.requireNonNull(itemsResults);
                    String linkHref = !itemsResults.isNull("link") ? ReaderUtils.optStringOrDefault(itemsResults, "link", null) : null;
                    String selectedText = !itemsResults.isNull("text") ? ReaderUtils.optStringOrDefault(itemsResults, "text", null) : null;
                    Uri linkUri = linkHref != null ? Objects.requireNonNull(Uri.parse(Uri.decode(linkHref))) : null;
                    this.pendingLink = linkUri;
                    this.selectedText = selectedText != null ? Uri.decode(selectedText) : null;
                    this.offset = itemsResults.optInt("offset", -1);
                    if (this.awaitingDefaultAction) {
                        this.awaitingDefaultAction = false;
                        PageController controller = this.reader.webController;
                        Objects.requireNonNull(controller);
                        if (controller.pendingLink != null) {
                            PageController controller2 = this.reader.webController;
                            Objects.requireNonNull(controller2);

                            Uri linkTarget = controller2.pendingLink;
                            Objects.requireNonNull(linkTarget);
                            controller2.showImage(linkTarget, true);
                            return;
                        }
                        BaseBundle bundle = this.reader.displayPrefs;
                        Objects.requireNonNull(bundle);
                        int defaultAction = bundle.getInt("defTextAction");
                        String[] actions = this.reader.getResources().getStringArray(R.array.kpw_ebook_activity_label_textActions);
                        Objects.requireNonNull(actions);
                        // An out-of-range defTextAction falls back to 0. Example: defTextAction 5
                        // with three actions opens the dictionary.
                        if (defaultAction < 0 || defaultAction >= actions.length) {
                            defaultAction = 0;
                        }
                        int mode = 0;
                        if (defaultAction >= 0 && defaultAction < actions.length) {
                            mode = defaultAction;
                        }
                        if (mode == 0) {
                            this.reader.openDictionary();
                            return;
                        }
                        if (mode == 1) {
                            this.reader.showDictionaryDialog();
                            return;
                        }
                        if (mode == 2) {
                            this.reader.scheduleCheckPage(EPubReader.SEARCH_ATTEMPTS, true);
                        }
                        return;
                    }
                    this.reader.openContextMenu(getActiveView().webView);
                    return;
                }
                // If the page reports relayout, the activity is recreated; otherwise the page is
                // loaded again and the toolbars are set up.
                case "kpw.ebook.EPub.checkForRelayout": {
                    JSONObject relayoutResults = json.optJSONObject("results");
                    if (relayoutResults != null && relayoutResults.optBoolean("relayout", false)) {
                        this.reader.recreate();
                        return;
                    }
                    this.reader.loadPage(true, true);
                    this.reader.onToolbarsCreated();
                    return;
                }
                // Answers a tap. A popup shows in a note dialog, with the link as its location.
                // Otherwise a link is followed. Otherwise, unless the page handled the tap,
                // pendingScroll turns the page, or with no turn pending the system UI is updated.
                case "kpw.ebook.EPub.getLinkHrefAtPosition": {
                    EPubReader.updateLoadingOverlay(this.reader, false, null, 14);
                    JSONObject results = json.optJSONObject("results");
                    Objects.requireNonNull(results);
                    String link = !results.isNull("link") ? ReaderUtils.optStringOrDefault(results, "link", null) : null;
                    String decodedLink = link != null ? Uri.decode(link) : null;
                    String popupContent = !results.isNull("popup") ? ReaderUtils.optStringOrDefault(results, "popup", null) : null;
                    boolean tapHandled = !results.isNull("tapHandled") && results.optBoolean("tapHandled");
                    if (popupContent != null) {
                        String decodedPopup = Uri.decode(popupContent);
                        PopupNoteDialog dialog = new PopupNoteDialog();
                        dialog.popupContent = decodedPopup;
                        dialog.noteLocation = decodedLink;
                        this.reader.hideSystemUi();
                        dialog.show(this.reader);
                    } else {
                        if (decodedLink != null) {
                            // Flag 4 makes closeDialog false, so pendingFlagB stays clear and an
                            // aside at the target can show as a popup.
                            openLink(this, decodedLink, results.optBoolean("isNoteRef", false), 4);
                        } else if (!tapHandled) {
                            int scrollDelta = this.pendingScroll;
                            if (scrollDelta != 0) {
                                View touchLayer = this.reader.touchLayer;
                                if (touchLayer == null) {
                                    DocumentStorageUtils.throwUninitialized("mTouchLayer");
                                    throw null;
                                }
                                // mirror the page turn for right-to-left layouts
                                int direction = touchLayer.getLayoutDirection() != 1 ? 1 : -1;
                                // Example: pendingScroll 1 in a right-to-left layout turns by -1.
                                this.reader.turnPage(scrollDelta * direction);
                            } else {
                                this.reader.updateSystemUi();
                            }
                        }
                    }
                    // Reset after every tap answer, so the next tap starts with no turn.
                    this.pendingScroll = 0;
                    return;
                }
                default:
                    break;
            }
        } else if ("kpw.ebook.EPub.getLinkHrefAtPosition".equals(functionName) || "kpw.ebook.EPub.getItemsAtPosition".equals(functionName)) {
            EPubReader.updateLoadingOverlay(this.reader, false, null, 14);
        }
    }

    public final void gotoOffset(int offset, boolean animate) {
        WebView webView = this.getActiveView().webView;
        int requestId = this.getActiveView().requestId;
        String call = "kpw.ebook.EPub.gotoOffset";
        String[] args = new String[]{String.valueOf(offset), String.valueOf(animate), "true"};
        // Sends offset, animate and a fixed true to the on-screen page, without asking for
        // results.
        this.evaluateScript(webView, PageController.buildCallScript(requestId, false, call, args), null, 0L);
    }

    public final void gotoScreen(int screenIndex) {
        WebView webView = this.getActiveView().webView;
        String callArg = String.valueOf(screenIndex);
        int requestId = this.getActiveView().requestId;
        String call = "kpw.ebook.EPub.gotoScreen";
        String[] args = new String[]{callArg};
        String script = PageController.buildCallScript(requestId, false, call, args);
        // Screen index as given, sent to the on-screen page without asking for results.
        this.evaluateScript(webView, script, null, 0L);
    }

    /**
     * Converts the page's CSS units to screen pixels, rounding down. For example, 150 at density
     * 2.0 gives 300.
     */
    public final int toDevicePixels(int cssPixels) {
        // The product is a float; for negative input floor rounds away from zero, so -3 at density
        // 1.5 gives -5.
        return (int) Math.floor(cssPixels * this.reader.density);
    }

    /**
     * Asks the page for its position; the answer comes through JSInterface.getPageData. With
     * cssFixup, the page applies and measures its layout again first.
     */
    public final void requestPageData(PageLoader loader, boolean cssFixup) {
        // requireResults is false: the answer arrives as its own JSInterface call, not through
        // handleScriptCall.
        String script = PageController.buildCallScript(loader.requestId, false, "kpw.ebook.EPub.getPageData", String.valueOf(cssFixup));
        evaluateScript(loader.webView, script, null, 0L);
    }

    /**
     * Display flag 2048 draws the pages in software. With flag 4096 as well, only a large page is:
     * a chapter whose screens, laid side by side (or one under the other in vertical mode), span
     * more than LARGE_PAGE_PIXELS.
     */
    public final boolean usesSoftwareLayer(PageLoader loader, int screenCount) {
        // Bits come from the display prefs' flags value.
        FlagSet flags = new FlagSet(this.reader.displayPrefs.getInt("flags"));
        if (!flags.hasFlag(2048)) {
            return false;
        }
        if (!flags.hasFlag(4096)) {
            return true;
        }
        WebView webView = loader.webView;
        // Computed as a long so a large screen count cannot overflow int. Example: 3 screens 1080
        // pixels wide give 3240, not large; 8 give 8640, which is.
        long extent = (long) screenCount * (this.reader.scrollVertical ? webView.getHeight() : webView.getWidth());
        return extent > LARGE_PAGE_PIXELS;
    }

    /**
     * JSInterface.preparePageComplete: the page has laid its chapter out in screenCount screens.
     * A chapter prepared in the background view now replaces the one on screen; when a search
     * brought it there, its hits are marked again on screen, which goes to the first one. With
     * truncated, the chapter's end lies beyond the screens the page can show, and the user is
     * told so.
     */
    public final void onPreparePageComplete(int requestId, int screenCount, boolean truncated) {
        PageLoader loader = findView(requestId);
        if (isUnavailable(loader)) {
            return;
        }
        EPubReader reader = this.reader;
        reader.totalScreens = screenCount;
        reader.updatePageLabels(loader.pageIndex, false);
        // This method only switches a view to software drawing and never switches it back.
        if (usesSoftwareLayer(loader, screenCount)) {
            loader.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        boolean onScreen = loader == getActiveView();
        // A background page is swapped in; an answer from the view already on screen only updates
        // the search overlay.
        switchView(onScreen);
        // After the swap activeIndex has flipped, so the hits are marked on the view now on
        // screen.
        if (!onScreen && searching && pendingTitle != null) {
            SearchDialog bar = reader.searchBar;
            if (bar != null && bar.isShowing) {
                loader.markSearchHits(pendingTitle, false);
            }
        }
        if (truncated) {
            ViewDock viewDock = reader.getViewDock();
            StringUtils2.showMessageResource(viewDock, R.string.chapter_truncated, viewDock);
        }
    }

    /**
     * JSInterface.scrollTo: the page has moved to screen (from 1) of its screenCount screens, x
     * and y being its scroll position in CSS pixels. The position goes to the view, the labels
     * and the page turn animation (unless display flag 16 turns animations off); a page that is
     * not on screen yet replaces the one that is. Then the page is asked for its page number and
     * text offset (getPageData), which record the position and end the loading state.
     * orientation (0 paged, 1 vertical) and pan (the direction of the move: 1 on, -1 back, 0 a
     * jump) need nothing more here: the reader keeps its layout and its turn direction itself.
     */
    public final void onScrollTo(int requestId, int x, int y, int screen, int orientation, int pan, int screenCount) {
        PageLoader loader = findView(requestId);
        if (isUnavailable(loader)) {
            return;
        }
        EPubReader reader = this.reader;
        boolean animate = new FlagSet(reader.displayPrefs.getInt("flags")).lacksFlag(16);
        reader.totalScreens = screenCount;
        // The position is applied before switchView makes the view visible.
        reader.applyScrollPosition(loader, toDevicePixels(x), toDevicePixels(y), screen, false, animate);
        switchView(loader == getActiveView());
        // cssFixup false: the page only reports its position and does not lay out again.
        requestPageData(loader, false);
    }

    /**
     * JSInterface.continuePreparePage: the page has applied its layout and waits for the view to
     * draw it. Once drawn, the page goes on to count its screens and go to the anchor (an element
     * id, or null) or the text offset (-1 for none), unless it has been replaced meanwhile.
     */
    public final void onContinuePreparePage(int requestId, String anchor, int offset) {
        PageLoader loader = findView(requestId);
        if (isUnavailable(loader)) {
            return;
        }
        // The callback runs only after the view has drawn, so findView is asked again: the call
        // goes on only while the same loader still holds requestId.
        WebViewCompat.postVisualStateCallback(loader.webView, requestId, drawnId -> {
            if (findView(requestId) == loader) {
                // The anchor is URL-encoded, then quoted as a JSON string literal, e.g. fn 1
                // becomes "fn%201". A null anchor reaches the script as the bare word null,
                // because StringBuilder appends null as that text.
                String anchorArg = anchor != null ? JSONObject.quote(Uri.encode(anchor)) : null;
                String script = PageController.buildCallScript(requestId, false, "kpw.ebook.EPub.continuePreparePage", anchorArg, String.valueOf(offset));
                evaluateScript(loader.webView, script, null, 0L);
            }
        });
    }

    /**
     * JSInterface.getPageData: json is {"screenNum", "pageNum" (0 when the chapter has no
     * pages), "offset" (the text offset of the screen's first character)}. The reader records
     * them as its position and history; for the page on screen, the load is finished.
     */
    public final void onPageData(int requestId, String json) {
        PageLoader loader = findView(requestId);
        JSONObject data = ReaderUtils.parseJsonObjectOrNull(json);
        if (data != null && !isUnavailable(loader)) {
            // Missing screenNum and pageNum read as 0 and a missing offset as -1; the last
            // argument tells the reader whether the loader is on screen.
            this.reader.onPageLoaded(loader, data.optInt("screenNum"), data.optInt("pageNum"), data.optInt("offset", -1), loader == getActiveView());
        }
    }

    /**
     * JSInterface.setSearchHits: the page has marked the search hits at the text offsets. first
     * is set for the chapter on screen, which has gone to its first hit from the screen shown;
     * append for a chapter searched in the background view that has hits. Such a chapter becomes
     * the current one and is prepared to replace the one on screen (onPreparePageComplete marks
     * its hits there). A chapter without hits, or the chapter on screen, ends the search. The
     * search bar records for the chapter whether it has hits. Nothing happens once the search bar
     * is closed.
     */
    public final void onSearchHits(int requestId, int[] offsets, boolean first, boolean append) {
        EPubReader reader = this.reader;
        SearchDialog bar = reader.searchBar;
        PageLoader loader = findView(requestId);
        // A closed search bar or an unmatched view ends here and leaves the search state as it is.
        if (bar == null || !bar.isShowing || isUnavailable(loader)) {
            return;
        }
        // A background chapter with hits becomes current with no anchor and scroll -1 and is
        // prepared; searching stays true, so switchView keeps the overlay until the swap.
        if (loader == getInactiveView()) {
            if (append) {
                bar.refreshResults(Boolean.TRUE);
                reader.chapterIndex = loader.pageIndex;
                reader.pendingAnchor = null;
                reader.scrollPosition = -1;
                reader.updateTitle();
                reader.pageReady = false;
                reader.updatePageLabels(reader.chapterIndex, true);
                loader.preparePage(-1, null);
                reader.pageReady = true;
                return;
            }
            // The background view loaded only to be searched, so it is released.
            loader.reset(true, true);
        }
        // The search ends: the bar records a hit when offsets holds at least one (null or empty
        // means none), and the overlay closes.
        this.searching = false;
        bar.refreshResults(offsets != null && offsets.length > 0);
        EPubReader.updateLoadingOverlay(reader, false, null, 14);
        reader.refreshSearchState();
    }

    /**
     * JSInterface.searchHitMarksCleared: the page on screen shows no search hits any more, and
     * no search is under way.
     */
    public final void onSearchHitMarksCleared(int requestId) {
        if (!isUnavailable(findView(requestId))) {
            // Marks cleared: no search is under way any more, so the overlay closes.
            this.searching = false;
            EPubReader.updateLoadingOverlay(this.reader, false, null, 14);
        }
    }

    /**
     * JSInterface.unhandledError: a page script failed with message. The book can't be shown
     * reliably any more, so it closes with the load failure message.
     */
    public final void onUnhandledError(int requestId, String message) {
        if (!isUnavailable(findView(requestId))) {
            // Silent is false, but the error alone already makes showError show the message.
            showError(new Exception(message), false, R.string.kpw_ebook_activity_message_bookLoadFailure);
        }
    }

    /**
     * A URL inside the book folder opens a chapter. With a #fragment, the link is stored as
     * pending and the chapter loads in the background view; the pending fields are read back when
     * getAsideContent answers. Without one, the chapter loads from its start. A book URL that
     * matches no chapter only closes the overlay; any other URL goes to an external activity.
     */
    public final void openUrl(String url, boolean isNoteRef, boolean closeDialog) {
        if (StringUtils3.startsWithPrefix(url, "file://" + this.reader.bookFilePath)) {
            int hash = StringUtils.indexOf(url, "#", 0, 6);
            String uri = hash > 0 ? StringUtils.takeFirst(hash, url) : url;
            int idx = this.findChapterIndex(uri);
            if (idx >= 0) {
                // hash > 0 needs a # after the first character. Example: a chapter URL ending #n2
                // stores fragment n2.
                if (hash > 0 && hash < url.length()) {
                    this.pendingPath = uri;
                    this.pendingFragment = url.substring(hash + 1);
                    this.pendingFlagA = isNoteRef;
                    this.pendingFlagB = closeDialog;
                } else {
                    this.pendingPath = null;
                    this.pendingFragment = null;
                    this.pendingFlagA = false;
                    this.pendingFlagB = false;
                }

                if (this.pendingPath != null) {
                    EPubReader.updateLoadingOverlay(this.reader, true, null, 8);
                    this.getInactiveView().navigateTo(idx, null, -1, false, true);
                    return;
                }
                // The reader jumps to the chapter start: no anchor and scroll position -1.
                this.reader.pendingAnchor = null;
                this.reader.chapterIndex = idx;
                this.reader.scrollPosition = -1;
                this.reader.loadPage(false, false);
                return;
            }

            EPubReader.updateLoadingOverlay(this.reader, false, null, 14);
            return;
        }

        // On failure tryStartActivity shows the no-activity message, since orDefault is true.
        Uri parsed = Objects.requireNonNull(Uri.parse(url));
        tryStartActivity(parsed, null, true);
    }

    public final void showImage(Uri uri, boolean extractIfMissing) {
        EPubReader reader = this.reader;
        String basePrefix = StringUtils2.joinStrings("file://", reader.bookFilePath, "/");
        String uriStr = uri.toString();
        Objects.requireNonNull(uriStr);
        boolean failed = false;
        boolean openDirectly = true;

        if (extractIfMissing && uriStr.startsWith(basePrefix)) {
            int start = basePrefix.length();
            String relPath = Uri.decode(uriStr.substring(start));
            File outFile = new File(reader.bookFilePath + "/" + relPath);
            // Checked on canonical paths: a decoded relPath such as ../x.png resolves outside the
            // folder and is refused.
            if (!isWithinFolder(reader.bookFilePath, outFile)) {
                openDirectly = false;
                failed = true;
            } else if (!outFile.exists()) {
                openDirectly = false;
                EBookService serviceClient = (EBookService) reader.getServiceHandler().getService(0);
                if (serviceClient != null) {
                    String fragment = getActiveView().fragment;
                    Objects.requireNonNull(fragment);
                    String[] files = new String[]{relPath};
                    String basePath = reader.bookFilePath;
                    Objects.requireNonNull(basePath);
                    serviceClient.queryBooks(fragment, files, basePath, reader.cancellationSignal, new ActionCallback(this, uri));
                } else {
                    failed = true;
                }
            }
        }
        if (openDirectly) {
            // fall back to any viewer when no image viewer is installed
            if (!tryStartActivity(uri, "image/*", false)) {
                tryStartActivity(uri, null, true);
            }
        }
        if (failed) {
            ViewDock viewDock = reader.getViewDock();
            StringUtils2.showMessageResource(viewDock, R.string.kpw_ebook_activity_message_noImage, viewDock);
        }
    }

    public final boolean isTtsActive() {
        // True when the search bar exists and its showing flag is set.
        BaseDialog loader = this.reader.searchBar;
        return loader != null && loader.showing;
    }

    /**
     * Any Throwable from building or starting the intent, such as no activity for it, counts as
     * failure. orDefault then shows the no-activity message.
     */
    public final boolean tryStartActivity(Uri uri, String mimeType, boolean orDefault) {
        boolean success;
        try {
            Intent intent = buildOpenIntent(uri, mimeType);
            this.reader.startActivity(intent);
            success = true;
        } catch (Throwable th) {
            success = false;
        }
        if (!success && orDefault) {
            ViewDock viewDock = this.reader.getViewDock();
            StringUtils2.showMessageResource(viewDock, R.string.kpw_ebook_activity_message_noActivity, viewDock);
        }
        return success;
    }

    /**
     * Tries sources from index offset onwards, skipping any not under the book folder or escaping
     * it. The first usable one plays through playMedia with its raw, undecoded URL. If that file
     * is missing, the service is asked for it and AudioLoadCallback resumes at the same index;
     * with no service nothing happens. When no source qualifies, the no-audio message shows.
     */
    public final void loadAudio(int requestId, String audioUrl, int offset, JSONArray sources) {
        EPubReader reader = this.reader;

        if (sources != null) {
            int length = sources.length();
            for (int start = offset; start < length; start = start + 1) {
                String sourceUrl = sources.optString(start);
                String decodedUrl = Uri.decode(sources.optString(start));
                String prefix = "file://" + reader.bookFilePath + "/";
                Objects.requireNonNull(decodedUrl);
                // The prefix is matched on the decoded URL, so percent-encoded book paths still
                // count as local.
                if (!decodedUrl.startsWith(prefix)) {
                    continue;
                }
                String relPath = decodedUrl.substring(prefix.length());
                File audioFile = new File(reader.bookFilePath + "/" + relPath);
                if (!isWithinFolder(reader.bookFilePath, audioFile)) {
                    continue;
                }
                if (!audioFile.exists()) {
                    EBookService service = (EBookService) reader.getServiceHandler().getService(0);
                    if (service != null) {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(reader, R.string.kpw_ebook_activity_message_extractMedia, 1).show();
                        PageLoader loader = findView(requestId);
                        Objects.requireNonNull(loader);
                        String fragment = loader.fragment;
                        Objects.requireNonNull(fragment);
                        String[] files = new String[]{relPath};
                        String basePath = reader.bookFilePath;
                        Objects.requireNonNull(basePath);
                        AudioLoadCallback callback = new AudioLoadCallback(this, requestId, audioUrl, start, sources);
                        service.queryBooks(fragment, files, basePath, reader.cancellationSignal, callback);
                    }
                    return;
                }
                Objects.requireNonNull(sourceUrl);
                playMedia(requestId, audioUrl, start, sourceUrl);
                return;
            }
        }

        ViewDock viewDock = reader.getViewDock();
        StringUtils2.showMessageResource(viewDock, R.string.kpw_ebook_activity_message_noAudio, viewDock);
    }

    /**
     * Action and source become JavaScript string literals (quoted and escaped as JSON strings). The
     * offset is passed as a number.
     */
    public final void playMedia(int requestId, String action, int offset, String source) {
        // An unmatched view drops the call, e.g. when the page was replaced while the file was
        // being extracted.
        PageLoader loader = findView(requestId);
        if (!isUnavailable(loader)) {
            Objects.requireNonNull(loader);
            WebView webView = loader.webView;
            String quotedAction = JSONObject.quote(action);
            String quotedSource = JSONObject.quote(source);
            String[] args = new String[]{quotedAction, String.valueOf(offset), quotedSource};
            String script = PageController.buildCallScript(requestId, false, "kpw.ebook.EPub.playMedia", args);
            evaluateScript(webView, script, null, 0L);
        }
    }

    public final void playVideo(int requestId, int index, List videoUrls) {
        EPubReader reader = this.reader;
        boolean inbox = true;

        boolean inside;
        if (videoUrls != null && index < videoUrls.size()) {
            String prefix = StringUtils2.joinStrings("file://", reader.bookFilePath, "/");
            String videoUrl = (String) videoUrls.get(index);
            boolean looksLocal = StringUtils3.startsWithPrefix(videoUrl, prefix);
            if (looksLocal) {
                String relPath = videoUrl.substring(prefix.length());
                File outFile = new File(reader.bookFilePath + "/" + relPath);
                if (!isWithinFolder(reader.bookFilePath, outFile)) {
                    inside = false;
                } else if (!outFile.exists()) {
                    EBookService serviceClient = (EBookService) reader.getServiceHandler().getService(0);
                    inside = false;
                    if (serviceClient != null) {
                        Toast.makeText(reader, R.string.kpw_ebook_activity_message_extractMedia, 1).show();
                        PageLoader page = findView(requestId);
                        Objects.requireNonNull(page);
                        String fragment = page.fragment;
                        Objects.requireNonNull(fragment);

                        String[] files = new String[]{relPath};
                        String basePath = reader.bookFilePath;
                        Objects.requireNonNull(basePath);
                        VideoLoadCallback callback = new VideoLoadCallback(this, requestId, index, videoUrls);
                        serviceClient.queryBooks(fragment, files, basePath, reader.cancellationSignal, callback);
                        inbox = false;
                    }
                } else {
                    inside = true;
                }
            } else {
                inside = true;
            }

            // Once started, tryStartActivity reports its own failure, so inbox is cleared either
            // way.
            if (inside) {
                Uri uri = Objects.requireNonNull(Uri.parse(videoUrl));
                tryStartActivity(uri, "video/*", true);
                inbox = false;
            }
        }
        if (inbox) {
            ViewDock viewDock = reader.getViewDock();
            StringUtils2.showMessageResource(viewDock, R.string.kpw_ebook_activity_message_noVideo, viewDock);
        }
    }

    /**
     * Compares canonical paths, which resolves .. and symbolic links. It requires a separator
     * after the folder, so /b2/x does not pass for folder /b, and the folder itself counts as
     * within. Any IOException counts as outside.
     */
    private static boolean isWithinFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String path = file.getCanonicalPath();
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(basePrefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only the view at activeIndex stays visible. Cache mode 2 is WebSettings.LOAD_NO_CACHE.
     * JavaScript, file access and media playback without a user gesture are enabled, and the
     * shared interface is added as JSInterface, which the page scripts use to answer. The view is
     * registered for the reader's context menu, which getItemsAtPosition opens.
     */
    public final PageLoader setupWebView(int index, WebView webView) {
        PageLoader loader = new PageLoader(this, webView);
        if (index != this.activeIndex) {
            webView.setVisibility(View.INVISIBLE);
        }
        WebSettings webSettings = webView.getSettings();
        Objects.requireNonNull(webSettings);
        webSettings.setCacheMode(2);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        BookViewManagerJSInterface jsInterface = this.jsInterface;
        webView.addJavascriptInterface(jsInterface, "JSInterface");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setFocusable(false);
        webView.setWebChromeClient(new ConsoleChromeClient());
        webView.setWebViewClient(new EPubWebViewClient(this, loader));
        webView.setOnScrollChangeListener(new ScrollListener(loader, webView));
        EPubReader mainActivity2 = this.reader;
        mainActivity2.registerForContextMenu(webView);
        return loader;
    }

    /**
     * With showOverlay false nothing is sent. Otherwise the point is converted to CSS pixels, e.g.
     * x 300 at density 2.0 gives 150.0, and results are required, so the answer reaches
     * handleScriptCall as getItemsAtPosition.
     */
    public final void requestItemsAtPosition(float x, float y, boolean showOverlay) {
        PageLoader active = getActiveView();
        if (showOverlay) {
            EPubReader.updateLoadingOverlay(this.reader, true, null, 8);
            this.evaluateScript(active.webView, PageController.buildCallScript(active.requestId, true, "kpw.ebook.EPub.getItemsAtPosition", String.valueOf(this.toBookUnit(x)), String.valueOf(this.toBookUnit(y))), null, 0L);
        }
    }
}
