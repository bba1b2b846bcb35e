package unnamed;

import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;

import kpw.ebook.activity.EPubReader;

/**
 * Scroll listener of a reader page's WebView. In vertical mode, where the user scrolls the view
 * itself, the page's position follows the scroll and, for the page on screen, so does the screen
 * label (one screen per view height). Paged mode moves the view only through the reader.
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
        PageController controller = this.loader.bridge;
        EPubReader reader = controller.reader;
        if (!reader.scrollVertical) {
            return;
        }
        Point position = this.loader.position;
        position.set(scrollX, scrollY);
        int height = this.webView.getHeight();
        if (controller.getActiveView() != this.loader || height <= 0) {
            return;
        }
        int screen = scrollY / height + 1;
        if (screen != reader.currentScreen) {
            reader.currentScreen = screen;
            reader.updatePageLabels(this.loader.pageIndex, false);
        }
    }
}
