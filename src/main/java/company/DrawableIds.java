package company;

import kpw.ebook0.R;

/**
 * Drawable resources of the company details shown in an about box.
 */
public final class DrawableIds {
    public static final int companyLogo = R.drawable.kpw_ebook_logo;

    private DrawableIds() {
    }
}
