/*
 * Builds the full-screen history dialog for the host activity. It picks a dialog style, creates a
 * HistoryDialogBuilder and sets its drag image. It then hands the builder the item list and, when
 * the host is the reader activity, a reader reference.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.ArrayList;

import kpw.ebook.activity.EPubReader;

public final class HistoryDialogFragment extends AbstractEntry {

    public boolean fullscreen;

    public ArrayList items;

    public final String dialogTag;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = getHostActivity();
        int fullScreenDialogStyles = FullScreenDialogStyles.getFullScreenDialogStyle(activity, fullscreen);
        // The builder gets the same tag that getDialogTag returns.
        HistoryDialogBuilder dialog = new HistoryDialogBuilder(activity, fullScreenDialogStyles, dialogTag);
        ImageView dragImage = dialog.mDragImage;
        Context context = dialog.getContext();
        Drawable drawable = null;
        try {
            drawable = context.getDrawable(kpw.ebook0.R.drawable.kpw_ebook_history);
        } catch (Throwable e) {
            // the image stays empty if the drawable cannot be loaded
        }
        dragImage.setImageDrawable(drawable);
        // For any other host, the reader field stays unset.
        if (activity instanceof EPubReader) {
            dialog.reader = (EPubReader) activity;
        }
        // The builder shares this list by reference, and the first entry starts selected.
        ArrayList items = this.items;
        dialog.selectedIndex = 0;
        dialog.entries = items;
        dialog.showNavigation = true;
        dialog.setOnSelectListener(null);
        dialog.setTitleVisible(true);
        return dialog;
    }

    @Override
    public final String getDialogTag() {
        return dialogTag;
    }

    /**
     * Defaults to full screen, so callers may change fullscreen or items before the dialog is
     * created.
     */
    public HistoryDialogFragment() {
        this.dialogTag = "kpw.ebook.view.HistoryDialog";
        this.fullscreen = true;
    }
}
