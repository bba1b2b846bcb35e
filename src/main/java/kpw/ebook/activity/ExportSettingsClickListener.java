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
		settings.onPrepare();
	}
}
