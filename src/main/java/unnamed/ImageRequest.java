package unnamed;

import android.widget.ImageView;

/**
 * A pending image load of ImageLoader: the view to fill, the book and the size in dp.
 */
public final class ImageRequest {
    public ImageView view;
    public long bookId;
    public String bookDir;
    public int width;
    public int height;
    public boolean recycleOnly;

    public final ImageView getView() {
        return view;
    }
}
