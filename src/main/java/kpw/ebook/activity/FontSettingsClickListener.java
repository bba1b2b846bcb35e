/*
 * Opens the font chooser from the display settings tab. It builds two name lists, one from the
 * host activity's font entries and one from its font face entries. It then reads the current font
 * from the font row and the includeSystemFonts preference, and shows a FontDialogFragment holding
 * them.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import kpw.util.view.SettingsRowView;

import unnamed.FontDialogFragment;
import unnamed.ViewCallback;

public final class FontSettingsClickListener implements ViewCallback {
    public final EPubReaderSettings.DisplaySettingsFragment tab;

    public FontSettingsClickListener(EPubReaderSettings.DisplaySettingsFragment tab) {
        this.tab = tab;
    }

    @Override
    public final void onViewChanged(View view) {
        final EPubReaderSettings.DisplaySettingsFragment tab = this.tab;
        final EPubReaderSettings activity = (EPubReaderSettings) tab.getHostActivity();
        // getPreferences returns the activity's own private preference file, named after its
        // class.
        final SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);

        final String[] fontStyles = tab.buildFontNames(activity.fontEntries);
        final String[] fontFaces = tab.buildFontNames(activity.fontFaceEntries);

        final SettingsRowView fontRow = tab.fontRow;
        final String fontName = fontRow.getStringValue();

        // When the preference has never been set, system fonts are included.
        final boolean includeSystemFonts = preferences.getBoolean("includeSystemFonts", true);

        final FontDialogFragment presenter = new FontDialogFragment();
        presenter.fontNamesAll = fontStyles;
        presenter.fontNamesShort = fontFaces;
        presenter.selectedFontName = fontName;
        presenter.includeSystemFonts = includeSystemFonts;

        // Every field is set before show, so the dialog already has its data when it builds its
        // content.
        presenter.show(activity);
    }

}
