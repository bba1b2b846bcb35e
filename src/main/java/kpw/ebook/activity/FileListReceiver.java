/*
 * Handles a file-list result for the export files tab: any update reloads the export files
 * whatever the bundle holds, and an error shows the load-error message. Both are ignored once the
 * service handler is closed.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;

import unnamed.ResultCallback2;

public final class FileListReceiver
	extends ResultCallback2
{

	public final AppFiles.ExportFilesTab host;

	public FileListReceiver(AppFiles.ExportFilesTab v)
	{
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
			host.reloadExportFiles();
	}
}
