/*
 * Shows one setting as a table row: a label plus a value that is shown in one of four ways, as
 * plain text, as a drawable resource, as a bitmap or as editable text. valueType records which way
 * is in use, and each value setter hides the other views and resets the other value fields. Each
 * setter except setDynamicValue notifies valueChangedListener when the value really changes. An
 * optional checkbox gates three radio buttons that pick a multi-value update option. The whole
 * row's state goes into one Bundle, and on restore it is replayed through the same setters because
 * the inner views' own state saving is turned off.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Objects;

import kpw.ebook0.R;

import unnamed.BundleUtils;
import unnamed.BundleUtils2;
import unnamed.CharKeyListener;
import unnamed.ButtonClickListener;
import unnamed.CheckBoxToggleListener;
import unnamed.HelpKeyHandler;
import unnamed.HelpLongClickListener;
import unnamed.MainThread;
import unnamed.SettingsCheckListener;
import unnamed.SettingsRowUpdater;
import unnamed.StyleableIds;
import unnamed.TextFieldHandler;
import unnamed.TextWatcherDispatcher;
import unnamed.ViewCallback;
import unnamed.ReaderUtils;

public final class SettingsRowView extends TableRow {

    /**
     * Same number as the text value type, the one the constructor leaves the row in.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * 0 = static text, 1 = drawable resource id in intValue, 2 = bitmapValue, 3 = editable text in
     * editEntry; setValue and getStringValue dispatch on it.
     */
    public int valueType;

    /**
     * Name of the TextView.BufferType enum constant, kept as a string so it fits in the saved
     * Bundle; setValue turns it back with valueOf.
     */
    public String bufferType;

    public int intValue;

    public Bitmap bitmapValue;

    public final TextView label;

    /**
     * Help is only offered when this is positive and the row is enabled; see setHelp(boolean).
     */
    public int helpResId;
    public final TextView staticValue;
    public final ImageView imageValue;
    public final TextView filler;
    public final EditText editEntry;
    public final ImageButton editButton;

    public final CheckBox checkBox;

    public final RadioGroup radioGroup;

    /**
     * The three radio buttons stay null when the inflated layout has no radioGroup.
     */
    public RadioButton updateReplaceRadio;

    public RadioButton updateAddRadio;

    public RadioButton updateRemoveRadio;

    public ViewCallback editButtonClickListener;

    public TextFieldHandler valueChangedListener;

    public CheckBoxToggleListener checkBoxToggleListener;

    public SettingsRowView(Context context) {
        this(context,null);
    }

    public SettingsRowView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // layoutStyle 1 and showButton true are the defaults used when no attributes are given.
        int layoutStyle = 1, labelResId = 0, maxLines = 0, inputType = InputType.TYPE_CLASS_TEXT;
        final TypedArray attributes;
        boolean showButton = true;
        {
            if (attrs!=null) {
                attributes = getContext().obtainStyledAttributes(attrs,StyleableIds.SETTINGS_ROW_VIEW);
                //noinspection ConstantConditions
                if (attributes!=null) {
                    // Reads by index from StyleableIds.SETTINGS_ROW_VIEW, so these indices must
                    // follow that array's order.
                    layoutStyle = attributes.getInt(0,1);
                    labelResId = attributes.getResourceId(5,0);
                    helpResId = attributes.getResourceId(3,0);
                    maxLines = attributes.getInt(1,0);
                    inputType = attributes.getInt(2,InputType.TYPE_CLASS_TEXT);
                    showButton = attributes.getBoolean(6,showButton);
                }
            } else {
                attributes = null;
            }
        }
        // Style 1 is the full row, anything else the concise one
        LayoutInflater.from(this.getContext()).inflate(layoutStyle==1 ? R.layout.kpw_util_internal_settings_row : R.layout.kpw_util_internal_settings_row_concise,this,true);

        this.label = findViewById(R.id.label);
        if (labelResId>0) {
            // The label text is posted through MainThread.handler, so it is queued to run after
            // construction returns rather than set inline.
            MainThread.handler.post(new SettingsRowUpdater(this,labelResId,(byte) 0));
        }
        this.staticValue = findViewById(R.id.staticValue);
        if (maxLines>0) {
            staticValue.setMaxLines(maxLines);
        }
        this.imageValue = findViewById(R.id.imageValue);
        this.filler = findViewById(R.id.filler);
        this.editEntry = findViewById(R.id.editEntry);
        {
            int textResId = 0;
            if (attrs!=null) {
                final TypedArray a = attributes;
                //noinspection ConstantConditions
                if (a!=null) {
                    // Reads from the same TypedArray, which must still be open here; recycle comes
                    // only after this read.
                    textResId = a.getResourceId(4,0);
                }
            }
            if (textResId>0) {
                MainThread.handler.post(new SettingsRowUpdater(this,textResId,(byte) 1));
            }
        }
        editEntry.setInputType(inputType);
        // Added before any setText on editEntry, so every later text change on it also reaches
        // this watcher.
        editEntry.addTextChangedListener(new TextWatcherDispatcher(this,(byte) 5));
        this.editButton = findViewById(R.id.editButton);
        editButton.setOnClickListener(new ButtonClickListener(this,(byte) 3));
        setEditButtonVisible(showButton);
        this.checkBox = findViewById(R.id.settingSelect);
        // checkBox and radioGroup can be null when the chosen layout lacks them, so every later
        // use checks them.
        if (checkBox!=null) {
            checkBox.setOnCheckedChangeListener(new SettingsCheckListener(this,(byte) 6));
        }
        this.radioGroup = findViewById(R.id.radioGroup);
        if (radioGroup!=null) {
            this.updateReplaceRadio = radioGroup.findViewById(R.id.updateReplace);
            this.updateAddRadio = radioGroup.findViewById(R.id.updateAdd);
            this.updateRemoveRadio = radioGroup.findViewById(R.id.updateRemove);
            if (checkBox!=null) {
                // Starts with the radios disabled and Add selected. checkBoxToggleListener is
                // still null at this point, so nothing is forwarded.
                onCheckBoxChecked(checkBox,false);
            }
        }
        if (attributes!=null) {
            attributes.recycle();
        }
        // Puts the row in text mode with no text; no listener is set yet, so nothing is notified.
        setStaticValue(null);
    }

    /**
     * Only stores the id: the help handlers are attached or removed on the next setEnabled call.
     */
    public final void setHelp(int resId) {
        this.helpResId = resId;
    }

    // The label only offers help when enabled and a help resource is set
    private void setHelp(boolean enable) {
        final TextView label = this.label;
        if (enable && helpResId>0) {
            label.setFocusable(true);
            label.setOnLongClickListener(new HelpLongClickListener(this,(byte) 3));
            label.setOnKeyListener(new CharKeyListener(Objects.requireNonNull(this.getContext()),new HelpKeyHandler(this,(byte) 9)));
        } else {
            label.setFocusable(false);
            label.setOnLongClickListener(null);
            label.setOnKeyListener(null);
        }
    }

    private void setRadioGroupEnabled(boolean enable) {
        final RadioGroup radioGroup = this.radioGroup;
        if (radioGroup!=null) {
            // Radios are enabled only when the row is enabled and a checkbox exists and is
            // checked; setEnabled(true) with the box unchecked leaves them disabled.
            final boolean enableRadios = enable && checkBox!=null && checkBox.isChecked();
            final RadioButton updateReplaceRadio = this.updateReplaceRadio;
            ReaderUtils.setButtonEnabled(updateReplaceRadio,enableRadios);
            ReaderUtils.setButtonEnabled(this.updateAddRadio,enableRadios);
            ReaderUtils.setButtonEnabled(this.updateRemoveRadio,enableRadios);
        }
    }

    /**
     * Used on restore. It calls the public setter that matches the restored valueType, and those
     * setters may notify valueChangedListener. Type 2 goes through setValue(Bitmap) instead.
     */
    private void setValue(String val) {
        switch (valueType) {
            case 0 -> {
                final String type = this.bufferType;
                setTextValue(val,type!=null ? TextView.BufferType.valueOf(type) : null);
            }
            case 1 -> {
                try {
                    // If the saved string is null or not a number, nothing is shown; valueType
                    // keeps what was just read from the Bundle.
                    setImageValue(Integer.parseInt(Objects.requireNonNull(val)));
                // Don't crash if the stored value is bogus
                } catch (Throwable ignored) {}
            }
            case 3 -> setDynamicValue(val);
            default -> {}
        }
    }

    public final void onCheckBoxChecked(View view, boolean isChecked) {
        this.setRadioGroupEnabled(isChecked);
        final RadioGroup radioGroup = this.radioGroup;
        if (!isChecked && radioGroup!=null) {
            // Clearing the checkbox always resets the choice to Add, matching the option 0 that
            // getMultiValueUpdateOption reports.
            this.updateAddRadio.setChecked(true);
        }
        final CheckBoxToggleListener listener = this.checkBoxToggleListener;
        if (listener!=null) {
            listener.onCheckBoxChecked(view,isChecked);
        }
    }

    public final void restoreBaseState(Parcelable state) {
        // Expects the Bundle from saveBaseState, with the parent's state under "baseSaveState".
        super.onRestoreInstanceState(BundleUtils.getParcelable((Bundle) state,"baseSaveState"));
    }

    public final Parcelable saveBaseState() {
        final Bundle state = new Bundle();
        // onSaveInstanceState adds the row's own keys to this same Bundle, so the parent's state
        // and the row's state travel together.
        state.putParcelable("baseSaveState",super.onSaveInstanceState());
        return state;
    }

    public final void setTextValue(CharSequence value, TextView.BufferType type) {
        this.valueType = 0;
        this.intValue = 0;
        this.bitmapValue = null;
        this.bufferType = type==null ? null : type.name();
        this.imageValue.setVisibility(View.GONE);
        this.filler.setVisibility(View.GONE);
        this.imageValue.setImageDrawable(null);
        this.editEntry.setVisibility(View.GONE);
        this.editEntry.setText(null);
        final CharSequence currValue = this.staticValue.getText();
        // Spanned text is always reported as changed, plain text only when it differs
        final boolean spanned = currValue instanceof Spanned || value instanceof Spanned;
        // Computed before staticValue is overwritten, because it compares against the old text.
        // With no listener it is false. Example: old "A" and new "A" as plain strings give false,
        // old "A" and new "B" give true, and any Spanned value on either side gives true.
        final boolean updated = this.valueChangedListener!=null && (spanned || !Objects.equals(currValue!=null ? currValue.toString() : null,value!=null ? value.toString() : null));
        if (type!=null) {
            this.staticValue.setText(value,type);
        } else {
            this.staticValue.setText(value);
        }
        this.staticValue.setVisibility(View.VISIBLE);
        if (updated) {
            final TextFieldHandler listener = this.valueChangedListener;
            listener.onViewClicked(Objects.requireNonNull(this.staticValue));
        }
    }

    public final void setEditButtonVisible(boolean visible) {
        this.editButton.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    public final Bitmap getBitmapValue() {
        // Only type 2 has a bitmap; every other type returns null, which onSaveInstanceState
        // stores as is.
        return this.valueType==2 ? this.bitmapValue:null;
    }

    public final CheckBox getMCheckBox() {
        return this.checkBox;
    }

    /**
     * Maps Replace to 2, Add to 0 and Remove to 1, and returns null when no radio exists or none
     * is checked; setMultiValueUpdateOption reverses this mapping.
     */
    public final Integer getMultiValueUpdateOption() {
        {
            final RadioButton input = this.updateReplaceRadio;
            if (input!=null && input.isChecked()) {
                return 2;
            }
        }
        {
            final RadioButton input = this.updateAddRadio;
            if (input!=null && input.isChecked()) {
                return 0;
            }
        }
        {
            final RadioButton input = this.updateRemoveRadio;
            if (input!=null && input.isChecked()) {
                return 1;
            }
        }
        return null;
    }

    public final String getStringValue() {
        String result = "";
        switch (valueType) {
            // A bitmap row (type 2) yields "", since its value is saved under its own key.
            case 0 -> result = this.staticValue.getText().toString();
            case 1 -> result = String.valueOf(intValue);
            case 3 -> result = this.editEntry.getText().toString();
        }
        return result;
    }

    /**
     * The row keeps its inner views' values in its own state: every row's inner views have the
     * same ids, so their own saved states would be written into one another.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        final Bundle b = (Bundle) state;
        this.valueType = b.getInt("valueType");
        this.bufferType = b.getString("bufferType");
        this.label.setText(b.getString("label"));
        // valueType is read first because both setValue overloads dispatch on it.
        if (this.valueType==2) {
            final Bitmap bitmapValue;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                // From TIRAMISU on, the bitmap is read through BundleUtils2; older releases use
                // the deprecated untyped getParcelable.
                bitmapValue = (Bitmap) BundleUtils2.getBitmapValue(b);
            } else {
                //noinspection deprecation
                bitmapValue = b.getParcelable("bitmapValue");
            }
            this.setValue(bitmapValue);
        } else {
            this.setValue(b.getString("stringValue"));
        }
        this.setEditButtonVisible(b.getBoolean("showEditButton"));
        if (this.radioGroup!=null) {
            //noinspection ConstantConditions
            ((RadioButton) this.radioGroup.findViewById(b.getInt("radioGroup"))).setChecked(true);
        }
        if (this.checkBox!=null) {
            this.checkBox.setChecked(b.getBoolean("checkBox"));
        }
        // Restores the parent's state from the same Bundle, read under "baseSaveState".
        this.restoreBaseState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Bundle b = (Bundle) this.saveBaseState();
        b.putInt("valueType",this.valueType);
        b.putString("stringValue",this.getStringValue());
        // Null for every type but 2, because getBitmapValue returns null then.
        b.putParcelable("bitmapValue",this.getBitmapValue());
        b.putString("bufferType",this.bufferType);
        b.putString("label",this.label.getText().toString());
        // Saved from current visibility, so a hidden edit button stays hidden after restore.
        b.putBoolean("showEditButton",this.editButton.getVisibility()==View.VISIBLE);
        if (this.checkBox!=null) {
            b.putBoolean("checkBox",this.checkBox.isChecked());
        }
        if (this.radioGroup!=null) {
            b.putInt("radioGroup",this.radioGroup.getCheckedRadioButtonId());
        }
        return b;
    }

    /**
     * Unlike the other value setters, this never calls valueChangedListener; changes to
     * editEntry's text reach the text watcher added in the constructor instead.
     */
    public final void setDynamicValue(String editValue) {
        this.bufferType = null;
        this.intValue = 0;
        this.bitmapValue = null;
        this.valueType = 3;
        this.imageValue.setVisibility(View.GONE);
        this.filler.setVisibility(View.GONE);
        this.imageValue.setImageDrawable(null);
        this.staticValue.setVisibility(View.GONE);
        this.staticValue.setText(null);
        this.editEntry.setText(editValue);
        this.editEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is passed to each inner control through ReaderUtils; the radios also
        // depend on the checkbox, as setRadioGroupEnabled shows.
        ReaderUtils.setEditTextEnabled(this.editEntry,enabled);
        ReaderUtils.setImageButtonEnabled(this.editButton,enabled);
        if (this.checkBox!=null) {
            ReaderUtils.setButtonEnabled(this.checkBox,enabled);
        }
        this.setRadioGroupEnabled(enabled);
        // This is the only call that attaches or removes the label's help handlers.
        this.setHelp(enabled);
    }

    public final void setError(String err) {
        // Set on both views, so the error shows on whichever one is visible for the current value
        // type.
        this.editEntry.setError(err);
        this.staticValue.setError(err);
    }

    public final void setHint(String hint) {
        this.editEntry.setHint(hint);
    }

    public final void setImageValue(int value) {
        // Compared with the previous intValue before it is overwritten. Switching from text to id
        // 0 therefore reports no change, since text mode leaves intValue at 0.
        final boolean updated = this.valueChangedListener!=null && this.intValue!=value;
        this.bufferType = null;
        this.valueType = 1;
        this.intValue = value;
        this.bitmapValue = null;
        this.staticValue.setVisibility(View.GONE);
        this.staticValue.setText(null);
        this.editEntry.setVisibility(View.GONE);
        this.editEntry.setText(null);
        Drawable d;
        // Ids of 0 or below show no image. A failed lookup, for example a missing resource, also
        // shows no image instead of throwing.
        if (value>0) {
            try {
                d = Objects.requireNonNull(this.getContext()).getDrawable(value);
            } catch (Throwable ignored) {
                d = null;
            }
        } else {
            d = null;
        }
        this.imageValue.setImageDrawable(d);
        this.imageValue.setVisibility(View.VISIBLE);
        this.filler.setVisibility(View.VISIBLE);
        if (updated) {
            final TextFieldHandler listener = this.valueChangedListener;
            listener.onViewClicked(Objects.requireNonNull(this.imageValue));
        }
    }

    private void setValue(Bitmap value) {
        // Ignores the bitmap unless the row was restored as type 2.
        if (this.valueType==2) {
            setImageValue(value);
        }
    }

    public final void setImageValue(Bitmap value) {
        boolean updated = this.valueChangedListener!=null;
        // A change is reported when the old bitmap is non-null and not equal to the new one, or
        // when null becomes non-null. Clearing a bitmap to null counts as a change; null to null
        // does not.
        updated = updated && (this.bitmapValue!=null && !this.bitmapValue.equals(value) || this.bitmapValue==null && value!=null);
        this.bufferType = null;
        this.valueType = 2;
        this.intValue = 0;
        this.bitmapValue = value;
        this.staticValue.setVisibility(View.GONE);
        this.staticValue.setText(null);
        this.editEntry.setVisibility(View.GONE);
        this.editEntry.setText(null);
        this.imageValue.setImageBitmap(value);
        this.imageValue.setVisibility(View.VISIBLE);
        this.filler.setVisibility(View.VISIBLE);
        if (updated) {
            final TextFieldHandler listener = this.valueChangedListener;
            listener.onViewClicked(Objects.requireNonNull(this.imageValue));
        }
    }

    public final void setLabel(int resId) {
        this.label.setText(resId);
    }

    public final void setLabel(String label) {
        this.label.setText(label);
    }

    public final void setMultiValueUpdateOption(Integer option) {
        final RadioGroup radioGroup = this.radioGroup;
        if (radioGroup!=null) {
            final Integer choice = option;
            // 2 selects Replace and 1 selects Remove; 0, null or any other value falls back to
            // Add.
            if (choice!=null && choice==2) {
                this.updateReplaceRadio.setChecked(true);
            } else if (choice!=null && choice==1) {
                this.updateRemoveRadio.setChecked(true);
            } else {
                this.updateAddRadio.setChecked(true);
            }
        }
    }

    public final void setOnCheckBoxToggleListener(CheckBoxToggleListener listener) {
        final View checkBox = this.checkBox;
        // Without a checkbox the listener is not stored at all. Otherwise the checkbox is shown
        // only while a listener is set, so passing null hides it.
        if (checkBox!=null) {
            this.checkBoxToggleListener = listener;
            checkBox.setVisibility(this.checkBoxToggleListener!=null ? View.VISIBLE:View.GONE);
        }
    }

    public final void setOnEditButtonClickListener(ViewCallback listener) {
        this.editButtonClickListener = listener;
    }

    public final void setOnValueChangedListener(TextFieldHandler listener) {
        this.valueChangedListener = listener;
    }

    public final void setStaticValue(CharSequence value) {
        // A null buffer type makes setTextValue use the plain setText and store a null bufferType.
        setTextValue(value,null);
    }
}
