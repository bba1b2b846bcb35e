/*
 * Opens a two-list chooser for the "sortProps" setting and offers only coverFields, like the
 * search chooser. buildUnselectedProps receives the flattened fields, and getPropsFor gives the
 * current sort selection. The dialog has a default button and reports back under the request key
 * "sortProps".
 */
package kpw.ebook.activity;

import android.view.View;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.MultiRoleHelper;
import unnamed.SlushBucketDialogFragment;
import unnamed.ViewCallback;

public final class SortPropsClickListener
	implements ViewCallback
{

	public final ELibrarySettings.LibrarySettingsFragment host;

	public SortPropsClickListener(ELibrarySettings.LibrarySettingsFragment i)
	{
		super();
		host = i;
	}

	@Override
	public final void onViewChanged(View i)
	{
		String listProperty = "sortProps";
		String stringlist[][] = new String[][] {
			MultiRoleHelper.coverFields
		};

		// flattenArrays turns the one-element array of field arrays into a single list.
		ArrayList params = ELibrarySettings.LibrarySettingsFragment.flattenArrays(stringlist);
		ArrayList arraylist = host.buildUnselectedProps(params);
		ArrayList selectProp = host.getPropsFor(listProperty);
		SlushBucketDialogFragment sbf = new SlushBucketDialogFragment();
		sbf.setChoiceState(R.string.kpw_ebook_activity_label_sortPropsTitle, null, arraylist, selectProp, true);
		sbf.showDefaultButton = true;
		sbf.requestKey = listProperty;
		ELibrarySettings hostAct = (ELibrarySettings)host.getHostActivity();
		assert hostAct != null;
		sbf.showDialog(hostAct);
	}
}
