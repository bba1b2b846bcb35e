package unnamed;

import android.content.Context;
import android.widget.Button;

import kpw.util.view.DurationPicker;

/**
 * Dialog that picks a duration; OK hands the duration to the host activity's callback.
 */
public final class DurationPickerDialogImpl extends BaseDialog {
    public DurationPicker picker;
    public Button okButton;
    /**
     * The host activity that takes the picked duration, if it implements the listener.
     */
    public DurationPickerDialogListener listener;
    /**
     * The listener as the progress callback the duration is reported to; set up by applyCancelable.
     */
    public ProgressCallback callback;

    public DurationPickerDialogImpl(final Context context, final int theme, final int maxWidthDp, final boolean fillHeight) {
        super(context, theme, maxWidthDp, fillHeight);
    }

    public final DurationPicker getPicker() {
        final DurationPicker picker = this.picker;
        if (picker == null) {
            DocumentStorageUtils.throwUninitialized("mPicker");
            throw null;
        }
        return picker;
    }

    public final DurationPicker getNumberPicker() {
        return getPicker();
    }

    /**
     * Marks the dialog as set up, so its controls follow the host's state.
     */
    public final void applyCancelable(final boolean loaded) {
        this.callback = listener instanceof ProgressCallback ? (ProgressCallback) listener : null;
        completeSetup(loaded);
    }

    /**
     * The picker and the OK button are enabled once the dialog is set up.
     */
    @Override
    public final void updateButtons(final boolean ready, final boolean loaded) {
        getPicker().setEnabled(loaded);
        ReaderUtils.setButtonEnabled(okButton, loaded);
    }
}
