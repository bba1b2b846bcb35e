/*
 * Integer editor made of prev and next LongPressButtons, an EditText entry and an optional
 * SeekBar, inflated lazily on the first attach by initFromAttributes. value is kept within min and
 * max by setValueClamped; a missing maximum is stored as Integer.MIN_VALUE, and null fields mean
 * not yet set. Setters refresh the controls through updateControls, which does nothing until
 * initialization has finished. The entry text is treated as pending input: getMValue, stepValue
 * and commitNumEntry parse it first, and autoRepeat steps once and reposts itself every 50 ms on
 * the main handler until repeating is cleared or a bound is reached.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import kpw.ebook0.R;

import unnamed.BaseAttributeView;
import unnamed.CancelClickListener;
import unnamed.AutoRepeatTask;
import unnamed.EditorActionClickListener;
import unnamed.NumEntryFocusListener;
import unnamed.ReaderUtils;
import unnamed.SeekBarListener;
import unnamed.StyleableIds;
import unnamed.TextCleaner;
import unnamed.WriterListener;

/**
 * Numeric value editor with previous/next buttons, a number entry and an optional slider.
 */
public class NumberPicker extends BaseAttributeView {
    public static final int defaultValue = 0;

    /**
     * Null until set; initFromAttributes only reads the attribute while it is still null, so a
     * value set before attach wins.
     */
    public Boolean showSlider;
    /**
     * Clamped on every path through setValueClamped; setMNumValue and state restore write it
     * directly.
     */
    public int value;
    /**
     * Null means unset, which getMMin reports as 0.
     */
    public Integer min;
    // Integer.MIN_VALUE stands for "no maximum"
    public Integer max;

    /**
     * autoRepeat only reads and clears this; it stops the repeat loop at the next step.
     */
    public boolean repeating;
    /**
     * The picker's own enabled flag; the setEnabled override never calls super, so View's enabled
     * state stays as it was.
     */
    public boolean enabled;
    // Set to true when initFromAttributes is completed.
    public boolean initialized;
    // Initialized when initFromAttributes is called.
    public LongPressButton prevButton;
    public LongPressButton nextButton;
    public EditText numEntry;
    public SeekBar seekBar;

    /**
     * Read through getMLayoutId, which a subclass may override to inflate another layout.
     */
    public final int layoutId;

    /**
     * Reads the value in the number entry box of this number picker and writes it back
     * to the entry box.
     *
     * @return The value read from the entry box, or the current value if it is not a number.
     */
    private int getNumEntryValue() {
        // Before initialization there is no entry to read, so the stored value is returned
        // unchanged.
        int value = this.value;

        if (initialized) {
            try {
                value = Integer.parseInt(numEntry.getText().toString());
            } catch (Throwable throwable) {
                // Not a number: keep the current value.
            }
            // The entry is rewritten with the parsed or kept number: "12a" with value 7 fails to
            // parse and the entry becomes "7". No clamping happens here.
            setNumEntryValue(value);
        }

        return value;
    }

    private void setNumEntryValue(int value) {
        int selectionStart = numEntry.getSelectionStart();
        int selectionEnd = numEntry.getSelectionEnd();
        numEntry.setText(String.valueOf(value));
        int length = numEntry.length();
        EditText editText = numEntry;
        // The selection is kept but cut to the new length: caret at 4 in "1234", then value 50
        // gives length 2 and caret 2.
        editText.setSelection(selectionStart > length ? length : selectionStart, selectionEnd > length ? length : selectionEnd);
    }

