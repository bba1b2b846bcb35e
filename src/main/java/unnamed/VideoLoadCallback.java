package unnamed;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

/**
 * Callback of extracting a video of the book for the reader's page: once extracted, the video is
 * played; when nothing was extracted, the next video of the list is tried.
 */
public final class VideoLoadCallback extends ResultCallback2 {
    public final PageController presenter;
    public final int requestId;
    public final int index;
    public final List videoUrls;

    public VideoLoadCallback(PageController presenter, int requestId, int index, List videoUrls) {
        super(presenter.reader.getServiceInfo().getConnectionId(0), (Handler) presenter.reader.getServiceInfo().handler);
        this.presenter = presenter;
        this.requestId = requestId;
        this.index = index;
        this.videoUrls = videoUrls;
    }

    @Override
    public final void onError(Throwable error) {
        if (!this.presenter.reader.getServiceInfo().closed) {
            EPubReader reader = this.presenter.reader;
            ViewDock dock = reader.getViewDock();
            StringUtils2.showMessage(dock, R.string.kpw_ebook_activity_message_noVideo, dock);
        }
    }

    @Override
    public final void onUpdate(Bundle bundle) {
        // Results for a page that was replaced meanwhile, or after the reader closed, are dropped.
        if (this.presenter.reader.getServiceInfo().closed || this.presenter.findView(this.requestId) == null) {
            return;
        }
        int loadCount = bundle != null ? bundle.getInt("loadCount") : 0;
        this.presenter.playVideo(this.requestId, loadCount > 0 ? this.index : this.index + 1, this.videoUrls);
    }
}
