package about;

import kpw.ebook0.R;

/**
 * Label resources of an about box.
 */
public final class LabelIds {
    /** Label of the version (build) line. */
    public static final int version = R.string.kpw_about_view_buildNum;

    private LabelIds() {
    }
}
