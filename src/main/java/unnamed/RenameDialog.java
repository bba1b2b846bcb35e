/*
 * Builds a rename dialog around a single-line text field, keeps its state across recreation
 * through the saved-instance bundle, and places it at an anchor when one is set.
 * onSaveInstanceState writes the anchor flag, the old name, the coordinates and the field's
 * current text. onCreateDialog reads these back before it builds the views, so a recreated dialog
 * keeps the typed text. The OK button's click listener is installed in onShow, so a name the host
 * rejects leaves the dialog open.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import kpw.ebook0.R;

/**
 * Dialog renaming a book list: the host (a KeyValueStore) checks the new name (lookupValue gives
 * the error to show, or null) and renames (putValue with the dialog's tag, the old and the new
 * name). When anchored, the dialog opens at the pressed item's screen position.
 */
public final class RenameDialog extends BaseDialogFragment {
    public boolean anchored;
    public String initialName;
    public Integer anchorX;
    public Integer anchorY;
    public EditText nameField;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("anchored", this.anchored);
        outState.putString("initialName", this.initialName);
        // Coordinates are stored only when set, so a missing one is restored as null rather than
        // 0.
        if (this.anchorX != null) outState.putInt("anchorX", this.anchorX);
        if (this.anchorY != null) outState.putInt("anchorY", this.anchorY);
        // nameField is null until onCreateDialog has run; then no text is saved, and the restore
        // falls back to initialName.
        if (this.nameField != null) outState.putString("name", this.nameField.getText().toString());
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final HostActivity activity = requireHostActivity();
        // Read before the restore, so without saved state the field starts with the name the
        // caller set.
        String text = this.initialName;
        if (savedInstanceState != null) {
            this.anchored = savedInstanceState.getBoolean("anchored");
            this.initialName = savedInstanceState.getString("initialName");
            this.anchorX = savedInstanceState.containsKey("anchorX") ? savedInstanceState.getInt("anchorX") : null;
            this.anchorY = savedInstanceState.containsKey("anchorY") ? savedInstanceState.getInt("anchorY") : null;
            // The two-argument getString returns initialName when "name" was never saved.
            text = savedInstanceState.getString("name", this.initialName);
        }
        // Without a KeyValueStore host, OK accepts any name and only dismisses.
        final KeyValueStore host = activity instanceof KeyValueStore ? (KeyValueStore) activity : null;
        final EditText field = new EditText(activity);
        field.setSingleLine(true);
        field.setText(text);
        if (host != null) {
            field.setHint(host.getKey());
        }
        this.nameField = field;
        // The positive button gets a null listener here and its real one in onShow; this replaces
        // the dialog's default handling, which would close the dialog on every click.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.kpw_ebook_activity_label_rename)
                .setView(field)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Captured now, so the click handler uses the tag the fragment had when the dialog was
        // created.
        final String tag = this.requestTag;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // OK closes the dialog only when the host accepts the name.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = field.getText().toString();
                        // The check sees the raw text while putValue gets it trimmed; for example,
                        // "  Poetry " is checked as typed and stored as "Poetry".
                        String error = host != null ? host.lookupValue(tag, name) : null;
                        if (error != null) {
                            field.setError(error);
                            return;
                        }
                        if (host != null) {
                            // initialName is read through the fragment at click time, not captured
                            // when the dialog was built.
                            host.putValue(tag, RenameDialog.this.initialName, name.trim());
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // All three must hold; anchored without both coordinates opens with the default placement.
        if (this.anchored && this.anchorX != null && this.anchorY != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // With TOP and START gravity, x and y become offsets from the window's top-start
                // corner instead of from the centre.
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = this.anchorX;
                params.y = this.anchorY;
                window.setAttributes(params);
            }
        }
        return dialog;
    }
}
