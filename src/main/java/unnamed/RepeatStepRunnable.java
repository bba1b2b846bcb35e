package unnamed;

import kpw.util.view.DurationPicker;

/**
 * Next step of a DurationPicker segment's auto-repeat, posted while its button is held.
 */
public final class RepeatStepRunnable implements Runnable {
    public final DurationPicker picker;
    public final int segmentIndex;
    public final boolean isIncrement;

    public RepeatStepRunnable(DurationPicker picker, int segmentIndex, boolean isIncrement) {
        this.picker = picker;
        this.segmentIndex = segmentIndex;
        this.isIncrement = isIncrement;
    }

    @Override
    public void run() {
        picker.repeatStep(segmentIndex, isIncrement);
    }
}
