package unnamed;

import android.view.View;

import kpw.util.view.SettingsRowView;

/**
 * Click listener of the buttons of several views, by kind: 3 a settings row's edit button, 4 a
 * sort dialog's direction, 5 a tabbed activity's navigation icon, 8 a working dialog's cancel
 * button, and the cancel button of a toolbar dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final byte kind;

    public ButtonClickListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Cancel button of a toolbar dialog. */
    public ButtonClickListener(ToolbarDialog dialog) {
        this(dialog, (byte) 0);
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                final SettingsRowView row = (SettingsRowView) owner;
                final ViewCallback listener = row.editButtonClickListener;
                if (listener != null) {
                    listener.onViewChanged(row);
                }
                break;
            }
            case 4: {
                // The visible arrow tells the current direction; a click turns it round.
                final SortDialog dialog = (SortDialog) owner;
                dialog.setAscending(dialog.mSortAsc.getVisibility() != View.VISIBLE);
                break;
            }
            case 5:
                ((TabbedActivity) owner).getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                // The cancel buttons of the toolbar dialog (kind 0) and the working dialog (8).
                ((android.app.Dialog) owner).cancel();
                break;
        }
    }
}
