/*
 * Holds the about box's string resource ids as static final ints taken from the R class. The help
 * links come in five url and title pairs, first to fifth, and each url constant goes with the
 * title constant just below it.
 */
package company;

import kpw.ebook0.R;

/**
 * String resources of the company details and help links shown in an about box.
 */
public final class StringIds {
    public static final int companyName = R.string.kpw_ebook_about_companyName;
    public static final int companyEmail = R.string.kpw_ebook_about_companyEmail;
    public static final int companyWebsite = R.string.kpw_ebook_about_companyWebsite;
    public static final int copyright = R.string.kpw_ebook_about_copyright;
    /** Description with the application name as {0}. */
    public static final int descriptionFormat = R.string.kpw_ebook_about_descriptionPrefix_long;
    public static final int firstLinkUrl = R.string.kpw_ebook_about_eLibrary_infoLink;
    public static final int firstLinkTitle = R.string.kpw_ebook_about_infoLabel;
    public static final int secondLinkUrl = R.string.kpw_ebook_about_eLibrary_userGuideLink;
    public static final int secondLinkTitle = R.string.kpw_ebook_about_userGuideLabel;
    public static final int thirdLinkUrl = R.string.kpw_ebook_about_eLibrary_setupLink;
    public static final int thirdLinkTitle = R.string.kpw_ebook_about_setupLabel;
    public static final int fourthLinkUrl = R.string.kpw_ebook_about_eLibrary_supportLink;
    public static final int fourthLinkTitle = R.string.kpw_ebook_about_supportLabel;
    public static final int fifthLinkUrl = R.string.kpw_ebook_about_videoLink;
    public static final int fifthLinkTitle = R.string.kpw_ebook_about_videoLabel;

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private StringIds() {
    }
}
