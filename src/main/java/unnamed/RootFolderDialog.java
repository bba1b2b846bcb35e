/*
 * A dialog fragment whose dialog is a RootFolderBuilder listing root folders, with the item list
 * kept across recreation. onSaveInstanceState stores the builder's current items, or else the
 * previously restored ones, under "rootItems". onCreateDialog reads them back and hands them, with
 * the read-only flag, selection and click handler, to a new builder.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public final class RootFolderDialog extends BaseDialogFragment
{

	/**
	 * Set once items have been restored from saved state. It is passed to setRootItems together
	 * with the array, which is null on a fresh start.
	 */
	public boolean hasSavedItems;

	public Bundle[] savedRootItems;

	/** Path ("itemPath") of the root to check when the list shows; null checks none. */
	public String selection;

	/** Whether the roots are only listed, without adding or removing one. */
	public boolean readOnly;

	public final String dialogTag;


	public RootFolderDialog()
	{
		dialogTag = "kpw.ebook.view.RootFolderDialog";
	}


	@Override
	public final String getDialogTag()
	{
		return dialogTag;
	}


	@Override
	public final void onSaveInstanceState(Bundle aOutState)
	{
		super.onSaveInstanceState(aOutState);
		Bundle[] rootItems = null;
		RootFolderBuilder builder = (RootFolderBuilder)this.dialog;
		if (builder != null)
		{
			ArrayList<Bundle> bundles = builder.rootItems;
			if (bundles != null)
				rootItems = bundles.toArray(new Bundle[] {});
		}
		// Falls back to the restored array when there is no builder or no item list yet, so
		// restored items survive another save.
		if (rootItems == null)
			rootItems = this.savedRootItems;
		aOutState.putParcelableArray("rootItems", rootItems);
	}


	@Override
	public final Dialog onCreateDialog(Bundle aSavedInstanceState)
	{
		HostActivity activity = getHostActivity();
		RootFolderBuilder mOwner = new RootFolderBuilder(activity, createStyle(activity), this.options);
		if (aSavedInstanceState != null)
		{
			Parcelable[] parcelables = BundleUtils.getParcelableArray(aSavedInstanceState, "rootItems");
			// Copied into a Bundle[] because the array comes back as Parcelable[]. An element that
			// is not a Bundle would throw ArrayStoreException.
			this.savedRootItems = Arrays.copyOf(parcelables, parcelables.length, Bundle[].class);
			this.hasSavedItems = true;
		}
		if (activity instanceof ResourceCallback)
			mOwner.listener = (ResourceCallback)activity;
		mOwner.clickHandler = new ClickHandler(this, (byte)8);
		mOwner.setReadOnly(this.readOnly);
		mOwner.selection = this.selection;
		mOwner.setRootItems(this.savedRootItems, this.hasSavedItems);
		if (aSavedInstanceState != null)
			mOwner.restored = true;
		return mOwner;
	}


}
