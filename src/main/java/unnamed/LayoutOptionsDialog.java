/*
 * Dialog fragment for the library's layout options. It shows list and grid buttons and four
 * grouping buttons, marks the current choices, and on a tap reports a changed one to the host
 * activity and closes. mViewMode and mGroupIndex hold the current choices; they are saved in
 * onSaveInstanceState and read back in onCreateDialog before the buttons are marked.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import kpw.ebook0.R;

/**
 * The library's layout options: list or grid view (0 or 1) and the grouping index (0 none, 1
 * subject, 2 series, 3 creator); a choice goes to the host activity (a LayoutOptionsListener).
 */
public final class LayoutOptionsDialog extends BaseDialogFragment {
    public final String dialogTag = "kpw.ebook.view.LayoutOptionsDialog";
    public int mViewMode;
    public int mGroupIndex;

    @Override
    public final String getDialogTag() {
        return dialogTag;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("viewMode", mViewMode);
        outState.putInt("groupIndex", mGroupIndex);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Restored values win over what the fields held; on first creation the fields keep their
        // current values.
        if (savedInstanceState != null) {
            mViewMode = savedInstanceState.getInt("viewMode");
            mGroupIndex = savedInstanceState.getInt("groupIndex");
        }
        final HostActivity activity = requireHostActivity();
        final View content = activity.getLayoutInflater().inflate(R.layout.kpw_ebook_internal_display, null);
        final int[] viewIds = new int[] { R.id.listButton, R.id.gridButton };
        // A button's index in viewIds is its view mode: listButton gives 0, gridButton 1. The tap
        // passes -1 for grouping, so only the view mode can be reported.
        for (int i = 0; i < viewIds.length; i++) {
            final int viewMode = i;
            final ImageButton button = (ImageButton) content.findViewById(viewIds[i]);
            button.setSelected(viewMode == mViewMode);
            button.setOnClickListener(v -> choose(viewMode, -1));
        }
        // Likewise the index in groupIds is the grouping, from noneButton 0 through authorButton
        // 3.
        final int[] groupIds = new int[] { R.id.noneButton, R.id.tagButton, R.id.seriesButton, R.id.authorButton };
        for (int i = 0; i < groupIds.length; i++) {
            final int groupIndex = i;
            final ImageButton button = (ImageButton) content.findViewById(groupIds[i]);
            button.setSelected(groupIndex == mGroupIndex);
            button.setOnClickListener(v -> choose(-1, groupIndex));
        }
        content.findViewById(R.id.cancelButton).setOnClickListener(v -> dismiss());
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, resolveTheme(activity));
        builder.setView(content);
        return builder.create();
    }

    /** Reports a changed view mode or grouping (-1 for the one not chosen), then closes. */
    public final void choose(final int viewMode, final int groupIndex) {
        final FragmentActivity activity = getActivity();
        // Without a listener host the choice is dropped and the dialog just closes.
        if (activity instanceof LayoutOptionsListener) {
            final LayoutOptionsListener listener = (LayoutOptionsListener) activity;
            // A tap on the already selected button reports nothing but still closes; with
            // mViewMode 1, a tap on gridButton only dismisses.
            if (viewMode >= 0 && viewMode != mViewMode) {
                listener.onViewModeChanged(viewMode, dialogTag);
            }
            if (groupIndex >= 0 && groupIndex != mGroupIndex) {
                listener.onGroupingChanged(groupIndex, dialogTag);
            }
        }
        dismiss();
    }
}
