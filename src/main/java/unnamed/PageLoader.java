/*
 * Drives one WebView through loading a chapter and laying out its pages by calling JavaScript
 * functions under kpw.ebook.EPub through the PageController. navigateTo records the chapter's base
 * URL and MIME type and asks the bound EBookService to fetch it, or parks the request in pending
 * while a load runs. resumeLoading either loads the fetched HTML via loadHtml or, without
 * processStart, runs preparePage, search marking or an aside lookup. clearPage and reset drop
 * state, take a fresh request id and call EPub.cancel.
 */
package unnamed;

import androidx.webkit.WebViewFeature;

import android.graphics.Point;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Parcelable;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Objects;

import kpw.ebook.activity.EPubReader;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;

import org.json.JSONObject;

// Gère le chargement d'un chapitre dans la WebView du PageController et la préparation de ses pages
public final class PageLoader {
  /**
   * highlightIndex -1 and fullRefresh true are the defaults that reset and clearPage restore, for
   * this loader and for pending alike.
   */
  public PageLoader(PageController bridge, WebView webView) {
    this.bridge = bridge;
    this.webView = webView;
    position = new Point(0, 0);
    highlightIndex = -1;
    fullRefresh = true;
    this.pending = new PendingRender();
    pending.highlightIndex = -1;
    pending.fullRefresh = true;
    processed = new ArrayList();
    queued = new ArrayList();
  }
  public final PageController bridge;
  public final WebView webView;
  public final Point position;
  /**
   * Id passed with each script call; clearPage replaces it with the next value of the bridge's
   * pendingIndex.
   */
  public int requestId;
  public int pageIndex;
  public String highlightText;
  public int highlightIndex;
  public boolean pendingRestore;
  public boolean fullRefresh;
  /**
   * Incremented per load and appended to the base URL as ?id=, so consecutive loads of one chapter
   * get distinct base URLs.
   */
  public int loadCounter;
  public String baseUrl;
  public String mimeType;
  /**
   * True after loading about:blank, which lets clearPage skip loading it again.
   */
  public boolean blankPage;
  /**
   * Set by loadHtml and cleared here only on OutOfMemoryError; while true, navigateTo stores
   * requests in pending instead of loading.
   */
  public boolean loadInProgress;
  public final PendingRender pending;
  /** Location of the book file the chapter was read from; media and fonts are extracted from it. */
  public String fragment;
  public String pageData;
  public String extraText;
  /**
   * resumeLoading moves everything from queued into processed before loading; reset empties both.
   */
  public final ArrayList processed;
  public final ArrayList queued;
  public boolean busy;