    /**
     * Enables or disables the slider control of this NumberPicker instance.
     *
     * @param enable Enable the slider.
     */
    private void setSliderEnabled(boolean enable) {
        if (!enable) {
            // The listener is removed before setProgress(0), so the reset does not call back into
            // the picker.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            seekBar.setFocusable(false);
            seekBar.setFocusableInTouchMode(false);
        } else {
            seekBar.setEnabled(true);
            seekBar.setFocusable(true);
            seekBar.setFocusableInTouchMode(true);
            // Progress is the offset from the minimum, e.g. min 5 and value 8 give 3; the listener
            // is attached afterwards so this programmatic update is not reported.
            seekBar.setProgress(this.value - getMMin());
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 2));
        }
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attrs = attributeSet;
        // Nothing is inflated yet; child views exist only after initFromAttributes runs on the
        // first attach.
        this.layoutId = R.layout.kpw_util_internal_number_picker;
        this.enabled = true;
    }

    /**
     * Steps the value once and schedules the next step while repeating and the limit is not reached.
     *
     * @param decrement If true, decrement the value; otherwise increment it.
     */
    public final void autoRepeat(boolean decrement) {
        // The bound is tested before stepping, so the last step lands on it: with min 0 and value
        // 1 a decrement steps to 0, and the next call sees 0 > 0 false and stops.
        if (repeating) {
            if (!decrement || this.value > getMMin()) {
                if (!decrement && getMMax() != null) {
                    int value = this.value;
                    Integer mMax = getMMax();
                    mMax.getClass();
                    if (value >= mMax.intValue()) {
                        repeating = false;
                    }
                }
            } else {
                repeating = false;
            }
        }

        if (repeating) {
            stepValue(decrement);
            // Reposts with the same direction after 50 ms, continuing while repeating stays true.
            TextCleaner.mainHandler.postDelayed(new AutoRepeatTask(this, decrement), 50L);
        }
    }

    /**
     * Decrement or increment the value by 1.
     *
     * @param decrement If true, decrement the value; otherwise increment it.
     */
    public final void stepValue(boolean decrement) {
        int value = getNumEntryValue();
        // Any typed number is taken as the base first, clamped without a refresh; e.g. entry "20"
        // with max 20 then incremented gives 21, clamped back to 20.
        setValueClamped(value, false);

        int step = decrement ? -1 : 1;
        setMValue(this.value + step);
    }

    /**
     * Commits changes in NumEntry to the actual value.
     */
    public final void commitNumEntry() {
        // Invalid text reverts to the current value; valid text is clamped to the range.
        setMValue(getNumEntryValue());
    }

    public void initFromAttributes(AttributeSet attributes) {
        TypedArray typedArray;

        if (attributes != null) {
            typedArray = getContext().obtainStyledAttributes(attributes, StyleableIds.NUMBER_PICKER);
        } else {
            typedArray = null;
        }

        if (this.showSlider == null) { // Don't want to override explicitly-set value.
            if (typedArray != null) {
                setMShowSlider(typedArray.getBoolean(2, true));
            } else {
                setMShowSlider(true);
            }
        }

        // Min and max are also taken from attributes only when nothing set them earlier; an absent
        // max becomes the sentinel and is stored as none.
        if (min == null) {
            if (typedArray != null) {
                setMMin(typedArray.getInt(1, 0));
            } else {
                setMMin(0);
            }
        }
        if (max == null) {
            int max;
            if (typedArray != null) {
                max = typedArray.getInt(0, Integer.MIN_VALUE);
            } else {
                max = Integer.MIN_VALUE;
            }
            setMMax(max != Integer.MIN_VALUE ? Integer.valueOf(max) : null);
        }
        recycleAttributes(typedArray);

        // The setters above call updateControls while initialized is still false, so those calls
        // return at once; inflation happens only here.
        LayoutInflater.from(getContext()).inflate(getMLayoutId(), this, true);

        View prevView = findViewById(R.id.prevButton);
        LongPressButton typedPrevView = (LongPressButton) prevView;
        this.prevButton = typedPrevView;
        // Children do not save their own state; the picker's Bundle is the single source that
        // restore uses.
        typedPrevView.setSaveEnabled(false);
        typedPrevView.setOnPressHandler(new WriterListener(this, true));

        View nextView = findViewById(R.id.nextButton);
        LongPressButton typedNextView = (LongPressButton) nextView;
        this.nextButton = typedNextView;
        typedNextView.setSaveEnabled(false);
        typedNextView.setOnPressHandler(new WriterListener(this, false));

        View numView = findViewById(R.id.numEntry);
        EditText typedNumView = (EditText) numView;
        this.numEntry = typedNumView;
        typedNumView.setSaveEnabled(false);
        this.numEntry.setOnClickListener(new CancelClickListener(this, (byte) 26));
        this.numEntry.setOnFocusChangeListener(new NumEntryFocusListener(this));
        this.numEntry.setOnEditorActionListener(new EditorActionClickListener(this));

        View seekView = findViewById(R.id.seekBar);
        seekBar = (SeekBar) seekView;
        seekBar.setSaveEnabled(false);
        // Set last, so updateControls never touches views that are only half wired.
        this.initialized = true;
    }

    public void updateControls() {
        if (initialized) {
            LongPressButton longPressButton = prevButton;
            // Buttons are enabled only while the value can still move in their direction
            ReaderUtils.setImageButtonEnabled(longPressButton, enabled && this.value > getMMin());

            // Next is enabled only when the picker is enabled and there is no maximum or value is
            // below it.
            boolean nextButtonAvailableState = enabled;
            if (enabled) {
                if (getMMax() != null) {
                    int mValue = this.value;
                    Integer mMax = getMMax();
                    mMax.getClass();
                    if (mValue >= mMax.intValue()) {
                        nextButtonAvailableState = false;
                    }
                } else {
                    nextButtonAvailableState = true;
                }
            }
            ReaderUtils.setImageButtonEnabled(nextButton, nextButtonAvailableState);
            EditText editText2 = numEntry;
            ReaderUtils.setEditTextEnabled(editText2, enabled);
            // Every refresh overwrites the entry with value, discarding typed text that has not
            // been committed.
            setNumEntryValue(value);
            if (!getMShowSlider()) {
                // A hidden slider is detached from the layout entirely, not just disabled.
                ReaderUtils.removeChildView(seekBar, this);
                return;
            }
            ReaderUtils.addChildView(seekBar, this);
            Integer acquiredMmax = getMMax();
            if (acquiredMmax != null) {
                SeekBar progressSeekBar = seekBar;
                Integer mMax1 = getMMax();
                // setMax is called only when the range changed: min 5 and max 15 give a slider max
                // of 10.
                if (mMax1 == null || progressSeekBar.getMax() != mMax1.intValue() - getMMin()) {
                    Integer mMax2 = getMMax();
                    mMax2.getClass();
                    seekBar.setMax(mMax2.intValue() - getMMin());
                }
                // Also re-syncs progress and the listener on each refresh through
                // setSliderEnabled.
                setSliderEnabled(enabled);
                return;
            }
            // Without a maximum the slider is disabled
            if (seekBar.isEnabled()) {
                setSliderEnabled(false);
            }
        }
    }

    public final boolean getMIsInitialized() {
        return this.initialized;
    }

    public int getMLayoutId() {
        return this.layoutId;
    }

    // Returns the maximum, or null if unspecified
    public Integer getMMax() {
        Integer num = this.max;
        if (num != null) {
            // The sentinel is reported as null, so callers only ever see a real maximum or null.
            if (num == null || num.intValue() != Integer.MIN_VALUE) {
                return this.max;
            }
            return null;
        }
        return null;
    }

    // Returns the minimum, or 0 if unspecified
    public int getMMin() {
        Integer num = this.min;
        if (num != null) {
            return num;
        }
        return 0;
    }

    /**
     * Returns the field without reading the entry, unlike getMValue.
     */
    public final int getMNumValue() {
        return this.value;
    }

    public final boolean getMShowSlider() {
        Boolean bool = this.showSlider;
        if (bool != null) {
            return bool;
        }
        return true;
    }

    public final int getMValue() {
        // Side effect: pending entry text is committed, clamped and the controls are refreshed
        // before the value is returned.
        int numEntryValue = getNumEntryValue();
        setMValue(numEntryValue);
        return this.value;
    }

    public final void setValueClamped(int value, boolean update) {
        int i;

        // Min is checked first: with min 0 and max 10, -3 becomes 0, 14 becomes 10 and 7 stays 7.
        if (value < getMMin()) {
            i = getMMin();
            value = i;
        } else {
            if (getMMax() != null) {
                Integer mMax2 = getMMax();
                mMax2.getClass();
                int intValue = mMax2.intValue();
                if (value > intValue) {
                    Integer mMax3 = getMMax();
                    mMax3.getClass();
                    i = mMax3.intValue();
                    value = i;
                }
            }
        }
        this.value = value;
        if (update) {
            updateControls();
        }
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        // Deferred inflation happens on the first attach only; later attaches just refresh.
        if (!initialized) {
            initFromAttributes(getMAttrs());
        }
        updateControls();
        super.onAttachedToWindow();
    }

    @Override // android.view.View
    public void onRestoreInstanceState(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        setMShowSlider(bundle.getBoolean("showSlider"));
        // Written directly, without clamping, before the bounds below are restored.
        this.value = bundle.getInt("value");
        setMMin(bundle.getInt("min"));
        // A missing "max" key restores as no maximum, matching onSaveInstanceState, which writes
        // it only when bounded.
        setMMax(bundle.containsKey("max") ? Integer.valueOf(bundle.getInt("max")) : null);
        updateControls();
        super.onRestoreInstanceState(parcelable);
    }

    @Override // android.view.View
    public Parcelable onSaveInstanceState() {
        Bundle bundle = (Bundle) super.onSaveInstanceState();
        bundle.putInt("value", this.value);
        bundle.putInt("min", getMMin());
        bundle.putBoolean("showSlider", getMShowSlider());
        if (getMMax() != null) {
            Integer mMax = getMMax();
            mMax.getClass();
            bundle.putInt("max", mMax.intValue());
        }
        return bundle;
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateControls();
    }

    /**
     * Null stores the sentinel; an equal value returns without a refresh; a maximum below the
     * current minimum is silently ignored, e.g. min 10 and setMMax(5). value is not re-clamped
     * here.
     */
    public void setMMax(Integer newMax) {
        Integer currentMax = this.max;
        if (newMax == null) {
            if (currentMax == null || currentMax.intValue() != Integer.MIN_VALUE) {
                this.max = Integer.MIN_VALUE;
            } else {
                return;
            }
        } else if (currentMax != null && currentMax.intValue() == newMax.intValue()) {
            return;
        } else {
            if (newMax.intValue() >= getMMin()) {
                this.max = newMax;
            } else {
                return;
            }
        }
        updateControls();
    }

    public void setMMin(int value) {
        // A new minimum is accepted when there is no maximum or it does not exceed the maximum;
        // value is not re-clamped.
        if (getMMax() == null) {
            this.min = value;
            updateControls();
        } else {
            Integer mMax = getMMax();
            mMax.getClass();
            if (value <= mMax.intValue()) {
                this.min = value;
                updateControls();
            }
        }
    }

    public final void setMNumValue(int value) {
        // Raw write: no clamping and no refresh of the controls.
        this.value = value;
    }

    public final void setMShowSlider(boolean showSlider) {
        // A stored null never equals the boxed argument, so the first call always stores it and
        // refreshes.
        if (!Boolean.valueOf(showSlider).equals(this.showSlider)) {
            this.showSlider = showSlider;
            updateControls();
        }
    }

    public final void setMValue(int value) {
        setValueClamped(value, true);
    }
}
