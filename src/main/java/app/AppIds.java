package app;

import kpw.ebook0.R;

/**
 * String resource of the application's name.
 */
public final class AppIds {
    public static final int appName = R.string.app_name;

    private AppIds() {
    }
}