  public final void preparePage(int highlightIndex, String highlightText) {
    PageController bridge = this.bridge;
    EPubReader reader = bridge.reader;
    reader.applyScrollPosition(this, 0, 0, 1, true, false);
    BaseBundle chapterLocation = reader.getChapterBundle(this.pageIndex);
    // Optional text arguments are URI encoded and wrapped in double quotes, or left null when
    // absent; an index below 0 is sent as null.
    String highlightArg =
        highlightText != null ? StringUtils.concat("\"", Uri.encode(highlightText), "\"") : null;
    String indexArg = highlightIndex >= 0 ? String.valueOf(highlightIndex) : null;
    Bundle chapterInfo = reader.bookInfo;
    long id = chapterInfo.getLong("id");
    // The cover file is looked up by book id in the user cover directory of the current drive;
    // requireNonNull throws if that file's path is null.
    BookEntry resolver = new BookEntry(
        12,
        null,
        reader,
        Objects.requireNonNull(
            BookMetadataHelper.getFileForId(
                BookMetadataHelper.getUserCoverDir(reader, reader.driveId), id)
                .getPath()));
    String resolvedPath;
    if (resolver.exists) {
      resolvedPath = resolver.resolve();
    } else {
      resolvedPath = null;
    }
    int columns = 1;
    String coverUri;
    if (resolvedPath == null) {
      coverUri = null;
    } else if (DocumentStorageUtils.isLegacyPath(reader, resolvedPath)) {
      coverUri = DocumentStorageUtils.getUriForPath(reader, resolvedPath, false).toString();
    } else {
      coverUri = DocumentStorageUtils.getUriForPath(reader, resolvedPath, true).toString();
    }
    // recherche de l'entrée « cover » dans les métadonnées du livre
    Bundle metadataSource = reader.bookInfo;
    Parcelable[] metadata = BundleUtils.getParcelableArray(metadataSource, "metadata");
    String coverHref;
    // Takes the first value of the first metadata entry named cover; if that entry has no values,
    // coverHref stays null without looking at later entries.
    search:
    {
      if (metadata != null) {
        for (Parcelable item : metadata) {
          Bundle entry = (Bundle) item;
          if ("cover".equals(entry.getString("name"))) {
            Parcelable[] values = BundleUtils.getParcelableArray(entry, "values");
            BaseBundle firstValue;
            if (values != null && values.length != 0) {
              firstValue = (Bundle) values[0];
            } else {
              firstValue = null;
            }
            if (firstValue != null) {
              coverHref = firstValue.getString("value");
              break search;
            }
            break;
          }
        }
      }
      coverHref = null;
    }
    Number coverRatio;
    if (coverHref != null) {
      float ratio = reader.scrollRatio;
      coverRatio = ratio > 0.0F ? Float.valueOf(ratio) : null;
    } else {
      coverUri = null;
      coverRatio = null;
    }
    bridge.reader.pendingAnchor = null;
    int request = this.requestId;
    String requestArg = String.valueOf(request);
    // Vertical scrolling sends 0 columns; otherwise a configured count of 1 to 10 wins, then
    // orientation value 2 gives 2, else 1.
    if (!reader.scrollVertical) {
      BaseBundle settings = reader.displayPrefs;
      int configuredColumns = settings.getInt("columns");
      if (configuredColumns >= 1 && configuredColumns <= 10) {
        columns = configuredColumns;
      } else if (reader.orientation == 2) {
        columns = 2;
      }
    } else {
      columns = 0;
    }
    String columnsArg = String.valueOf(columns);
    WebView view = this.webView;
    // Sizes are pixels divided by density. Height rounds up when scrolling and down when paging:
    // 1001 px at density 2 gives 501 or 500.
    String widthArg = String.valueOf((int) (float) Math.floor(view.getWidth() / bridge.reader.density));
    int height = view.getHeight();
    boolean scrollMode = reader.scrollVertical;
    float density = reader.density;
    String heightArg = String.valueOf(
        (int) (float) (scrollMode ? Math.ceil(height / density) : Math.floor(height / density)));
    String pagesArg = String.valueOf(chapterLocation.getInt("pages"));
    String constant = ReaderConstants.NAME;
    BaseBundle styleSettings = reader.displayPrefs;
    String styleDepthArg = String.valueOf(styleSettings.getInt("styleCallDepth"));
    String themeArg = StringUtils.concat(
        "\"", Uri.encode(AndroidUtils.getCacheFile(reader.driveId, reader, "theme").getPath()), "\"");
    String sdkArg = String.valueOf(Build.VERSION.SDK_INT);
    String bookPathArg = StringUtils.concat("\"", Uri.encode(reader.bookFilePath), "\"");
    String coverHrefArg = coverHref != null ? StringUtils.concat("\"", Uri.encode(coverHref), "\"") : null;
    String coverUriArg = coverUri != null ? StringUtils.concat("\"", Uri.encode(coverUri), "\"") : null;
    String coverRatioArg =
        coverRatio != null && coverRatio.floatValue() > 0.0F ? String.valueOf(coverRatio.floatValue()) : null;
    BaseBundle flagSettings = reader.displayPrefs;
    int flagBits = flagSettings.getInt("flags");
    FlagSet flags = new FlagSet(flagBits);
    boolean darkTheme;
    // With flag bit 128 set the system dark theme decides; otherwise flag bit 8 does.
    if (flags.hasFlag(128)) {
      boolean deviceFlag = DeviceInfo.supported;
      darkTheme = DocumentStorageUtils.isSystemDarkTheme(reader);
    } else {
      darkTheme = flags.hasFlag(8);
    }
    // The 18 arguments are positional, so reordering them changes what the page script receives;
    // args[7] is always an empty JSON array.
    String[] args = new String[18];
    String darkThemeArg = String.valueOf(darkTheme);
    String visualStateArg = String.valueOf(WebViewFeature.isFeatureSupported("VISUAL_STATE_CALLBACK"));
    String driveArg = StringUtils.concat("\"", StorageNames.getDriveLabel(reader, reader.driveId), "\"");
    args[0] = requestArg;
    args[1] = columnsArg;
    args[2] = widthArg;
    args[3] = heightArg;
    args[4] = pagesArg;
    args[5] = highlightArg;
    args[6] = indexArg;
    args[7] = "[]";
    args[8] = styleDepthArg;
    args[9] = themeArg;
    args[10] = sdkArg;
    args[11] = bookPathArg;
    args[12] = coverHrefArg;
    args[13] = coverUriArg;
    args[14] = coverRatioArg;
    args[15] = darkThemeArg;
    args[16] = visualStateArg;
    args[17] = driveArg;
    bridge.evaluateScript(
        view, PageController.buildCallScript(request, false, "kpw.ebook.EPub.preparePage", args), null, 0L);
  }

