package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

/**
 * Any click saves the appearance tab's settings.
 */
public final class ReaderSettingsClickListener implements TextFieldHandler {
    public final EPubReaderSettings.DisplaySettingsFragment tab;

    public ReaderSettingsClickListener(EPubReaderSettings.DisplaySettingsFragment tab) {
        this.tab = tab;
    }

    @Override
    public final void onViewClicked(View view) {
        tab.onPrepare();
    }

}
