/*
 * Reports the outcome of a file copy on the export files tab, unless the service handler is
 * already closed. Both a result and an error first clear the tab's selection. A snackbar on the
 * tab's dock then says whether the file was copied or the copy failed.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;
import kpw.util.view.ViewDock;

import unnamed.CustomSnackbar;
import unnamed.ResultCallback2;
import unnamed.StringUtils;

public final class FileCopyReceiver
	extends ResultCallback2
{

	public final AppFiles.ExportFilesTab host;

	public FileCopyReceiver(AppFiles.ExportFilesTab v)
	{
		super(v.getServiceHandler().nextId(0), (Handler)v.getServiceHandler().handler);
		host = v;
	}

	@Override
	public final void onError(Throwable th)
	{
		// On error, the selection is cleared and the copy is shown as failed; the throwable itself is
		// not shown.
		if(!host.getServiceHandler().closed)
		{
			host.clearSelection();
			showResult(false);
		}
	}

	@Override
	public final void onUpdate(Bundle bundle)
	{
		if(!host.getServiceHandler().closed)
		{
			host.clearSelection();
			boolean success;
			// Only an explicit true "success" counts as a copy; a null bundle or a missing key
			// gives false.
			if(bundle != null && bundle.getBoolean("success"))
			{
				success = true;
			} else
			{
				success = false;
			}
			showResult(success);
		}
	}

	/**
	 * True selects the copied message and false the copy-failed message, and both are shown on the
	 * tab's dock.
	 */
	public final void showResult(boolean flag)
	{
		ViewDock vdr = host.dock;
		assert vdr != null;
		int msgId;
		if(flag)
		{
			msgId = R.string.kpw_ebook_activity_message_fileCopied;
		} else
		{
			msgId = R.string.kpw_ebook_activity_message_fileCopyFailed;
		}
		int[] sty_attrs = CustomSnackbar.SNACKBAR_STYLE_ATTRS;
		StringUtils.showSnackbar(vdr, msgId, vdr);
	}
}