  /**
   * Only when cancel is set does it also call clearPage, passing clearView on.
   */
  public final void reset(boolean cancel, boolean clearView) {
    this.baseUrl = null;
    this.pageData = null;
    this.mimeType = null;
    this.highlightText = null;
    this.highlightIndex = -1;
    this.pendingRestore = false;
    this.processed.clear();
    this.queued.clear();
    this.busy = false;
    this.fullRefresh = true;
    if (cancel) {
      clearPage(clearView);
    }
  }

  public final void loadHtml(String baseUrl, String html, String mimeType, ResultHolder done) {
    WebView view = this.webView;
    try {
      boolean isBlank = "about:blank".equals(baseUrl);
      this.blankPage = isBlank;
      this.loadInProgress = true;
      // Layer type 0 removes any hardware or software layer before new content loads.
      view.setLayerType(0, null);
      ++this.loadCounter;
      // The ?id= suffix goes on the base URL, while the plain base URL is passed as the history
      // URL.
      view.loadDataWithBaseURL(baseUrl + "?id=" + this.loadCounter, html, mimeType, "utf-8", baseUrl);
    } catch (OutOfMemoryError e) {
      // l'échec est signalé via done lorsqu'il est fourni, sinon relancé
      this.loadInProgress = false;
      // Without a holder the error propagates; with one the caller checks done.value, which turns
      // TRUE only here.
      if (done == null) {
        throw e;
      }
      done.value = Boolean.TRUE;
    }
  }

  public final void resumeLoading(boolean error, boolean cancellableFirst, boolean processStart) {
    PageController bridge = this.bridge;
    EPubReader reader = bridge.reader;
    // error shows a load failure, cancellableFirst does nothing, processStart loads the fetched
    // HTML, and the remaining case continues an already loaded page.
    boolean showErr = error;
    if (!showErr) {
      if (!cancellableFirst) {
        if (!processStart) {
          this.busy = true;
          this.pageData = null;
          // Only one follow-up runs, checked in order: a pending restore prepares pages and marks
          // the reader ready, active TTS marks the pending title, a pending path asks for aside
          // content.
          if (this.pendingRestore != false) {
            String text = this.highlightText;
            preparePage(this.highlightIndex, text);
            reader.pageReady = true;
          } else if (bridge.isTtsActive() != false) {
            String title = bridge.pendingTitle;
            title.getClass();
            markSearchHits(title, true);
          } else if (bridge.pendingPath != null) {
            int[] flagBits = new int[1];
            BaseBundle settings = reader.displayPrefs;
            flagBits[0] = settings.getInt("flags");
            // Aside content is requested inline only when flag bit 1024 is set and the bridge's
            // pendingFlagA is true.
            boolean inlineAllowed = new FlagSet(flagBits).hasFlag(1024);
            String target = bridge.pendingFragment;
            boolean inline = bridge.pendingFlagA && inlineAllowed;
            String script = PageController.buildCallScript(
                this.requestId, true, "kpw.ebook.EPub.getAsideContent",
                StringUtils.concat("\"", Uri.encode(target), "\""), String.valueOf(inline));
            bridge.evaluateScript(this.webView, script, null, 0L);
          }
        } else {
          // baseUrl and pageData must have been filled by the fetch before this branch; the
          // getClass calls throw NullPointerException if not.
          this.processed.addAll(this.queued);
          this.queued.clear();
          Boolean hasError = false;
          ResultHolder done = new ResultHolder(hasError);
          String baseUrl = this.baseUrl;
          baseUrl.getClass();
          String pageData = this.pageData;
          pageData.getClass();
          String mime = this.mimeType;
          loadHtml(baseUrl, pageData, mime, done);
          // The out-of-memory notice receives the HTML length.
          if ((Boolean) done.value) {
            String data = this.pageData;
            int length = data.length();
            bridge.showError(new OutOfMemoryNotice(reader, length), true,
                R.string.kpw_ebook_activity_message_outOfMemoryFailure);
          }
        }
      }
    } else {
      PageController.showLoadFailure(bridge, null, this.fullRefresh, 4);
    }
  }

