package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import kpw.ebook0.R;

/**
 * Receives the chapter text a ServiceLoadRequest read for a reader page and loads it into the
 * page; replies for a page that has moved on to another request are dropped.
 */
public final class ChapterLoadCallback extends ResultCallback2 {
    public final PageController bridge;
    public final PageLoader loader;
    public final byte kind;
    /**
     * The page's request id when the chapter was asked for.
     */
    public final int requestId;

    public ChapterLoadCallback(final PageController bridge, final PageLoader loader, final byte kind) {
        super(bridge.reader.getServiceHandler().getSerialAccessor(0),
                (Handler) bridge.reader.getServiceHandler().handler);
        this.bridge = bridge;
        this.loader = loader;
        this.kind = kind;
        this.requestId = loader.requestId;
    }

    private boolean isCurrent() {
        return bridge.findView(requestId) == loader && !bridge.isUnavailable(loader);
    }

    @Override
    public final void onUpdate(final Bundle result) {
        if (!isCurrent()) {
            return;
        }
        final String content = result != null ? result.getString("chapterContent") : null;
        if (result != null && result.getBoolean("outOfMemory")) {
            bridge.showError(new OutOfMemoryNotice(bridge.reader, content != null ? content.length() : 0), true,
                    R.string.kpw_ebook_activity_message_outOfMemoryFailure);
            return;
        }
        if (content == null) {
            PageController.showLoadFailure(bridge, null, loader.fullRefresh, 4);
            return;
        }
        final String toastMessage = result.getString("toastMessage");
        if (toastMessage != null) {
            Toast.makeText(bridge.reader, toastMessage, Toast.LENGTH_LONG).show();
        }
        loader.pageData = content;
        // Loads the chapter into the page, as a resumed load does.
        loader.resumeLoading(false, false, true);
    }

    @Override
    public final void onError(final Throwable error) {
        if (isCurrent()) {
            PageController.showLoadFailure(bridge, error, loader.fullRefresh, 4);
        }
    }
}
