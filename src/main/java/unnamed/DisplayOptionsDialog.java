/*
 * A dialog fragment that builds a DisplayOptionsWindow from four fields: column count, night mode,
 * synced night mode and scroll mode. onCreateDialog first restores the fields from a saved bundle.
 * It then folds them into the window's pageMode and nightMode codes and calls updateViews.
 * onSaveInstanceState reads the choices back from the live window when there is one, and from the
 * fields otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import kpw.ebook.activity.EPubReader;

public final class DisplayOptionsDialog extends BaseDialogFragment {
    public final String dialogTag = "kpw.ebook.view.ReaderDisplayOptionsDialog";
    public int numColumns;
    public final int overlayThemeResId;
    public boolean isNightMode;
    public boolean isSyncNightMode;
    public boolean scrollMode;

    public final int themeResId;
    /** The window's maximum width in dp; 0 keeps the theme's width. */
    public final int defaultStyle = 0;

    public DisplayOptionsDialog() {
        int i = kpw.ebook0.R.style.kpw_ebook_displayDialog;
        this.themeResId = i;
        this.overlayThemeResId = kpw.ebook0.R.style.kpw_ebook_displayDialog_overlay;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // this.dialog is cast to the window built in onCreateDialog; while it exists, its current
        // codes win over the fields, so choices made in the window are the ones saved.
        DisplayOptionsWindow optionsWindow = (DisplayOptionsWindow) this.dialog;
        bundle.putInt("numColumns", optionsWindow != null ? optionsWindow.pageMode : this.numColumns);
        // Each flag is true only for its exact code, so at most one of the two night flags is
        // saved as true.
        bundle.putBoolean("isNightMode", optionsWindow != null ? optionsWindow.nightMode == 1 : this.isNightMode);
        bundle.putBoolean("isSyncNightMode", optionsWindow != null ? optionsWindow.nightMode == 2 : this.isSyncNightMode);
        // isScroll is true only for pageMode 3; on restore it overrides the column count.
        bundle.putBoolean("isScroll", optionsWindow != null ? optionsWindow.pageMode == 3 : this.scrollMode);
    }

    @Override
    public final String getDialogTag() {
        return this.dialogTag;
    }

    @Override
    public final int getOverlayThemeResId() {
        return this.overlayThemeResId;
    }

    @Override
    public final int getThemeResId() {
        return this.themeResId;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        HostActivity hostActivity = getHostActivity();
        DisplayOptionsWindow optionsWindow = new DisplayOptionsWindow(hostActivity, this.resolveStyle(hostActivity), this.defaultStyle);
        // The bundle is null on first creation, so the caller's field values are used; otherwise
        // the saved values replace them, and this has to happen before the mapping below.
        if (bundle != null) {
            this.numColumns = bundle.getInt("numColumns");
            this.isNightMode = bundle.getBoolean("isNightMode");
            this.isSyncNightMode = bundle.getBoolean("isSyncNightMode");
            this.scrollMode = bundle.getBoolean("isScroll");
        }
        // The reader link is set only for an EPubReader host and is left unset for any other host.
        if (hostActivity instanceof EPubReader) {
            optionsWindow.reader = (EPubReader) hostActivity;
        }
        // Example: scrollMode false with 3 columns gives pageMode 2, with 1 column gives 1, and
        // scrollMode true gives 3 whatever the count.
        int columns = this.numColumns;
        boolean nightMode = this.isNightMode;
        // Sync wins: syncNightMode true gives code 2 even when isNightMode is also true.
        boolean syncNightMode = this.isSyncNightMode;
        // 3 means scrolling; otherwise at most two columns
        optionsWindow.pageMode = this.scrollMode ? 3 : 2 <= columns ? 2 : columns;
        // 0 = day, 1 = night, 2 = synced night mode
        optionsWindow.nightMode = !syncNightMode ? nightMode ? 1 : 0 : 2;
        // updateViews runs only after both codes are set, so the views show the restored state.
        optionsWindow.updateViews(true);
        return optionsWindow;
    }
}
