/*
 * Opens a two-list chooser for the library's "listProps" setting. The unselected side is built by
 * buildUnselectedProps from coverFields and bookFieldNames, flattened into one list. The selected
 * side comes from getPropsFor. The dialog has a default button.
 */
package kpw.ebook.activity;

import android.view.View;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.MultiRoleHelper;
import unnamed.SlushBucketDialogFragment;
import unnamed.ViewCallback;

public final class InfoPropsClickListener
	implements ViewCallback
{

	public final ELibrarySettings.LibrarySettingsFragment host;

	public InfoPropsClickListener(ELibrarySettings.LibrarySettingsFragment i)
	{
		super();
		host = i;
	}

	@Override
	public final void onViewChanged(View i)
	{
		String listProperty = "listProps";
		String[][] stringlist = new String[][] {
			MultiRoleHelper.coverFields, MultiRoleHelper.bookFieldNames
		};
		// Unlike the search and sort choosers, two field arrays are flattened here, so book fields
		// are offered as well as cover fields.
		ArrayList flatList = ELibrarySettings.LibrarySettingsFragment.flattenArrays(stringlist);

		ArrayList unselectProp = host.buildUnselectedProps(flatList);
		ArrayList selectProp = host.getPropsFor(listProperty);
		SlushBucketDialogFragment sbdf = new SlushBucketDialogFragment();
		sbdf.setChoiceState(R.string.kpw_ebook_activity_label_infoPropsTitle, null, unselectProp, selectProp, true);
		sbdf.showDefaultButton = true;
		// The request key is the same setting name that was used to read the current selection.
		sbdf.requestKey = listProperty;
		ELibrarySettings act = (ELibrarySettings)host.getHostActivity();
		assert act != null;
		sbdf.showDialog(act);
	}

}
