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
        // Rows filled in from code (the host counter raised) are not saved back one by one.
        if (tab.getHostActivity().savedIndex == 0)
            tab.onPrepare();
    }

}
