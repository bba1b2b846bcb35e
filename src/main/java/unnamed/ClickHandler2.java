/*
 * One click listener serves two dialogs, and the kind set by the constructor picks the branch in
 * onClick. Kind 0 stores a view index on a ViewModeDialog, refreshes it and reports the index with
 * the dialog's title to its listener. Kind 1 applies a ColorDialog's current color and hides its
 * picker and palette when that succeeds.
 */
package unnamed;

import android.view.View;

public final class ClickHandler2 implements View.OnClickListener {
    public final byte kind;
    public final BaseDialog target;
    public final boolean flag;

    public ClickHandler2(ColorDialog window, boolean isColor) {
        kind = 1;
        target = window;
        flag = isColor;
    }

    public ClickHandler2(ViewModeDialog dialog, int index) {
        kind = 0;
        target = dialog;
        // Only zero versus nonzero is kept: index 2 becomes true and onClick reads it back as 1.
        flag = index != 0;
    }

    @Override
    public final void onClick(View v) {
        byte b = kind;
        int i = flag ? 1 : 0;
        BaseDialog target = this.target;
        switch (b) {
            case 0:
                ViewModeDialog dialog = (ViewModeDialog) target;
                // The index is stored before refresh and before the listener reads
                // dialog.viewIndex, so both see the new value.
                dialog.viewIndex = i;
                dialog.refresh(false);
                ViewModeListener listener = dialog.listener;
                if (listener != null) {
                    String title = dialog.title;
                    listener.onViewModeSelected(dialog.viewIndex, title);
                    return;
                }
                return;
            default:
                ColorDialog colorWindow = (ColorDialog) target;
                // The flag goes in as applyColor's second argument; picker and palette are hidden
                // only when applyColor returns true, otherwise the dialog stays as it is.
                if (colorWindow.applyColor(colorWindow.currentColor, i != 0)) {
                    colorWindow.setPickerVisible(false);
                    colorWindow.setPaletteVisible(false);
                    return;
                }
                return;
        }
    }
}
