/*
 * Fragment that builds a full-screen search dialog and fills it with the search state kept in its
 * own fields. onCreateDialog picks the style from the cancelable flag, sets the drag image icon,
 * and links the dialog to the host when the host is an EPubReader. It then copies the text, the
 * case flag and the index range, and adds a result array sized by resultCount. The dialog starts
 * with its controls disabled and with a view task posted to the main handler.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import kpw.ebook.activity.EPubReader;

public final class SearchDialogFragment extends AbstractEntry {
    public boolean caseSensitive;
    public boolean cancelable;
    public int endIndex;
    public String searchText;
    public int resultCount;
    public int startIndex;
    public final String dialogName;

    public SearchDialogFragment() {
        this.dialogName = "kpw.ebook.view.SearchDialog";
        this.cancelable = true;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = requireHostActivity();
        int fullScreenDialogStyle = FullScreenDialogStyles.getFullScreenDialogStyle(activity, this.cancelable);
        SearchDialog searchDialog = new SearchDialog(activity, fullScreenDialogStyle, this.dialogName);
        ImageView imageView = searchDialog.dragImage;
        // The drag image must exist once the dialog is built; otherwise an uninitialized-property
        // error is raised.
        if (imageView == null) {
            DocumentStorageUtils.throwUninitialized("mDragImage");
            throw null;
        }
        Context windowContext = searchDialog.getContext();
        windowContext.getClass();
        Drawable icon = null;
        // Any failure while loading the icon leaves it null, so the image is cleared instead of
        // the dialog failing.
        try {
            icon = windowContext.getDrawable(kpw.ebook0.R.drawable.kpw_ebook_search);
        } catch (Throwable ignored) {}
        imageView.setImageDrawable(icon);
        searchDialog.initialize();
        if (activity instanceof EPubReader) {
            searchDialog.reader = (EPubReader) activity;
        }
        String text = this.searchText;
        // searchText must be set before the dialog is created; a null value fails here.
        text.getClass();
        boolean caseSensitive = this.caseSensitive;
        int startIndex = this.startIndex;
        int endIndex = this.endIndex;
        int resultCount = this.resultCount;
        searchDialog.initialize();
        searchDialog.searchText = text;
        searchDialog.caseSensitive = caseSensitive;
        searchDialog.startIndex = startIndex;
        searchDialog.endIndex = endIndex;
        // One Boolean slot per expected result, each null until it is filled.
        searchDialog.results = new Boolean[resultCount];
        searchDialog.started = true;
        searchDialog.refreshResults(null);
        searchDialog.setControlsEnabled(false);
        // The task is posted rather than run directly, so it runs after this method returns.
        TextCleaner.mainHandler.post(new ViewTask(searchDialog, (byte) 18));
        return searchDialog;
    }

    @Override
    public final String getDialogTag() {
        return this.dialogName;
    }
}
