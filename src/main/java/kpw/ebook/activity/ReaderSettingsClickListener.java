package kpw.ebook.activity;

import android.view.View;

import unnamed.ListPositionResolver;

/**
 * Any click saves the appearance tab's settings.
 */
public final class ReaderSettingsClickListener implements ListPositionResolver {
    public final EPubReaderSettings.DisplaySettingsFragment tab;

    public ReaderSettingsClickListener(EPubReaderSettings.DisplaySettingsFragment tab) {
        this.tab = tab;
    }

    @Override
    public final void onViewClicked(View view) {
        tab.saveSettings();
    }

}
