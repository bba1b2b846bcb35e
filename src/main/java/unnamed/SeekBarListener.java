package unnamed;

import android.widget.SeekBar;

import kpw.util.view.ColourPicker;
import kpw.util.view.NumberPicker;

/**
 * Seek bar listener of a ColourPicker's saturation (kind 0) and value (kind 1) bars and of a
 * NumberPicker's slider (kind 2); user moves set the owner's value.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Object owner;
    public final byte kind;

    public SeekBarListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        switch (kind) {
            case 0: {
                // Progress is the saturation times 100.
                final ColourPicker picker = (ColourPicker) owner;
                picker.setHsv(picker.hue, progress / 100.0f, picker.value, false);
                break;
            }
            case 1: {
                final ColourPicker picker = (ColourPicker) owner;
                picker.setHsv(picker.hue, picker.saturation, progress / 100.0f, false);
                break;
            }
            default: {
                // Progress is the offset from the minimum.
                final NumberPicker picker = (NumberPicker) owner;
                picker.setMValue(picker.getMMin() + progress);
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
