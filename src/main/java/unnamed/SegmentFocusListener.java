package unnamed;

import android.view.View;

import kpw.util.view.DurationPicker;

/**
 * Focus listener of a DurationPicker segment's entry: leaving the entry applies the typed value.
 */
public final class SegmentFocusListener implements View.OnFocusChangeListener {
    public final DurationPicker picker;
    public final int segmentIndex;

    public SegmentFocusListener(DurationPicker picker, int segmentIndex) {
        this.picker = picker;
        this.segmentIndex = segmentIndex;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            picker.applySegmentValue(segmentIndex);
        }
    }
}
