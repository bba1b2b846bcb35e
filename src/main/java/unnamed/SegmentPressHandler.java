package unnamed;

import kpw.util.view.DurationPicker;

/**
 * Press handler of a DurationPicker segment's decrease or increase button: a press steps the
 * segment once, and holding the button repeats the step until it is let go.
 */
public final class SegmentPressHandler implements Lifecycle {
    public final DurationPicker picker;
    public final int segmentIndex;
    public final boolean isIncrement;

    public SegmentPressHandler(DurationPicker picker, int segmentIndex, boolean isIncrement) {
        this.picker = picker;
        this.segmentIndex = segmentIndex;
        this.isIncrement = isIncrement;
    }

    @Override
    public void onStart() {
        // repeatStep keeps stepping while the field is dirty.
        picker.mSegments.get(segmentIndex).dirty = true;
        picker.repeatStep(segmentIndex, isIncrement);
    }

    @Override
    public void onStop() {
        picker.mSegments.get(segmentIndex).dirty = false;
    }

    @Override
    public void onRelease() {
        picker.stepSegment(segmentIndex, isIncrement);
    }
}
