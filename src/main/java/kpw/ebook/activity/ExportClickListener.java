/*
 * Opens a folder picker for the sync tab's export directory row when the activity's storage drive
 * is available, and shows a snackbar otherwise. With SAF storage the picker gets no roots and no
 * start path. Otherwise it starts at the row's current path, given as a URI string when the path
 * is not a legacy path, with roots from listExportRoots. Both branches use the request key
 * "exportFilePicker", which is the key ExportFilePickerReceiver checks before it refills the
 * picker.
 */
package kpw.ebook.activity;

import android.view.View;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.CustomSnackbar;
import unnamed.FilePickerDialogFragment;
import unnamed.DocumentStorageUtils;
import unnamed.AndroidUtils;
import unnamed.StringUtils;
import unnamed.TabbedActivity;
import unnamed.ViewCallback;
import unnamed.WorkerParams;

public final class ExportClickListener
	implements ViewCallback
{

	public final EPubReaderSettings.SyncSettingsFragment settings;

	public ExportClickListener(EPubReaderSettings.SyncSettingsFragment a)
	{
		super();
		settings = a;
	}

	@Override
	public final void onViewChanged(View view)
	{
		SettingsRowView settingRow = settings.exportDirPathRow;
		FilePickerDialogFragment dialogFragment = null;
		assert settingRow != null;
		EPubReaderSettings epubSettings = (EPubReaderSettings)settings.getHostActivity();
		assert epubSettings != null;

		int driveId = epubSettings.driveId;
		if(AndroidUtils.isExternalStorageAvailable(driveId, true))
		{
			if(DocumentStorageUtils.usesSafStorage(epubSettings))
			{
				dialogFragment = new FilePickerDialogFragment();
				dialogFragment.setPickerOptions(R.drawable.kpw_ebook_export_2, null, null, 1);
			} else
			{
				int startIdx = TabbedActivity.START_INDEX;
				String stringVal = settingRow.getStringValue();
				// The row's stored value is normalized before the legacy check, and a non-legacy
				// path is then replaced by the string form of the URI that getUriForPath returns.
				String path = WorkerParams.normalizePath(stringVal, true);
				assert path != null;
				boolean isLegPath = DocumentStorageUtils.isLegacyPath(epubSettings, path);
				if(!isLegPath)
				{
					String uriStr = DocumentStorageUtils.getUriForPath(epubSettings, path, true).toString();
					assert uriStr != null;
					path = uriStr;
				}
				// Null is passed on this first open, while ExportFilePickerReceiver later passes
				// its result bundle to the same method.
				String[] roots = settings.listExportRoots(null);
				assert roots != null;

				dialogFragment = new FilePickerDialogFragment();
				dialogFragment.setPickerOptions(R.drawable.kpw_ebook_export_2, roots, path, 1);
			}
			FilePickerDialogFragment dialog = dialogFragment;
			dialog.showAddFolderButton = true;
			dialog.requestKey = "exportFilePicker";
			dialog.showDialog(epubSettings);
		} else
		{
			ViewDock dock = epubSettings.getViewDock();
			int[] sty_attrs = CustomSnackbar.SNACKBAR_STYLE_ATTRS;
			// Reached when isExternalStorageAvailable reports false for the activity's driveId.
			StringUtils.showSnackbar(dock, R.string.kpw_ebook_activity_message_syncDeviceInvalid, dock);
		}
	}
}
