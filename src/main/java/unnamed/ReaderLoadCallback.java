/*
 * Result callback for a request to the reader's service, built from that service handler's
 * connection id and handler. Mode 0 handles a loaded chapter. It stores the chapter content and
 * the effective book path in the page loader, renders the HTML, and shows an out-of-memory or
 * load-failure error when needed. Any other mode resumes loading based on the reply's loadCount.
 * Nothing happens once the owner reports that it is not ready.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;

public final class ReaderLoadCallback extends ResultCallback2
{
    /**
     * 0 selects chapter handling in onUpdate and any other value selects resume handling; onError
     * behaves the same for both.
     */
    public final byte mode;
    public final PageController owner;
    public final PageLoader loadState;

    public ReaderLoadCallback(final PageController owner, final PageLoader loadState, final byte mode) {
        super(owner.reader.getServiceHandler().getConnectionId(0), (Handler) owner.reader.getServiceHandler().handler);
        this.mode = mode;
        this.owner = owner;
        this.loadState = loadState;
    }

    @Override
    public final void onError(Throwable cause) {
        // Reports the failure through showLoadFailure unless the owner is no longer ready; cause
        // is null when onUpdate gets no reply.
        byte mode = this.mode;
        PageController owner = this.owner;
        switch (mode) {
            case 0:
                if (owner.isNotReady()) {
                    return;
                }
                else {
                    PageController.showLoadFailure(owner, cause, false, 6);
                    return;
                }
            default:
                if (owner.isNotReady()) {
                    return;
                }
                PageController.showLoadFailure(owner, cause, false, 6);
                return;
        }
    }

    @Override
    public final void onUpdate(Bundle message) {
        byte mode = this.mode;
        PageController owner = this.owner;
        PageLoader loadState = this.loadState;
        switch (mode) {
            case 0: {
                EPubReader reader = owner.reader;
                if (!owner.isNotReady()) {
                    // A null reply is treated as an error with no cause.
                    if (message != null) {
                        boolean outOfMemory = message.getBoolean("outOfMemory");
                        loadState.pageData = message.getString("chapterContent");
                        loadState.fragment = message.getString("effectiveBookPath");
                        // Used for the final error below when the reply sets outOfMemory.
                        int outOfMemoryMessage = R.string.kpw_ebook_activity_message_outOfMemoryFailure;
                        if (!outOfMemory) {
                            String pageData = loadState.pageData;
                            // Null or empty content skips rendering and falls through to the
                            // failure path below.
                            if (pageData != null && pageData.length() > 0) {
                                // loadHtml reports through this holder, which starts false; true
                                // means the render is treated as running out of memory.
                                ResultHolder resultHolder = new ResultHolder(Boolean.FALSE);
                                String baseUrl = loadState.baseUrl;
                                baseUrl.getClass();
                                String data = loadState.pageData;
                                data.getClass();
                                loadState.loadHtml(baseUrl, data, loadState.mimeType, resultHolder);
                                Object result = resultHolder.value;
                                result.getClass();
                                if ((Boolean) result) {
                                    String content = loadState.pageData;
                                    content.getClass();
                                    // The notice carries the content length, e.g. 500000 for a
                                    // chapter of 500000 characters.
                                    owner.showError(new OutOfMemoryNotice(reader, content.length()), true,
                                            R.string.kpw_ebook_activity_message_outOfMemoryFailure);
                                    return;
                                }
                                // An optional toastMessage from the service is shown as a snackbar
                                // once the page has rendered.
                                String string = message.getString("toastMessage");
                                if (string != null) {
                                    BundleUtils.show(CustomSnackbar.make(reader.getViewDock(), string));
                                }
                                return;
                            }
                        }
                        // Reached when outOfMemory is set or the content is null or empty; the
                        // stored content is cleared.
                        loadState.pageData = null;
                        OutOfMemoryNotice failure = null;
                        if (outOfMemory) {
                            failure = new OutOfMemoryNotice(reader);
                        }
                        // Out of memory shows its own message with a notice; any other failure
                        // shows the generic book-load message with no notice.
                        owner.showError(failure, true,
                                !outOfMemory ? R.string.kpw_ebook_activity_message_bookLoadFailure : outOfMemoryMessage);
                    }
                    else {
                        this.onError(null);
                    }
                }
                return;
            }
            default:
                if (owner.isNotReady()) {
                    return;
                }
                else {
                    int loadCount;
                    if (message != null) {
                        loadCount = message.getInt("loadCount");
                    }
                    else {
                        // A missing reply counts as zero loads; a missing key also gives 0 through
                        // Bundle.getInt.
                        loadCount = 0;
                    }
                    // The first argument says whether the reply was missing, and the third is true
                    // only for a positive count, e.g. 3 gives true and 0 gives false.
                    loadState.resumeLoading(message == null, false, loadCount > 0);
                }
                return;
        }
    }
}