  public final void markSearchHits(String query, boolean withIndex) {
    query.getClass();
    int id = this.requestId;
    String callArg = null;
    // Without withIndex the id is sent as null, though the call is still tagged with it;
    // JSONObject.quote turns the query into a JSON string literal.
    if (withIndex) {
      callArg = String.valueOf(id);
    }
    String script =
        PageController.buildCallScript(
            id, false, "kpw.ebook.EPub.markSearchHits", callArg, JSONObject.quote(query));
    this.bridge.evaluateScript(this.webView, script, null, 0L);
  }

  public final void clearPage(boolean fullClear) {
    this.baseUrl = null;
    PageController bridge = this.bridge;
    // Incrementing the bridge's shared counter gives this loader an id newer than any issued
    // before, and the cancel call carries it.
    int next = bridge.pendingIndex + 1;
    bridge.pendingIndex = next;
    this.requestId = next;
    String script =
        PageController.buildCallScript(next, false, "kpw.ebook.EPub.cancel");
    bridge.evaluateScript(this.webView, script, null, 0L);
    if (fullClear) {
      PendingRender p = this.pending;
      p.pageIndex = null;
      p.highlightText = null;
      p.highlightIndex = -1;
      p.restore = false;
      p.fullRefresh = true;
      p.hasPending = false;
      // Skips reloading when about:blank is already shown; the null holder lets an
      // OutOfMemoryError here propagate.
      if (!this.blankPage) {
        loadHtml("about:blank", "", "text/html", null);
      }
    }
  }

  public final void navigateTo(
      int newPageIndex, String highlightText, int highlightIndex, boolean restore, boolean fullRefresh) {
    PageController bridge = this.bridge;
    EPubReader reader = bridge.reader;
    // While a load runs only the latest request survives: each call overwrites every pending
    // field.
    if (this.loadInProgress) {
      // un chargement est en cours : la demande est mise en attente
      PendingRender p = this.pending;
      p.pageIndex = newPageIndex;
      p.highlightText = highlightText;
      p.highlightIndex = highlightIndex;
      p.restore = restore;
      p.fullRefresh = fullRefresh;
      p.hasPending = true;
      return;
    }
    PendingRender p = this.pending;
    p.pageIndex = null;
    p.highlightText = null;
    p.highlightIndex = -1;
    p.restore = false;
    p.fullRefresh = true;
    p.hasPending = false;
    // reset(true, false) also calls clearPage, so the previous page script is cancelled and
    // requestId advances before the new chapter is set.
    reset(true, false);
    pageIndex = newPageIndex;
    this.highlightText = highlightText;
    this.highlightIndex = highlightIndex;
    this.pendingRestore = restore;
    this.fullRefresh = fullRefresh;
    Bundle bookInfo = reader.bookInfo;
    String location = bookInfo.getString("location");
    this.fragment = location;
    BaseBundle chapter = reader.getChapterBundle(this.pageIndex);
    String chapterLocation = chapter.getString("location");
    String chapterPath = chapter.getString("location");
    this.baseUrl = "file://" + reader.bookFilePath + "/" + chapterPath;
    this.mimeType = chapter.getString("contentType");
    // Service slot 0 is used as the EBookService; when it is null, pageData is cleared and the
    // error is logged and shown instead of loading.
    EBookService service = (EBookService) reader.getServiceHandler().getService(0);
    if (service != null) {
      int driveId = reader.driveId;
      Bundle bookInfo2 = reader.bookInfo;
      long bookId = bookInfo2.getLong("id");
      CancellationSignal sig = reader.cancellationSignal;
      ChapterLoadCallback callback = new ChapterLoadCallback(bridge, this, (byte) 0);
      service.execute(new ServiceLoadRequest(
          service, driveId, bookId, location, chapterLocation, sig, callback));
      return;
    }
    this.pageData = null;
    ErrorLogs.logStackTrace(reader, reader.getString(R.string.kpw_util_activity_message_serviceNotBound));
    bridge.showError(null, true, R.string.kpw_util_activity_message_serviceNotBound);
  }

  public final void runScript(String scriptName, ResultHolder out) {
    PageController bridge = this.bridge;
    String content = AndroidUtils.readAssetToString(bridge.reader, scriptName, out);
    // out.value is set by readAssetToString; the script is evaluated only when it stays false.
    if (!(Boolean) out.value) {
      bridge.evaluateScript(this.webView, content, null, 0L);
    }
  }
}
