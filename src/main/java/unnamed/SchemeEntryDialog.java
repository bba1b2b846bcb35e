package unnamed;

import android.content.Context;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

/**
 * Dialog that asks for an identifier's scheme and value; OK tells the listener both, with the two
 * flags the dialog was opened with.
 */
public final class SchemeEntryDialog extends BaseDialog {
    public SettingsRowView schemeField;
    public SettingsRowView valueField;
    public SchemeEntryListener listener;
    public boolean flagA;
    public boolean flagB;

    public SchemeEntryDialog(Context context, int theme, int delay, boolean cancelable) {
        super(context, theme, delay, cancelable);
    }

    public final SettingsRowView getSchemeField() {
        SettingsRowView field = this.schemeField;
        if (field == null) {
            DocumentStorageUtils.throwUninitialized("mSchemeField");
            throw null;
        }
        return field;
    }

    public final SettingsRowView getValueField() {
        SettingsRowView field = this.valueField;
        if (field == null) {
            DocumentStorageUtils.throwUninitialized("mValueField");
            throw null;
        }
        return field;
    }

    /**
     * Whether the row holds non-blank text; an empty row shows the required-field error, a filled
     * one clears it.
     */
    public final boolean isFilled(SettingsRowView field) {
        String value = field.getStringValue();
        boolean filled = value != null && value.trim().length() > 0;
        field.setError(filled ? null : getContext().getString(R.string.kpw_util_activity_message_requiredField));
        return filled;
    }
}
