/*
 * Connects a WebView that shows an unpacked EPUB to the reader. It serves files under the book's
 * path from the book source, sends every link click to the page controller, and queues loaded
 * resource paths in the session. When a page finishes, it drops stale loads by comparing a query
 * counter with the session's loadCounter. It then either replays a pending navigation after an
 * about:blank load, or injects four scripts in order and posts a follow-up task. onLoadResource
 * and onPageFinished do their work only while the controller reports it is ready. Loss of the
 * render process shows a message.
 */
package unnamed;

import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kpw.ebook.activity.EPubReader;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

public final class EPubWebViewClient extends WebViewClient {
    /**
     * Page controller used for the readiness check in onPageFinished, for link navigation and for
     * the render-process message.
     */
    public final PageController bookState;
    /**
     * Loader state shared with the rest of the reader: busy flag, processed and queued resource
     * paths, loadCounter, loadInProgress, the pending render, and its own bridge to the
     * controller. onLoadResource, the later part of onPageFinished and shouldInterceptRequest use
     * that bridge instead of bookState.
     */
    public final PageLoader session;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The getClass() calls throw NullPointerException on a null argument; beyond that, the
        // String overloads keep WebViewClient's default behavior.
        webView.getClass();
        url.getClass();
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        webView.getClass();
        url.getClass();
        return super.shouldInterceptRequest(webView, url);
    }

    public EPubWebViewClient(PageController bookState, PageLoader session) {
        this.bookState = bookState;
        this.session = session;
    }

    @Override
    public final void onLoadResource(WebView webView, String baseUrl) {
        webView.getClass();
        baseUrl.getClass();

        // Resources are recorded only while the controller is ready, the session isn't busy and
        // service slot 0 holds an EBookService.
        PageLoader session = this.session;
        PageController bookState = session.bridge;
        boolean isNotReady = bookState.isNotReady();
        EPubReader readerActivity = bookState.reader;

        if (!isNotReady) {
            HandlerFragment service = readerActivity.getServiceHandler();
            Object serviceHandleObj = service.getService(0);
            EBookService fragment = (EBookService) serviceHandleObj;
            if (!session.busy && fragment != null) {
                String decodedUrl = Uri.decode(baseUrl);
                String filePath = "file://" + readerActivity.bookFilePath + "/";

                decodedUrl.getClass();

                if (decodedUrl.startsWith(filePath)) {
                    String relativePath = decodedUrl.substring(filePath.length());

                    // Paths already in processed are skipped. Audio and video files are never
                    // queued, but a name with no known MIME type is still queued.
                    if (!session.processed.contains(relativePath)) {
                        String[] mimeTypes = DocumentStorageUtils.getMimeTypesForFileName(relativePath);
                        if (mimeTypes != null) {
                            String typeString = mimeTypes[0];
                            typeString.getClass();

                            if (typeString.startsWith("audio/") || typeString.startsWith("video/")) {
                                return;
                            }
                        }
                        session.queued.add(relativePath);
                    }
                }
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        webView.getClass();
        boolean bookStateStatus;
        url.getClass();

        PageController readerState = this.bookState;
        bookStateStatus = readerState.isNotReady();
        PageLoader readerService = this.session;
        if (!bookStateStatus) {
            // Splits the URL at '?'. The loop walks back from the end past empty parts and hands
            // the iterator to takeThrough; when every part is empty, params stays empty.
            List splitParams = StringUtils2.split(0, "\\?", url);
            Collection emptyValues = EmptyCollections.EMPTY;
            String[] params;
            if (splitParams.isEmpty()) {
                params = (String[]) emptyValues.toArray(new String[0]);
            } else {
                ListIterator iterator = splitParams.listIterator(splitParams.size());

                while (true) {
                    if (iterator.hasPrevious()) {

                        String part = (String) iterator.previous();
                        if (part.length() == 0) {
                            continue;
                        }

                        Collection keptParts = StringUtils2.takeThrough(iterator, 1, splitParams);
                        params = (String[]) keptParts.toArray(new String[0]);

                    } else {
                        params = (String[]) emptyValues.toArray(new String[0]);
                    }

                    break;
                }
            }

            // Ignore a finished load whose counter parameter belongs to an older request.
            if (params.length > 1) {
                String[] pathParts;
                // The last query part is split at '=', and only a name=value pair is checked. For
                // example, page.xhtml?c=7 while loadCounter is 8 returns here. A non-numeric value
                // makes parseInt throw, the throw is caught, and the load is accepted.
                List pathSegments = StringUtils2.split(0, "=", params[params.length - 1]);
                if (pathSegments.isEmpty()) {
                    pathParts = (String[]) emptyValues.toArray(new String[0]);
                } else {
                    ListIterator iterator = pathSegments.listIterator(pathSegments.size());

                    while (true) {
                        if (iterator.hasPrevious()) {
                            String segment = (String) iterator.previous();
                            if (segment.length() == 0) {
                                continue;
                            }

                            Collection keptSegments = StringUtils2.takeThrough(iterator, 1, pathSegments);
                            pathParts = (String[]) keptSegments.toArray(new String[0]);

                        } else {
                            pathParts = (String[]) emptyValues.toArray(new String[0]);
                        }

                        break;
                    }
                }

                if (pathParts.length == 2) {
                    try {
                        if (Integer.parseInt(pathParts[1]) != readerService.loadCounter) {
                            return;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            // From here on the load is current or carries no counter.
            PageController bookStateInner = readerService.bridge;
            ToolbarActivity readerUi = bookStateInner.reader;
            boolean pageLoadInProgress = readerService.loadInProgress;

            if (pageLoadInProgress) {
                // An about:blank load completes the blanking step only when the session has no
                // baseUrl. It then clears loadInProgress and replays the pending navigation, whose
                // pageIndex must not be null.
                if (url.startsWith("about:blank")) {
                    if (readerService.baseUrl == null) {
                        readerService.loadInProgress = false;
                        PendingRender pendingRender = readerService.pending;

                        if (pendingRender.hasPending) {
                            Integer readerServiceHandle = pendingRender.pageIndex;
                            readerServiceHandle.getClass();

                            readerService.navigateTo(readerServiceHandle, pendingRender.highlightText, pendingRender.highlightIndex,
                                    pendingRender.restore, pendingRender.fullRefresh);
                        }
                    }
                } else {
                    // For a real page, the four scripts are injected in this order, each only
                    // while scriptLoadStatus is still false. A true value skips every later script
                    // and the posted ViewTask, and shows the out-of-memory message instead.
                    readerService.loadInProgress = false;
                    BooleanHolder2 scriptLoadStatus = new BooleanHolder2(Boolean.FALSE);

                    readerService.runScript("js/utils.js", scriptLoadStatus);
                    Object loadFailed = scriptLoadStatus.value;

                    loadFailed.getClass();
                    if (!(Boolean) loadFailed) {
                        readerService.runScript("js/html.js", scriptLoadStatus);
                    }

                    loadFailed = scriptLoadStatus.value;
                    loadFailed.getClass();
                    if (!(Boolean) loadFailed) {
                        readerService.runScript("js/widgets.js", scriptLoadStatus);
                    }

                    loadFailed = scriptLoadStatus.value;
                    loadFailed.getClass();
                    if (!(Boolean) loadFailed) {
                        readerService.runScript("js/epub.js", scriptLoadStatus);
                    }

                    loadFailed = scriptLoadStatus.value;
                    loadFailed.getClass();
                    if (!(Boolean) loadFailed) {
                        ((Handler) readerUi.getServiceHandler().handler).post(new ViewTask(readerService, (byte) 6));
                    }

                    loadFailed = scriptLoadStatus.value;
                    loadFailed.getClass();
                    if ((Boolean) loadFailed) {
                        bookStateInner.showError(new OutOfMemoryNotice(bookStateInner.reader), true,
                                R.string.kpw_ebook_activity_message_outOfMemoryFailure);
                    }
                }
            }
        } else {
            // While the controller isn't ready, a finished load only clears loadInProgress, so no
            // scripts are injected.
            readerService.loadInProgress = false;
        }

    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        PageController readerState = this.bookState;
        EPubReader readerActivity = readerState.reader;
        ViewDock viewDock = readerActivity.getViewDock();
        ViewState readerViewState = ViewState.MESSAGE;
        // The message is shown only if the dock isn't already in MESSAGE state. Returning true
        // tells WebView the app handled the lost renderer, so the app process isn't killed.
        if (viewDock.getMCurrentState() != readerViewState) {
            readerActivity.showMessage(R.string.kpw_ebook_activity_message_renderProcessGone);
        }
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String urlString;
        String fragment;
        // A null response makes WebView load the URL itself. It stays null for URLs outside the
        // book, remote entries, unknown MIME types, audio, video, and any failure below.
        WebResourceResponse response = null;
        webView.getClass();
        request.getClass();
        Uri requestUri = request.getUrl();
        urlString = requestUri.toString();

        urlString.getClass();

        PageLoader readerService = this.session;
        PageController bookState = readerService.bridge;
        EPubReader readerActivity = bookState.reader;
        String prefix = StringUtils2.concat("file://", readerActivity.bookFilePath, "/");
        // Unlike onLoadResource, this tests the prefix on the raw URL and decodes only the
        // remainder; at least one character must follow the prefix.
        if (urlString.startsWith(prefix) && urlString.length() > prefix.length()) {

            fragment = readerService.fragment;
            fragment.getClass();
            // BookEntry is built from the session's fragment only to read isRemote; remote books
            // are left to WebView.
            BookEntry fontLoader = new BookEntry(12, null, readerActivity, fragment);
            if (!fontLoader.isRemote) {
                String path = urlString.substring(prefix.length());
                path = Uri.decode(path);
                path.getClass();

                String[] mimeTypes = DocumentStorageUtils.getMimeTypesForFileName(path);
                if (mimeTypes != null) {
                    String mimeType = mimeTypes[0];
                    mimeType.getClass();
                    String encoding = mimeTypes[1];

                    if (!mimeType.startsWith("audio/") && !mimeType.startsWith("video/")) {

                        try {
                            fragment = readerService.fragment;
                            fragment.getClass();

                            WebResourceResponse mediaResponse = new WebResponse(mimeType, encoding, null);
                            EpubSource resFile = LockUtil.openSource(readerActivity, fragment);

                            // An EpubSourceError is closed and turned into an exception, which the
                            // outer catch swallows, so response stays null.
                            if (resFile instanceof EpubSourceError) {
                                AndroidUtils.closeSilently(resFile);
                                throw new RuntimeException();
                            }

                            ResourceInputStream stream;
                            // If the stream can't be opened, the source is closed and the response
                            // is still returned, with null data.
                            try {
                                CancellationSignal signal = readerActivity.cancellationSignal;
                                stream = new ResourceInputStream(readerActivity, resFile, path, signal);
                            } catch (Throwable ignored) {
                                AndroidUtils.closeSilently(resFile);
                                stream = null;
                            }

                            mediaResponse.setData(stream);
                            response = mediaResponse;

                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }

        return response;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String urlString;
        webView.getClass();
        request.getClass();
        Uri requestUri = request.getUrl();

        urlString = requestUri.toString();
        urlString = Uri.decode(urlString);
        urlString.getClass();
        PageController readerState = this.bookState;
        boolean terminating = false;
        // Every link, including in-book ones, is decoded and handed to openUrl with both flags
        // false. Returning true stops WebView from navigating on its own.
        readerState.openUrl(urlString, terminating, terminating);
        return true;
    }
}
