package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Dialog that adds or edits a name/value item of the App extensions lists: the host activity (an
 * ItemEditListener) checks the name and the value and takes the edit; a bundled item's name is
 * fixed and Default puts its bundled value back.
 */
public final class ItemEditDialog extends BaseDialogFragment {
    public final String dialogTag = "kpw.ebook.view.ItemEditDialog";
    public String label;
    public String name;
    public String value;
    public String originalName;
    public String originalValue;
    public String bundledValue;
    public EditText nameEntry;
    public EditText valueEntry;

    @Override
    public final String getDialogTag() {
        return dialogTag;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("label", label);
        outState.putString("name", nameEntry != null ? nameEntry.getText().toString() : name);
        outState.putString("value", valueEntry != null ? valueEntry.getText().toString() : value);
        outState.putString("originalName", originalName);
        outState.putString("originalValue", originalValue);
        outState.putString("bundledValue", bundledValue);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            label = savedInstanceState.getString("label");
            name = savedInstanceState.getString("name");
            value = savedInstanceState.getString("value");
            originalName = savedInstanceState.getString("originalName");
            originalValue = savedInstanceState.getString("originalValue");
            bundledValue = savedInstanceState.getString("bundledValue");
        }
        final HostActivity activity = requireHostActivity();
        final LinearLayout content = contentColumn(activity);
        nameEntry = new EditText(activity);
        nameEntry.setSingleLine(true);
        nameEntry.setText(name);
        // A bundled item is known by its name, so only its value can change.
        nameEntry.setEnabled(bundledValue == null);
        valueEntry = new EditText(activity);
        valueEntry.setText(value);
        content.addView(nameEntry);
        content.addView(valueEntry);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, resolveTheme(activity));
        builder.setTitle(label);
        builder.setView(content);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        if (bundledValue != null) {
            builder.setNeutralButton(kpw.ebook0.R.string.kpw_util_view_label_default, null);
        }
        final AlertDialog dialog = builder.create();
        // The buttons are wired once shown, so a refused entry keeps the dialog open.
        dialog.setOnShowListener(shown -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> submit(dialog));
            if (bundledValue != null) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> valueEntry.setText(bundledValue));
            }
        });
        return dialog;
    }

    /**
     * Hands the trimmed entries to the host when it accepts both; otherwise shows its message on
     * the refused entry.
     */
    public final void submit(final Dialog dialog) {
        final String newName = nameEntry.getText().toString().trim();
        final String newValue = valueEntry.getText().toString().trim();
        final FragmentActivity activity = getActivity();
        if (!(activity instanceof ItemEditListener)) {
            dialog.dismiss();
            return;
        }
        final ItemEditListener listener = (ItemEditListener) activity;
        final String nameError = listener.validateName(newName);
        if (nameError != null) {
            nameEntry.setError(nameError);
            return;
        }
        final String valueError = listener.validateValue(newValue);
        if (valueError != null) {
            valueEntry.setError(valueError);
            return;
        }
        listener.onItemEdited(label, newName, newValue, originalName, originalValue);
        dialog.dismiss();
    }
}
