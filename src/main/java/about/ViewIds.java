package about;

import kpw.ebook0.R;

/**
 * View ids of an about box layout.
 */
public final class ViewIds {
    public static final int aboutBox = R.id.aboutBox;

    private ViewIds() {
    }
}
