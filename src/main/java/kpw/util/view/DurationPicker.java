/*
 * Edits a duration as four number segments for days, hours, minutes and seconds, each with an up
 * button, a down button and a text entry. Button and text events pass through listener objects
 * back into stepSegment, repeatStep and applySegmentValue. Those methods parse the entry with
 * readSegmentValue and store the result through the segment's setClampedValue. getMValue and
 * setMValue convert between the segments and a single total in milliseconds, and the values and
 * show flags are carried across recreation in a Bundle.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.ClickActionListener;
import unnamed.BaseAttributeView;
import unnamed.DurationEditorActionListener;
import unnamed.DurationPickerField;
import unnamed.RepeatStepRunnable;
import unnamed.SegmentFocusListener;
import unnamed.SegmentPressHandler;
import unnamed.StyleableIds;
import unnamed.TextCleaner;

public final class DurationPicker extends BaseAttributeView {
  @Override
  public final Parcelable onSaveInstanceState() {
    // The cast requires the base view to return a Bundle, and the keys written here must match the
    // ones read in onRestoreInstanceState.
    Bundle map = (Bundle)super.onSaveInstanceState();
    map.putLong("daysValue", mSegments.get(DAYS_INDEX).currentValue);
    map.putLong("hoursValue", mSegments.get(1).currentValue);
    map.putLong("minutesValue", mSegments.get(2).currentValue);
    map.putLong("secondsValue", mSegments.get(3).currentValue);
    map.putBoolean("showDays", mSegments.get(DAYS_INDEX).enabled);
    map.putBoolean("showHours", mSegments.get(1).enabled);
    map.putBoolean("showMinutes", mSegments.get(2).enabled);
    map.putBoolean("showSeconds", mSegments.get(3).enabled);
    return map;
  }

  /**
   * Hours, minutes and seconds use the fixed indices 1, 2 and 3, in the order the constructor adds
   * them.
   */
  public static final int DAYS_INDEX = 0;
  public final void setupButton(int segmentIndex, boolean isIncrement) {
    final DurationPickerField field = mSegments.get(segmentIndex);
    LongPressButton btn = isIncrement ? field.increaseButton : field.decreaseButton;
    // Saving is off for the child because the picker's own Bundle carries every segment value.
    btn.setSaveEnabled(false);
    btn.setOnPressHandler(new SegmentPressHandler(this, segmentIndex, isIncrement));
  }

  public final void setupEditText(int segmentIndex) {
    EditText input = mSegments.get(segmentIndex).input;
    // As with the buttons, the entry's text is not saved by the entry itself.
    input.setSaveEnabled(false);
    input.setOnClickListener(new ClickActionListener(this, segmentIndex, (byte) 1));
    input.setOnFocusChangeListener(new SegmentFocusListener(this, segmentIndex));
    input.setOnEditorActionListener(new DurationEditorActionListener(this, segmentIndex));
  }

  // Parses the segment's text, keeping the current value if that fails, and writes it back with the selection kept.
  public final long readSegmentValue(int segmentIndex) {
    DurationPickerField field = mSegments.get(segmentIndex);
    // If parsing fails, as for "12a", the stored value is kept and the entry text is replaced with
    // it. Nothing is clamped here, so callers pass the result to setClampedValue.
    long value = field.currentValue;
    try {
      value = Long.parseLong(field.input.getText().toString());
    } catch (Throwable ignored) {}
    int selectionStart = field.input.getSelectionStart();
    EditText input = field.input;
    int selectionEnd = input.getSelectionEnd();
    // Rewriting normalises the text, so "007" becomes "7". The old caret at 3 is then clamped to
    // the new length of 1.
    input.setText(String.valueOf(value));
    int length = input.length();
    input.setSelection(selectionStart > length ? length : selectionStart, selectionEnd > length ? length : selectionEnd);
    field.updateDisplay();
    return value;
  }

  public final void refreshSegments() {
    mSegments.get(0).updateDisplay();
    mSegments.get(1).updateDisplay();
    mSegments.get(2).updateDisplay();
    mSegments.get(3).updateDisplay();
  }

  public final long getMValue() {
    // Reading every entry first folds typed but uncommitted text into the total, including the
    // text of hidden segments.
    mSegments.get(0).setClampedValue(readSegmentValue(0));
    mSegments.get(1).setClampedValue(readSegmentValue(1));
    mSegments.get(2).setClampedValue(readSegmentValue(2));
    mSegments.get(3).setClampedValue(readSegmentValue(3));
    // Hidden segments count as zero and each value is multiplied by its step in milliseconds, so 1
    // day and 2 hours give 86400000 + 7200000 = 93600000.
    return (
      ((mSegments.get(DAYS_INDEX).enabled ? mSegments.get(DAYS_INDEX).currentValue : 0) * mSegments.get(DAYS_INDEX).step) +
      ((mSegments.get(1).enabled ? mSegments.get(1).currentValue : 0) * mSegments.get(1).step) +
      ((mSegments.get(2).enabled ? mSegments.get(2).currentValue : 0) * mSegments.get(2).step) +
      ((mSegments.get(3).enabled ? mSegments.get(3).currentValue : 0) * mSegments.get(3).step)
    );
  }

  public final long getMMaxDays() {
    return mSegments.get(DAYS_INDEX).maxValue;
  }

  public final boolean getMShowDays() {
    return mSegments.get(DAYS_INDEX).enabled;
  }

  public final boolean getMShowHours() {
    return mSegments.get(1).enabled;
  }

  public final boolean getMShowMinutes() {
    return mSegments.get(2).enabled;
  }

  public final boolean getMShowSeconds() {
    return mSegments.get(3).enabled;
  }

  public final void setMShowDays(boolean z) {
    // The result of setEnabledState decides whether the segment is redrawn, and the other three
    // show setters work the same way.
    if (mSegments.get(DAYS_INDEX).setEnabledState(z))
      mSegments.get(DAYS_INDEX).updateDisplay();
  }

  public final void setMShowHours(boolean z) {
    if (mSegments.get(1).setEnabledState(z))
      mSegments.get(1).updateDisplay();
  }

  public final void setMShowMinutes(boolean z) {
    if (mSegments.get(2).setEnabledState(z))
      mSegments.get(2).updateDisplay();
  }

  public final void setMShowSeconds(boolean z) {
    if (mSegments.get(3).setEnabledState(z))
      mSegments.get(3).updateDisplay();
  }

  // Keeps stepping while the button is held, until the segment reaches its bounds.
  public final void repeatStep(int segmentIndex, boolean isIncrement) {
    DurationPickerField field = mSegments.get(segmentIndex);
    // dirty keeps the repeat going and is cleared at 0 or at maxValue, so counting hours up stops
    // at 23.
    boolean shouldContinue = field.dirty;
    if (shouldContinue && (
      (!(isIncrement) && (field.currentValue <= 0L)) ||
      ((isIncrement) && (field.currentValue >= field.maxValue))
    )) {
      shouldContinue = false;
      field.dirty = false;
    }

    if (shouldContinue) {
      stepSegment(segmentIndex, isIncrement);
      // Each call makes one step and posts the next one 50 ms later on the main handler, which is
      // about twenty units a second.
      TextCleaner.mainHandler.postDelayed(new RepeatStepRunnable(this, segmentIndex, isIncrement), 50);
    }
  }

  public final void stepSegment(int segmentIndex, boolean isIncrement) {
    // The step starts from the parsed entry, not the stored value, so an uncommitted entry of 5
    // becomes 6 on increment.
    if (mSegments.get(segmentIndex).setClampedValue(readSegmentValue(segmentIndex) + (isIncrement ? 1 : -1)))
      mSegments.get(segmentIndex).updateDisplay();
  }

  public final void applySegmentValue(int segmentIndex) {
    if (mSegments.get(segmentIndex).setClampedValue(readSegmentValue(segmentIndex)))
      mSegments.get(segmentIndex).updateDisplay();
  }

  @Override
  public final void onRestoreInstanceState(Parcelable parcelable) {
    // Any parcelable that is not a Bundle throws at this cast. The fields are assigned directly
    // without setClampedValue, and they are redrawn before the base view restores its own part.
    Bundle map = (Bundle)parcelable;
    mSegments.get(3).enabled = map.getBoolean("showSeconds");
    mSegments.get(2).enabled = map.getBoolean("showMinutes");
    mSegments.get(1).enabled = map.getBoolean("showHours");
    mSegments.get(DAYS_INDEX).enabled = map.getBoolean("showDays");
    mSegments.get(3).currentValue = map.getLong("secondsValue");
    mSegments.get(2).currentValue = map.getLong("minutesValue");
    mSegments.get(1).currentValue = map.getLong("hoursValue");
    mSegments.get(DAYS_INDEX).currentValue = map.getLong("daysValue");
    refreshSegments();
    super.onRestoreInstanceState(parcelable);
  }

  @Override
  public void setEnabled(boolean z) {
    // Only each segment's buttons receive the flag.
    for(DurationPickerField itm : mSegments)
      itm.updateButtons(z);
  }

  public final void setMMaxDays(long maxDays) {
    DurationPickerField field = mSegments.get(DAYS_INDEX);
    // Zero or a negative count becomes 1 day.
    if (maxDays < 1L)
      maxDays = 1L;
    if (field.maxValue != maxDays) {
      field.maxValue = maxDays;
      // The current days value goes back through setClampedValue so that it is checked against the
      // new maximum.
      field.setClampedValue(field.currentValue);
      mSegments.get(DAYS_INDEX).updateDisplay();
    }
  }

  // Splits the total into the segments; each one is given the step of the segment above it.
  public final void setMValue(long value) {
    // Each snapToStep call sits before the || so that short-circuiting never skips a segment. Days
    // has no segment above it, so it gets 0.
    boolean changed = mSegments.get(DAYS_INDEX).snapToStep(value, 0L);
    changed = mSegments.get(1).snapToStep(value, mSegments.get(DAYS_INDEX).step) || changed;
    changed = mSegments.get(2).snapToStep(value, mSegments.get(1).step) || changed;
    // The seconds call always runs, and the redraw is skipped only when no segment reported a
    // change.
    if (!mSegments.get(3).snapToStep(value, mSegments.get(2).step) && !changed)
      return;
    refreshSegments();
  }

  public DurationPicker(Context context) { this(context, null); }
  public DurationPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.attrs = attrs;
    mSegments = new ArrayList<>();
    TypedArray a = null;
    if (attrs != null)
      a = getContext().obtainStyledAttributes(attrs, StyleableIds.DURATION_PICKER);

    // Attributes 0 to 4 are the maximum days and the four show flags. Without attributes the
    // picker allows 3650 days and shows every segment.
    long maxDays = a != null ? a.getInt(0, 3650) : 3650;
    boolean showDays = a != null ? a.getBoolean(1, true) : true;
    boolean showHours = a != null ? a.getBoolean(2, true) : true;
    boolean showMinutes = a != null ? a.getBoolean(3, true) : true;
    boolean showSeconds = a != null ? a.getBoolean(4, true) : true;
    recycleAttributes(a);

    // The segments are built from view ids in this layout, so the layout must be inflated first.
    LayoutInflater.from(getContext()).inflate(R.layout.kpw_util_internal_duration_picker, this, true);

    // Steps are milliseconds per unit, and hours, minutes and seconds have maxima of 23, 59 and
    // 59. The add indices must match DAYS_INDEX and the literals 1 to 3 used throughout.
    mSegments.add(DAYS_INDEX, new DurationPickerField(this,
      R.id.daysSegment, R.id.upButtonDays, R.id.downButtonDays, R.id.numEntryDays,
      maxDays, 86400000L, showDays
    ));
    mSegments.add(1, new DurationPickerField(this,
      R.id.hoursSegment, R.id.upButtonHours, R.id.downButtonHours, R.id.numEntryHours,
      23, 3600000L, showHours
    ));
    mSegments.add(2, new DurationPickerField(this,
      R.id.minutesSegment, R.id.upButtonMinutes, R.id.downButtonMinutes, R.id.numEntryMinutes,
      59, 60000L, showMinutes
    ));
    mSegments.add(3, new DurationPickerField(this,
      R.id.secondsSegment, R.id.upButtonSeconds, R.id.downButtonSeconds, R.id.numEntrySeconds,
      59, 1000L, showSeconds
    ));

    setupButton(DAYS_INDEX, true);
    setupButton(DAYS_INDEX, false);
    setupButton(1, true);
    setupButton(1, false);
    setupButton(2, true);
    setupButton(2, false);
    setupButton(3, true);
    setupButton(3, false);
    setupEditText(DAYS_INDEX);
    setupEditText(1);
    setupEditText(2);
    setupEditText(3);

    refreshSegments();
  }

  /**
   * Holds the four segments, and every method addresses a segment by its index in this list.
   */
  public final ArrayList<DurationPickerField> mSegments;
}
