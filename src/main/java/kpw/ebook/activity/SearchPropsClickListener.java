/*
 * Opens a two-list chooser for the "searchProps" setting and offers only coverFields.
 * buildUnselectedProps gets the flattened fields, and getPropsFor gives the current selection. The
 * dialog shows a default button.
 */
package kpw.ebook.activity;

import android.view.View;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.MultiRoleHelper;
import unnamed.SlushBucketDialogFragment;
import unnamed.ViewCallback;

public final class SearchPropsClickListener
	implements ViewCallback
{

	public final ELibrarySettings.LibrarySettingsFragment host;

	public SearchPropsClickListener(ELibrarySettings.LibrarySettingsFragment i)
	{
		super();
		host = i;
	}

	@Override
	public final void onViewChanged(View v)
	{
		String listProperty = "searchProps";

		String stringlist[][] = new String[][] {
			MultiRoleHelper.coverFields
		};

		ArrayList arraylist = ELibrarySettings.LibrarySettingsFragment.flattenArrays(stringlist);
		ArrayList arraylist1 = host.buildUnselectedProps(arraylist);
		ArrayList selectedProp = host.getPropsFor(listProperty);
		SlushBucketDialogFragment sb = new SlushBucketDialogFragment();
		sb.setChoiceState(R.string.kpw_ebook_activity_label_searchPropsTitle, null, arraylist1, selectedProp, true);
		sb.showDefaultButton = true;
		// The request key is the same "searchProps" string that getPropsFor was given, so the
		// result refers to that setting.
		sb.requestKey = listProperty;
		ELibrarySettings act = (ELibrarySettings)host.getHostActivity();
		assert act != null;
		sb.showDialog(act);
	}
}
