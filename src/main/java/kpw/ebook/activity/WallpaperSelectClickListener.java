/*
 * Shows a list dialog of wallpaper options read from a string resource array, and passes in the
 * host fragment's current wallpaper mode. The dialog has autoDismiss set and uses the request key
 * "setWallpaperSelect".
 */
package kpw.ebook.activity;

import android.view.View;

import kpw.ebook0.R;

import unnamed.BaseDialogFragment;
import unnamed.ColourUtils;
import unnamed.ViewCallback;

public final class WallpaperSelectClickListener
	implements ViewCallback
{

	public final ELibrarySettings.LibrarySettingsFragment host;

	public WallpaperSelectClickListener(ELibrarySettings.LibrarySettingsFragment i)
	{
		super();
		host = i;
	}

	@Override
	public final void onViewChanged(View i)
	{
		ELibrarySettings contEle = (ELibrarySettings)host.getHostActivity();
		assert contEle != null;
		String wallpaperOptions[] = contEle.getResources().getStringArray(R.array.kpw_ebook_activity_label_setWallpaperOptions);
		assert wallpaperOptions != null;

		String as[] = wallpaperOptions;
		// Only labels are given: the values argument is null and the current mode fills the last
		// argument.
		BaseDialogFragment setWall = ColourUtils.newListDialog(null, as, host.getWallpaperMode());
		setWall.autoDismiss = true;
		setWall.requestKey = "setWallpaperSelect";
		setWall.showDialog(contEle);
	}
}
