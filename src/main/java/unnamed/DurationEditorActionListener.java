/*
 * Editor action listener that clicks the input view of one DurationPicker segment when the editor
 * reports a suitable action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import kpw.util.view.DurationPicker;

public final class DurationEditorActionListener implements TextView.OnEditorActionListener {

    public final byte index;
    public final DurationPicker picker;

    public DurationEditorActionListener(DurationPicker picker, int index) {
        super();
        this.picker = picker;
        this.index = ((byte)index);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Declines when an event exists that is not ACTION_DOWN (0), or when actionId is not 0, 5
        // (next) or 6 (done); e.g. actionId 6 with a null event goes on to click.
        if(((event != null) && (event.getAction() != 0) || actionId != 0 && actionId != 6 && actionId != 5)) {
            return false;
        }

        boolean result = ((DurationPickerField)this.picker.mSegments.get(this.index)).input.performClick();
        return result;
    }
}
