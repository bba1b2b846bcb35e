/*
 * Opens a number picker from 0 to 50 for the wallpaper zoom row. The picker starts at the row's
 * trimmed numeric value, or at an SDK-dependent default when the row is blank.
 */
package kpw.ebook.activity;

import android.os.Build;
import android.view.View;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.NumberPickerDialogFragment;
import unnamed.StringUtils;
import unnamed.ViewCallback;

public final class WallpaperZoomClickListener
	implements ViewCallback
{

	public final ELibrarySettings.LibrarySettingsFragment host;

	public WallpaperZoomClickListener(ELibrarySettings.LibrarySettingsFragment i)
	{
		super();
		host = i;
	}

	@Override
	public final void onViewChanged(View i)
	{
		SettingsRowView zoomRow = host.wallpaperZoomRow;
		assert zoomRow != null;
		String zoomStr = zoomRow.getStringValue();
		int curZoom;
		boolean foundDigit = false;
		int start;
		int end;
		// skip leading and trailing characters up to ' '
		for(start = 0,
			end = zoomStr.length() - 1;
					start <= end;)
		{
			// Until the first non-blank character is found the start index advances; after that
			// the end index moves back. So " 12 " ends with start 1 and end 2, and an all-blank
			// string ends with start past end.
			char endDigit = zoomStr.charAt(!foundDigit ? start : end);
			boolean match = endDigit <= ' ';
			if(!foundDigit)
			{
				if(!match)
				{
					foundDigit = true;
				} else
				{
					start++;
				}
			} else
			{
				if(!match)
				{
					break;
				}
				end--;
			}
		}
		String trimStr = StringUtils.trimRange(end, 1, start, zoomStr);
		String dialogTitle = host.requireHostContext().getString(R.string.kpw_ebook_dialog_label_wallpaperZoom);
		int minZoom = 0;
		int maxZoom = 50;
		// A blank value falls back to 9 on SDK 30 and up and to 0 below that; a non-numeric value
		// makes parseInt throw NumberFormatException.
		if(trimStr.length() > 0)
		{
			curZoom = Integer.parseInt(trimStr);
		} else
		{
			int sdk = Build.VERSION.SDK_INT;
			int defZoom = 0;
			if(sdk >= 30)
				defZoom = 9;
			curZoom = defZoom;
		}
		NumberPickerDialogFragment npf = new NumberPickerDialogFragment();
		npf.title = dialogTitle;
		npf.min = minZoom;
		npf.max = maxZoom;
		npf.value = curZoom;
		npf.showSlider = null;
		ELibrarySettings act = (ELibrarySettings)host.getHostActivity();
		assert act != null;
		npf.showDialog(act);
	}
}
