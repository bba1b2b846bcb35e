/*
 * Builds the sort dialog from a list of property bundles, a current property name and a direction.
 * It keeps these three and the cancelable flag across recreation through the saved instance state.
 * onCreateDialog first restores the fields from a saved bundle, then fills the dialog's list with
 * display names and checks the row whose name matches the current property. The dialog reports
 * back through onSortSelected and onSortCanceled, which pass the result on only when the host
 * activity implements SortDialogListener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Dialog fragment of the library's sort dialog: lists the sort properties with the current one
 * checked, and hands the chosen property and direction to the host activity (a SortDialogListener).
 */
public final class SortDialogFragment extends BaseDialogFragment implements OnSortListener {
    public boolean mCancelable;
    /**
     * The sort property bundles ("name", and the label's "displayName"), in the order shown.
     */
    public ArrayList mSortList;
    public String mSortProp;
    public boolean mSortAsc;

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("sortCancelable", mCancelable);
        outState.putParcelableArrayList("sortList", mSortList);
        outState.putString("sortProp", mSortProp);
        // While the dialog exists, its arrows hold the direction the user set.
        final SortDialog dlg = (SortDialog) dialog;
        outState.putBoolean("sortAsc", dlg != null ? dlg.mSortAsc.getVisibility() == View.VISIBLE : mSortAsc);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Without saved state, the fields are used as set before the dialog is created; mSortList
        // must then be non-null, since the loop below reads its size.
        if (savedInstanceState != null) {
            mCancelable = savedInstanceState.getBoolean("sortCancelable");
            mSortList = savedInstanceState.getParcelableArrayList("sortList");
            mSortProp = savedInstanceState.getString("sortProp");
            mSortAsc = savedInstanceState.getBoolean("sortAsc");
        }
        cancelable = mCancelable;
        final HostActivity activity = requireHostActivity();
        final SortDialog dlg = new SortDialog(activity, resolveTheme(activity), tag);
        final ArrayList labels = new ArrayList();
        int checked = -1;

        // Labels follow the order of mSortList, so row i maps back to bundle i; with a null
        // mSortProp or no match, checked stays -1 and no row is checked.
        for (int i = 0, n = mSortList.size(); i < n; ++i) {
            final Bundle prop = (Bundle) mSortList.get(i);
            labels.add(BookMetadataHelper.getDisplayName(prop));
            if (mSortProp != null && mSortProp.equals(prop.getString("name"))) {
                checked = i;
            }
        }
        dlg.options = mSortList;
        final ListView list = dlg.mSortOptions;
        list.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        dlg.setAscending(mSortAsc);
        // Registering this fragment sends the dialog's choice and its cancel to the two callbacks
        // below.
        dlg.onSortListener = this;
        return dlg;
    }

    @Override
    public final void onSortSelected(final String key, final String prop, final boolean ascending) {
        final HostActivity activity = getHostActivity();
        if (activity instanceof SortDialogListener) {
            ((SortDialogListener) activity).onQueryChange(key, prop, ascending);
        }
    }

    @Override
    public final void onSortCanceled() {
        final HostActivity activity = getHostActivity();
        if (activity instanceof SortDialogListener) {
            ((SortDialogListener) activity).onDialogCancelled();
        }
    }
}
