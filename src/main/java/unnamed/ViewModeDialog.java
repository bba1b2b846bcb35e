/*
 * Shows a dialog offering two view modes (list and grid) and four sort choices. Each choice is an
 * ImageButton whose click handler carries its index. viewIndex and sortIndex mark the current
 * choices, and refreshButtons uses them to mark the current buttons selected and to keep them
 * disabled. show, cancel and dismiss forward to the optional ViewModeListener, with cancel and
 * dismiss doing so only while the dialog is still showing.
 */
package unnamed;

import android.widget.ImageButton;

import java.util.ArrayList;

import kpw.ebook0.R;

public final class ViewModeDialog extends BaseDialog {

    public final String              title;
    public final ArrayList           viewButtons;
    public final ArrayList           sortButtons;
    public int                       viewIndex;
    public int                       sortIndex;
    public ViewModeListener          listener;

    public ViewModeDialog(HostActivity hostActivity, int theme, String title) {
        super(hostActivity, theme, 0, false);
        this.title = title;

        viewButtons = new ArrayList();
        sortButtons = new ArrayList();

        setContentView(R.layout.kpw_ebook_internal_display);

        {
            ImageButton imageButton = (ImageButton) findViewById(R.id.listButton);
            imageButton.setOnClickListener(new ClickHandler2(this, 0));

            // Each button's list position equals the index given to its click handler, and
            // refreshButtons relies on this when comparing with viewIndex.
            viewButtons.add(0, imageButton);
        }

        {
            final ImageButton imageButton = (ImageButton) findViewById(R.id.gridButton);
            imageButton.setOnClickListener(new ClickHandler2(this, 1));

            viewButtons.add(1, imageButton);
        }

        // The sort buttons sit at positions 0 to 3 in this order, matching the indices given to
        // their click listeners.
        sortButtons.add(0, createButton(0, R.id.noneButton));
        sortButtons.add(1, createButton(1, R.id.tagButton));
        sortButtons.add(2, createButton(2, R.id.seriesButton));
        sortButtons.add(3, createButton(3, R.id.authorButton));

        ((ImageButton) findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(this, (byte) 11));
    }

    public final ImageButton createButton(int i, int iId) {

        final ImageButton imageButton = (ImageButton) findViewById(iId);
        imageButton.setOnClickListener(new ClickActionListener(this, i, (byte) 0));

        return imageButton;
    }

    @Override
    public final void cancel() {
        ViewModeListener viewModeListener = this.listener;

        // The listener hears of the cancel only while the dialog is showing, and before the base
        // class closes it.
        if (viewModeListener != null && isShowing()) {
            viewModeListener.onViewModeCanceled();
        }

        super.cancel();
    }

    @Override
    public final void dismiss() {
        ViewModeListener viewModeListener = this.listener;

        if (viewModeListener != null && isShowing()) {
            viewModeListener.onViewModeDismissed();
        }

        super.dismiss();
    }

    @Override
    public final void refreshButtons(boolean enabled, boolean taskRunning) {
        // A button is enabled only when both arguments are true and it is not the current choice;
        // the current button is always marked selected.
        boolean taskNotRunning = enabled && taskRunning;

        {
            int viewButtonIndex = 0;
            int viewButtonsSize = viewButtons.size();

            while (true) {

                if (viewButtonIndex >= viewButtonsSize) {
                    break;
                }

                ImageButton button = (ImageButton) viewButtons.get(viewButtonIndex);
                ReaderUtils.setImageButtonEnabled(button, taskNotRunning && (viewButtonIndex != viewIndex));

                boolean isCurrentView = (viewIndex == viewButtonIndex);
                button.setSelected(isCurrentView);

                viewButtonIndex++;
            }
        }

        {
            int sortButtonIndex = 0;
            int sortButtonsSize = sortButtons.size();

            while (true) {

                if (sortButtonIndex >= sortButtonsSize) {
                    break;
                }

                final ImageButton button = (ImageButton) sortButtons.get(sortButtonIndex);
                ReaderUtils.setImageButtonEnabled(button, taskNotRunning && sortButtonIndex != sortIndex);

                button.setSelected(sortIndex == sortButtonIndex);

                sortButtonIndex++;
            }
        }
    }

    @Override
    public final void show() {
        // The listener is told only after the base show has run.
        super.show();

        ViewModeListener viewModeListener = this.listener;
        if (viewModeListener == null) {
            return;
        }

        viewModeListener.onViewModeShown(this);
    }
}
