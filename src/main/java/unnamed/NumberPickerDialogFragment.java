/*
 * Dialog fragment that builds a number picker dialog with OK and Cancel buttons and configures it
 * from optional title, slider, min, max and value settings. The settings survive recreation.
 * onCreateDialog first restores any saved settings, then attaches the host as listener when it
 * implements NumberPickerListener, then pushes the non-null settings into the picker.
 * onSaveInstanceState writes the settings back, taking value from the live picker when a dialog
 * exists.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kpw.util.view.NumberPicker;

public final class NumberPickerDialogFragment extends BaseDialogFragment
{
    /**
     * These fields are boxed so that null means not supplied: a null field is neither saved nor
     * pushed into the picker, which then keeps its own default.
     */
    public Boolean showSlider;
    public Integer min;
    public Integer max;
    public Integer value;
    public String title;
    public final String pickerClassName;

    public NumberPickerDialogFragment()
    {
        pickerClassName = "kpw.util.view.NumberPickerDialog";
    }

    @Override
    public final String getDialogTag()
    {
        return pickerClassName;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Integer value;
        // title is written even when null, and onCreateDialog reads it back unconditionally, so a
        // restored fragment always takes the saved title.
        outState.putString("title", title);
        Boolean showSlider = this.showSlider;
        if(showSlider != null) outState.putBoolean("showSlider", showSlider);
        Integer min = this.min;
        if(min != null) outState.putInt("min", min);
        Integer max = this.max;
        if(max != null) outState.putInt("max", max);
        // When a dialog exists, the picker's current value is saved instead of the field, so a
        // value the user changed survives recreation.
        NumberPickerDialog numberpickerdialog = (NumberPickerDialog) dialog;
        if(numberpickerdialog != null)
        {
            NumberPicker numberpicker = numberpickerdialog.numberPicker;
            if(numberpicker == null)
            {
                DocumentStorageUtils.throwUninitialized("mNumberPicker");
                // throw null ensures this branch cannot continue if the helper returns.
                throw null;
            }
            value = numberpicker.getMValue();
        } else
        {
            value = this.value;
        }
        if(value != null) outState.putInt("value", value);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        HostActivity hostactivity = getHostActivity();
        int i = resolveTheme(hostactivity);
        // The opener (MetadataRowListener) sets the answer's key as requestKey.
        String s = requestKey;
        NumberPickerDialog numberpickerdialog = new NumberPickerDialog(hostactivity, i, 250, false);
        numberpickerdialog.setContentView(kpw.ebook0.R.layout.kpw_util_internal_number_picker_dialog);
        View view = numberpickerdialog.findViewById(kpw.ebook0.R.id.picker);
        numberpickerdialog.numberPicker = (NumberPicker) view;
        view = numberpickerdialog.findViewById(kpw.ebook0.R.id.okButton);
        Button button = (Button) view;
        numberpickerdialog.okButton = button;
        // The OK listener receives the dialog and the requestKey captured above; the Cancel
        // listener receives only the dialog.
        button.setOnClickListener(new ActionClickListener(numberpickerdialog, s, (byte) 10));
        view = numberpickerdialog.findViewById(kpw.ebook0.R.id.cancelButton);
        ((Button) view).setOnClickListener(new CancelClickListener(numberpickerdialog, (byte) 27));
        // Saved values replace the fields only for keys that are present; title is the exception
        // and is always replaced.
        if(savedInstanceState != null)
        {
            title = savedInstanceState.getString("title");
            if(savedInstanceState.containsKey("showSlider")) showSlider = Boolean.valueOf(savedInstanceState.getBoolean("showSlider"));
            if(savedInstanceState.containsKey("min")) min = Integer.valueOf(savedInstanceState.getInt("min"));
            if(savedInstanceState.containsKey("max")) max = Integer.valueOf(savedInstanceState.getInt("max"));
            if(savedInstanceState.containsKey("value")) value = Integer.valueOf(savedInstanceState.getInt("value"));
        }
        // A listener is attached only when the host implements NumberPickerListener; otherwise the
        // dialog's listener is left as it was.
        if(hostactivity instanceof NumberPickerListener) numberpickerdialog.listener = (NumberPickerListener)hostactivity;
        numberpickerdialog.setTitle(title);
        NumberPicker numberpicker = numberpickerdialog.numberPicker;
        if(numberpicker == null)
        {
            DocumentStorageUtils.throwUninitialized("mNumberPicker");
            throw null;
        }
        // Settings are pushed after the restore step so that saved values win, and value is
        // applied after min and max.
        Boolean boolean1 = showSlider;
        if(boolean1 != null) numberpicker.setMShowSlider(boolean1);
        Integer integer1 = min;
        if(integer1 != null) numberpicker.setMMin(integer1);
        Integer integer2 = max;
        if(integer2 != null) numberpicker.setMMax(integer2);
        Integer integer = value;
        if(integer != null) numberpicker.setMValue(integer);
        numberpickerdialog.completeSetup(true);
        return numberpickerdialog;
    }
}
