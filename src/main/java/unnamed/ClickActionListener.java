/*
 * Click listener that sends a click to one of two targets, chosen by tag, and passes along the
 * stored index.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import kpw.util.view.DurationPicker;

public final class ClickActionListener implements View.OnClickListener {
    public final byte index;
    public final KeyEvent.Callback target;
    public final byte tag;

    public ClickActionListener(KeyEvent.Callback callback, int index, byte tag) {
        this.tag = tag;
        this.target = callback;
        // index is narrowed to a byte, so values outside -128..127 wrap around.
        this.index = (byte) index;
    }

    @Override
    public final void onClick(View view) {
        byte tag = this.tag;
        byte index = this.index;
        KeyEvent.Callback callback = this.target;
        // Tag 0 casts the target to ViewModeDialog; every other tag casts it to DurationPicker, so
        // a target of the wrong kind throws ClassCastException.
        switch (tag) {
            case 0:
                ViewModeDialog modeDialog = (ViewModeDialog) callback;
                modeDialog.sortIndex = index;
                // The dialog is refreshed before the listener receives the new sortIndex and
                // title.
                modeDialog.refresh(false);
                ModeChangeListener modeChangeListener = modeDialog.listener;
                if (modeChangeListener != null) {
                    modeChangeListener.onModeChanged(modeDialog.sortIndex, modeDialog.title);
                }
                break;
            default:
                ((DurationPicker) callback).applySegmentValue(index);
                break;
        }
    }
}
