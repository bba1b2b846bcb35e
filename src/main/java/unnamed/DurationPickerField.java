/*
 * Binds one DurationPicker field, a root view with increase and decrease LongPressButtons and an
 * EditText, to a long value kept between 0 and maxValue. setClampedValue and snapToStep store a
 * bounded value and report whether it differs from the number shown in the text, so they run
 * before updateDisplay writes currentValue back into that text. updateButtons enables each button
 * only while a move in its direction stays in range.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import kpw.util.view.DurationPicker;
import kpw.util.view.LongPressButton;

public final class DurationPickerField {
    public final LongPressButton decreaseButton;
    public final LongPressButton increaseButton;
    public final EditText input;
    public final View root;
    public final int step;
    public boolean dirty;
    public long currentValue;
    public long maxValue;

    public boolean enabled;

    public DurationPickerField(final DurationPicker durationPicker, final int rootId, final int increaseButtonId, final int decreaseButtonId, int inputId, final long max, final long step, final boolean enabled) {
        final View viewById = durationPicker.findViewById(rootId);
        // Fails with a NullPointerException when rootId names no view in the picker.
        viewById.getClass();
        this.root = viewById;
        this.increaseButton = (LongPressButton) viewById.findViewById(increaseButtonId);
        this.decreaseButton = (LongPressButton) root.findViewById(decreaseButtonId);
        this.input = (EditText) root.findViewById(inputId);
        this.step = (int) step;
        this.maxValue = max;
        this.enabled = enabled;
    }

    public final void updateDisplay() {
        // 8 and 0 are View.GONE and View.VISIBLE: a disabled field is hidden, and an enabled one
        // is shown after its text is refreshed.
        if (!this.enabled) {
            this.root.setVisibility(8);
        }
        this.updateButtons(true);
        final String value = String.valueOf(this.currentValue);
        this.input.setText(value);
        if (this.enabled) {
            this.root.setVisibility(0);
        }
    }

    /**
     * Reduces value modulo period when period is positive, then counts whole steps. For example,
     * value 3700, period 3600 and step 60 leave 100, which is 1 whole step, so 1 is stored subject
     * to maxValue. Negative values count as 0.
     */
    public final boolean snapToStep(long value, final long period) {
        if (value < 0L) {
            value = 0L;
        }
        long floor = 0L;
        if (period > 0L) {
            floor = (long) Math.floor((double) value / period);
        }
        return this.setClampedValue((long) Math.floor((double) (value - floor * period) / this.step));
    }

    public final void updateButtons(final boolean b) {
        boolean canIncrease = b && this.currentValue < this.maxValue;
        ReaderUtils.setImageButtonEnabled(this.increaseButton, canIncrease);
        boolean canDecrease = b && this.currentValue > 0L;
        ReaderUtils.setImageButtonEnabled(this.decreaseButton, canDecrease);
        ReaderUtils.setEditTextEnabled(this.input, b);
    }

    public final boolean setEnabledState(final boolean enabled) {
        if (this.enabled == enabled) {
            return false;
        }
        this.enabled = enabled;
        this.setClampedValue(this.currentValue);
        return true;
    }

    public final boolean setClampedValue(final long value) {
        long previous = this.currentValue;
        try {
            previous = Long.parseLong(this.input.getText().toString());
        } catch (Throwable t) {
            // keeps the current value when the text is not a number
        }
        // A negative value gives 0 and anything above maxValue gives maxValue; for example, with
        // maxValue 59, 75 stores 59.
        long clamped = 0L;
        if (value >= 0L) {
            final long max = this.maxValue;
            clamped = value > max ? max : value;
        }
        this.currentValue = clamped;
        return clamped != previous;
    }
}
