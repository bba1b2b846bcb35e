/*
 * Dialog for choosing a sort field and a direction. Clicks on the direction row go to a
 * ButtonClickListener, and clicks on list items go to a SortOptionClickListener. setAscending
 * shows the matching arrow and label. Canceling while the dialog is showing notifies
 * onSortListener; dismissing while it is showing detaches the list adapter and drops options.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kpw.ebook0.R;

public final class SortDialog extends BaseDialog
{
	public final ImageView mSortAsc;
	public final ImageView mSortDesc;
	public final ListView mSortOptions;
	public final TextView mSortDirection;
	public final String mSortOrder;
	public ArrayList options;
	public OnSortListener onSortListener;

	public SortDialog(HostActivity activity, int theme, String mSortOrder)
	{
		super(activity, theme, 0, false);

		this.mSortOrder = mSortOrder;

		setContentView(R.layout.kpw_ebook_internal_sort_dialog);

		// A touch outside the dialog calls cancel, which runs the override below.
		setCanceledOnTouchOutside(true);

		((LinearLayout) findViewById(R.id.sortDir)).setOnClickListener(new ButtonClickListener(
			this, (byte) 4));

		View v;
		v = findViewById(R.id.sortDirLabel);
		// Each view lookup is null-checked, so a missing id fails in the constructor rather than
		// on first use.
		v.getClass();
		mSortDirection = (TextView) v;

		v = findViewById(R.id.sortAsc);
		v.getClass();
		mSortAsc = (ImageView) v;

		v = findViewById(R.id.sortDesc);
		v.getClass();
		mSortDesc = (ImageView) v;

		v = findViewById(R.id.sortOptions);
		v.getClass();
		mSortOptions = (ListView) v;
		mSortOptions.setOnItemClickListener(new SortOptionClickListener(this));
	}

	@Override
	public final void cancel()
	{
		// The isShowing check means cancelling a dialog that is not showing does not report
		// onSortCanceled.
		if (onSortListener != null && isShowing())
		{
			onSortListener.getClass();

			onSortListener.onSortCanceled();
		}

		super.cancel();
	}

	@Override
	public final void dismiss()
	{
		if (isShowing())
		{
			ListView view = mSortOptions;
			if (view == null)
			{
				DocumentStorageUtils.throwUninitialized("mSortOptions");
				throw null;
			}
			// The list and its options are released only when the dialog was showing.
			view.setAdapter(null);
			this.options = null;
		}
		super.dismiss();
	}

	public final void setAscending(boolean ascending)
	{
		ImageView asc = mSortAsc;
		if (asc == null)
		{
			DocumentStorageUtils.throwUninitialized("mSortAsc");
			throw null;
		}
		asc.setVisibility(ascending ? View.VISIBLE : View.GONE);

		ImageView desc = mSortDesc;
		if (desc == null)
		{
			DocumentStorageUtils.throwUninitialized("mSortDesc");
			throw null;
		}
		desc.setVisibility(ascending ? View.GONE : View.VISIBLE);

		TextView label = mSortDirection;
		if (label == null)
		{
			DocumentStorageUtils.throwUninitialized("mSortDirection");
			throw null;
		}

		// Index 0 of the sortOrderCamel array is the ascending label and index 1 the descending
		// label.
		label.setText(getContext().getResources()
		                           .getStringArray(R.array.kpw_ebook_activity_label_sortOrderCamel)
		                           [ascending ? 0 : 1]);
	}
}
