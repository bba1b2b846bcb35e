/*
 * Dialog that shows font names in a ListView and checks the row for the selected font.
 * refreshFontList chooses one of two name arrays, shows the include-system-fonts checkbox only
 * when fontNames has more than one entry, installs a new adapter, then checks the matching row or
 * row 0. While the dialog is showing, dismiss detaches the adapter and drops both arrays.
 * updateEnabledState enables the checkbox and the list only when the dialog is both enabled and
 * editable. The view fields must be set before any of these methods run; if one is missing, the
 * method ends in a throw.
 */
package unnamed;

import android.content.Context;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;

import kpw.ebook0.R;

public final class FontDialog extends BaseDialog {
    public FontSettingsPresenter callback;
    public CheckBox includeSystemFontsPrompt;
    public String[] fontNames;
    /**
     * When true, the list shows systemFontNames even if fontNames has several entries.
     */
    public boolean includeSystemFonts;
    public ListView fontOptions;
    public String[] systemFontNames;
    /**
     * Compared with each list item to choose the checked row; null leaves row 0 checked.
     */
    public String selectedFont;

    public FontDialog(Context hostContext, int themeResId, int layoutResId, boolean cancelable) {
        super(hostContext, themeResId, layoutResId, cancelable);
    }

    @Override
    public final void dismiss() {
        if (isShowing()) {
            final ListView fontOptions = this.fontOptions;
            if (fontOptions != null) {
                fontOptions.setAdapter(null);
            } else {
                // throw null ends the method even if throwUninitialized returns normally.
                DocumentStorageUtils.throwUninitialized("mFontOptions");
                throw null;
            }
            // Both arrays are cleared, so they must be set again before the next refreshFontList,
            // which fails when the array it chooses is null.
            this.systemFontNames = null;
            this.fontNames = null;
        }
        super.dismiss();
    }

    public final CheckBox getIncludeSystemFontsPrompt() {
        CheckBox checkBox = this.includeSystemFontsPrompt;
        if (checkBox != null) {
            return checkBox;
        }
        DocumentStorageUtils.throwUninitialized("mIncludeSystemFontsPrompt");
        throw null;
    }

    public final void refreshFontList() {
        String[] fontNames = this.fontNames;
        // With null or a single name the checkbox is hidden (8 is View.GONE). Otherwise it is
        // shown (0 is VISIBLE) and mirrors includeSystemFonts.
        if (fontNames == null || fontNames.length <= 1) {
            getIncludeSystemFontsPrompt().setVisibility(8);
        } else {
            getIncludeSystemFontsPrompt().setVisibility(0);
            getIncludeSystemFontsPrompt().setChecked(this.includeSystemFonts);
        }
        ListView listView = this.fontOptions;
        if (listView == null) {
            DocumentStorageUtils.throwUninitialized("mFontOptions");
            throw null;
        }
        String[] items = this.fontNames;
        // Example: a fontNames of length 1 falls back to systemFontNames even when
        // includeSystemFonts is false, while length 3 with the flag false keeps fontNames.
        if (items == null || items.length <= 1 || this.includeSystemFonts) {
            items = this.systemFontNames;
        }
        // Throws NullPointerException when the chosen array is null.
        items.getClass();
        Context context = getContext();
        listView.setAdapter(new ChoiceArrayAdapter(context, R.layout.kpw_util_action_spinner_choice, items, (byte) 1));
        int findCheckedItemPosition = -1;
        boolean found = false;
        if (this.selectedFont != null) {
            ListView listView2 = this.fontOptions;
            if (listView2 == null) {
                DocumentStorageUtils.throwUninitialized("mFontOptions");
                throw null;
            }
            Adapter adapter = listView2.getAdapter();
            if (adapter != null) {
                int count = adapter.getCount();
                // A linear search stops at the first item equal to selectedFont, so a later
                // duplicate name is never checked.
                for (int i = 0; i < count; i++) {
                    Object item = adapter.getItem(i);
                    item.getClass();
                    String fontName = (String) item;
                    String selected = this.selectedFont;
                    if (DocumentStorageUtils.objectsEqual(selected, fontName)) {
                        findCheckedItemPosition = i;
                        break;
                    }
                }
            }
        }
        ListView listView3 = this.fontOptions;
        if (listView3 == null) {
            DocumentStorageUtils.throwUninitialized("mFontOptions");
            throw null;
        }
        if (findCheckedItemPosition >= 0) {
            found = true;
        }
        // With no match, or with selectedFont null, the first row is checked instead.
        if (!found) {
            findCheckedItemPosition = 0;
        }
        listView3.setItemChecked(findCheckedItemPosition, true);
    }

    @Override
    public final void updateEnabledState(boolean enabled, boolean editable) {
        // The checkbox and the list share one condition: both enabled and editable must be true,
        // and the list also loses focusability when it is false.
        ReaderUtils.setButtonEnabled(getIncludeSystemFontsPrompt(), enabled && editable);
        ListView listView = this.fontOptions;
        if (listView == null) {
            DocumentStorageUtils.throwUninitialized("mFontOptions");
            throw null;
        }
        boolean active = enabled && editable;
        listView.setEnabled(active);
        listView.setFocusable(active);
        listView.setFocusableInTouchMode(active);
    }
}
