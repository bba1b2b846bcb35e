/*
 * Handles results requested while the export folder picker is open, and reopens the picker with
 * roots and a start path. Results are dropped once the activity's service handler is closed. They
 * are also dropped when the bundle is null, the picker is not ready, or the request key is not
 * "exportFilePicker". Errors show the activity's load-error message.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.FilePickerDialog;
import unnamed.DocumentStorageUtils;
import unnamed.ResultCallback2;
import unnamed.TabbedActivity;
import unnamed.WorkerParams;

public final class ExportFilePickerReceiver
	extends ResultCallback2
{

	public final EPubReaderSettings.SyncSettingsFragment settings;
	public final String requestKey;
	public final FilePickerDialog picker;

	public ExportFilePickerReceiver(EPubReaderSettings.SyncSettingsFragment a, String s, FilePickerDialog fd)
	{
		super(((EPubReaderSettings)a.getHostActivity()).getServiceHandler().nextId(0), (Handler)((EPubReaderSettings)a.getHostActivity()).getServiceHandler().handler);
		settings = a;
		requestKey = s;
		picker = fd;
	}

	@Override
	public final void onError(Throwable th)
	{
		EPubReaderSettings act = (EPubReaderSettings)settings.getHostActivity();
		assert act != null;
		if(!act.getServiceHandler().closed)
		{
			EPubReaderSettings host = (EPubReaderSettings)settings.getHostActivity();
			assert host != null;
			host.showLoadError(R.string.kpw_util_activity_message_loadError, th);
		}
	}

	@Override
	public final void onUpdate(Bundle bundle)
	{
		EPubReaderSettings act = (EPubReaderSettings)settings.getHostActivity();
		assert act != null;
		if(!act.getServiceHandler().closed)
		{
			// Skipped when there is no result bundle or the picker is not ready.
			if(bundle != null && picker.ready)
			{
				SettingsRowView srv = null;
				// Only the export picker's key maps to a row; any other key leaves srv null and
				// the update does nothing.
				if(DocumentStorageUtils.objectsEqual(requestKey, "exportFilePicker"))
					srv = settings.exportDirPathRow;
				if(srv != null)
				{
					int startIdx = TabbedActivity.START_INDEX;
					// The start path is built the same way as in ExportClickListener: the row
					// value is normalized, and a non-legacy path is then replaced by its URI
					// string.
					String path = WorkerParams.normalizePath(srv.getStringValue(), true);
					assert path != null;
					boolean isLegPath = DocumentStorageUtils.isLegacyPath(act, path);
					if(!isLegPath)
					{
						String uriStr = DocumentStorageUtils.getUriForPath(act, path, true).toString();
						assert uriStr != null;
						path = uriStr;
					}
					// Unlike the first open, the roots here are listed from this result bundle.
					picker.openWithRoots(path, settings.listExportRoots(bundle));
				}
			}
		}
	}
}
