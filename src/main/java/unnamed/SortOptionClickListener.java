/*
 * Reports the tapped sort option to the dialog's listener, then closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class SortOptionClickListener implements AdapterView.OnItemClickListener {
    public final SortDialog dialog;

    public SortOptionClickListener(SortDialog sortDialog) {
        this.dialog = sortDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long j) {
        OnSortListener listener = this.dialog.onSortListener;
        if (listener != null) {
            String str = this.dialog.mSortOrder;
            ArrayList arrayList = this.dialog.options;
            arrayList.getClass();
            // The option's "name" must be non-null. Ascending is reported as true exactly when
            // mSortAsc is VISIBLE, which is 0.
            String string = ((Bundle) arrayList.get(i)).getString("name");
            string.getClass();
            View view2 = this.dialog.mSortAsc;
            if (view2 != null) {
                listener.onSortSelected(str, string, view2.getVisibility() == 0);
            } else {
                // A null mSortAsc makes this throw, so the dialog is not dismissed.
                DocumentStorageUtils.throwUninitialized("mSortAsc");
                throw null;
            }
        }
        // Runs even when no listener is set.
        this.dialog.dismiss();
    }
}
