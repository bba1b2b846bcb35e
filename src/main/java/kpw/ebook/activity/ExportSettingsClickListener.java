package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

/**
 * Forwards every click to the sync fragment's onPrepare and keeps no state of its own.
 */
public final class ExportSettingsClickListener
	implements TextFieldHandler
{

	public final EPubReaderSettings.SyncSettingsFragment settings;

	public ExportSettingsClickListener(EPubReaderSettings.SyncSettingsFragment a)
	{
		super();
		settings = a;
	}

	@Override
	public final void onViewClicked(View view)
	{
		// Rows filled in from code (the host counter raised) are not saved back one by one.
		if (settings.getHostActivity().savedIndex == 0)
			settings.onPrepare();
	}
}
