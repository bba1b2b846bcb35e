/*
 * Applies a configuration result to the export files tab. Nothing happens once the tab's service
 * handler is closed. A non-null bundle sets the tab's list limit, export directory label and
 * directory path, and then reloads the file list. A null bundle or an error shows the load-error
 * message instead.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;

import java.text.MessageFormat;

import kpw.ebook0.R;

import unnamed.AndroidUtils;
import unnamed.ResultCallback2;
import unnamed.StringUtils;

public final class ConfigLoadReceiver
	extends ResultCallback2
{

	public final AppFiles.ExportFilesTab host;

	public ConfigLoadReceiver(AppFiles.ExportFilesTab v)
	{
		// The callback is registered under an id taken from the tab's service handler and bound to
		// that handler's Handler.
		super(v.getServiceHandler().nextId(0), (Handler)v.getServiceHandler().handler);
		host = v;
	}

	@Override
	public final void onError(Throwable th)
	{
		if(!host.getServiceHandler().closed)
			host.showLoadError(R.string.kpw_util_activity_message_loadError, th);
	}

	@Override
	public final void onUpdate(Bundle bundle)
	{
		if(!host.getServiceHandler().closed)
		{
			Integer noLimit = null;
			if(bundle != null)
			{
				BaseBundle libConfig = bundle.getBundle("libConfig");
				if(libConfig != null)
				{
					int curLimit = libConfig.getInt("listLimit");
					// A positive listLimit is kept, so 200 stays 200, while zero or a negative
					// value stores null; without libConfig the current loaderId is left unchanged.
					host.loaderId = curLimit > 0 ? Integer.valueOf(curLimit) : noLimit;
				}
				BaseBundle readerConfig = bundle.getBundle("readerConfig");
				assert readerConfig != null;

				Context appCtx = host.requireAppContext();
				String s;
				// With storage available the label is the base directory plus "/export"; otherwise
				// it is the fixed path with the package name filled in, so package a.b gives
				// /mnt/sdcard/Android/data/a.b/files/export.
				if(AndroidUtils.isExternalStorageAvailable(1, true))
				{
					s = StringUtils.concat(AndroidUtils.getBaseDirectory(appCtx, 1).getPath(), "/export");
				} else
				{
					s = MessageFormat.format("/mnt/sdcard/Android/data/{0}/files/export", appCtx.getPackageName());
					assert s != null;
				}
				host.exportDirLabel = s;

				host.updateDirLabel(readerConfig.getString("exportDirPath"), false);
				host.reloadExportFiles();
				return;
			}
			// Reached only for a null bundle, and no throwable is passed.
			host.showLoadError(R.string.kpw_util_activity_message_loadError, null);
		}
	}
}
