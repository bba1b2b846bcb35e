package unnamed;

import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;

/**
 * Scroll listener of a reader page's WebView. In paged mode the view stays on the page the reader
 * put it on (PageLoader.position), so a scroll the WebView makes on its own (focus, selection) is
 * undone; in vertical mode the reader follows the view, so the position records the scroll.
 */
public final class ScrollListener implements View.OnScrollChangeListener {
    public final PageLoader loader;
    public final WebView webView;

    public ScrollListener(PageLoader loader, WebView webView) {
        this.loader = loader;
        this.webView = webView;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Point position = this.loader.position;
        if (this.loader.bridge.reader.scrollVertical) {
            position.set(scrollX, scrollY);
        } else if (scrollX != position.x || scrollY != position.y) {
            this.webView.scrollTo(position.x, position.y);
        }
    }
}
