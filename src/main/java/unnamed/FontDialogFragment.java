/*
 * Builds the font picker dialog and carries its data across recreation. The fragment keeps both
 * font-name arrays, the selected font and the include-system-fonts flag. onSaveInstanceState
 * writes them to the bundle, and onCreateDialog reads them back before copying them into the
 * dialog. The font list is then built from them. The activity becomes the dialog's callback only
 * if it implements FontSettingsPresenter.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import kpw.ebook0.R;

public final class FontDialogFragment extends BaseDialogFragment {

    public final String dialogTag = "kpw.ebook.view.FontDialog";
    public final int themeResId = R.style.kpw_util_noTitleDialog;
    public final int overlayThemeResId = R.style.kpw_util_noTitleDialog_overlay;

    @Override
    public int getThemeResId() {
        return themeResId;
    }

    @Override
    public int getOverlayThemeResId() {
        return overlayThemeResId;
    }

    @Override
    public String getDialogTag() {
        return this.dialogTag;
    }

    public String[] fontNamesAll;
    public String[] fontNamesShort;
    public String selectedFontName;
    public boolean includeSystemFonts;

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The dialog may not exist yet, so the stored field serves as the fallback below.
        FontDialog dialog = (FontDialog) this.dialog_;

        state.putStringArray("fontNamesAll", this.fontNamesAll);
        state.putStringArray("fontNamesShort", this.fontNamesShort);
        // This key must match the one read in onCreateDialog; both use "fontFontName".
        state.putString("fontFontName", this.selectedFontName);

        boolean includeSys = this.includeSystemFonts;
        // A live dialog wins: the checkbox state is saved, so a toggle the user made survives
        // recreation even though the field was never updated.
        if (dialog != null) {
            CheckBox prompt = dialog.getIncludeSystemFontsPrompt();
            includeSys = prompt.isChecked();
        }

        state.putBoolean("includeSystemFonts", includeSys);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = requireHostActivity();
        int themeResId = resolveDialogTheme(activity);
        String tag = this.tag;

        FontDialog dialog = new FontDialog(activity, themeResId, 0, false);
        dialog.setContentView(R.layout.kpw_ebook_internal_font_dialog);
        dialog.setCanceledOnTouchOutside(true);

        CheckBox includeSysFonts = (CheckBox) dialog.findViewById(R.id.includeSysFonts);

        dialog.includeSystemFontsPrompt = includeSysFonts;
        CheckBox includeSystemFontsPrompt = dialog.getIncludeSystemFontsPrompt();
        includeSystemFontsPrompt.setOnCheckedChangeListener(new TaggedCheckedChangeListener(dialog, tag, (byte) 3));

        ListView options = (ListView) dialog.findViewById(R.id.fontOptions);

        dialog.fontOptions = options;
        options.setOnItemClickListener(new FontOptionClickListener(dialog, tag));

        // On recreation the bundle overwrites the fields before they reach the dialog; on first
        // creation the fields set by the caller are used as they are.
        if (savedInstanceState != null) {
            this.fontNamesAll = savedInstanceState.getStringArray("fontNamesAll");
            this.fontNamesShort = savedInstanceState.getStringArray("fontNamesShort");
            this.selectedFontName = savedInstanceState.getString("fontFontName");
            this.includeSystemFonts = savedInstanceState.getBoolean("includeSystemFonts");
        }

        // Otherwise the dialog's callback is left unset.
        if (activity instanceof FontSettingsPresenter) {
            dialog.callback = (FontSettingsPresenter) activity;
        }

        String[] systemFontNames = this.fontNamesAll;
        String[] localFontNames = this.fontNamesShort;
        String currentFont = this.selectedFontName;
        boolean includeSys = this.includeSystemFonts;


        // All four values must be on the dialog before refreshFontList, which builds the list from
        // them.
        dialog.systemFontNames = systemFontNames;
        dialog.fontNames = localFontNames;
        dialog.includeSystemFonts = includeSys;
        dialog.selectedFont = currentFont;
        dialog.refreshFontList();

        dialog.completeSetup(true);
        return dialog;
    }
}
