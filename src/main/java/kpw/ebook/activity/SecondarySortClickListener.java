/*
 * Lets the user choose a secondary sort from the host fragment's SortPropertyOptions. With no
 * entries nothing happens. With one entry, its first value and label go straight to
 * showSecondarySortDialog. With more entries, a list dialog opens under the request key
 * "secondarySortSelect".
 */
package kpw.ebook.activity;

import android.view.View;

import java.util.ArrayList;

import unnamed.BaseDialogFragment;
import unnamed.ColourUtils;
import unnamed.ViewCallback;

public final class SecondarySortClickListener
	implements ViewCallback
{

	public final ELibrarySettings.LibrarySettingsFragment host;

	public SecondarySortClickListener(ELibrarySettings.LibrarySettingsFragment i)
	{
		super();
		host = i;
	}

	@Override
	public final void onViewChanged(View i)
	{
		SortPropertyOptions prop = new SortPropertyOptions(host);
		ArrayList arraylist = prop.entries;
		int k = arraylist.size();
		int i1 = 0;
		if(k <= 1)
		{
			// a single option is applied directly without asking
			if(arraylist.size() > 0)
				host.showSecondarySortDialog(prop.getValues()[0], prop.getLabels()[0]);
		} else
		{
			// The values are copied element by element into a new array and given to the dialog
			// with their labels and -1 as the last argument.
			String strings[] = prop.getValues();
			int length = strings.length;
			String args[] = new String[length];
			for(; i1 < length; i1++)
				args[i1] = strings[i1];
			BaseDialogFragment listdialog = ColourUtils.newListDialog(args, prop.getLabels(), -1);
			listdialog.autoDismiss = true;
			listdialog.requestKey = "secondarySortSelect";
			ELibrarySettings act = (ELibrarySettings)host.getHostActivity();
			assert act != null;
			listdialog.showDialog(act);
		}
	}
}
