package unnamed;

import kpw.util.view.NumberPicker;

/**
 * Next step of a NumberPicker's auto-repeat, posted while its previous or next button is held.
 */
public final class AutoRepeatTask implements Runnable {
    public final NumberPicker picker;
    public final boolean decrement;

    public AutoRepeatTask(NumberPicker picker, boolean decrement) {
        this.picker = picker;
        this.decrement = decrement;
    }

    @Override
    public void run() {
        // autoRepeat steps only while the button is still held and posts the next task itself.
        picker.autoRepeat(decrement);
    }
}
