/*
 * Hosts a chooser dialog built around a SlushBucket and keeps its settings across recreation.
 * setChoiceState fills the fields before showing. onCreateDialog lets saved state override those
 * fields and then pushes them into the dialog and its bucket. onSaveInstanceState reads from the
 * live dialog when there is one, otherwise from the fields, so a restore finds the same keys
 * either way. When both lists are null, the dialog opens in empty mode with its buttons disabled.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import kpw.util.view.SlushBucket;

public final class SlushBucketDialogFragment extends BaseDialogFragment {
    public String title;
    public ArrayList choices;
    public ArrayList chosen;
    public boolean showAdd;
    public boolean showDefaultButton;
    public boolean matchAddToName;
    public boolean caseSensitive;
    public int caseOverride;
    public int titleId;
    /**
     * Fixed name that getDialogClassName returns.
     */
    public final String dialogClassName;
    /**
     * Starts as true, while the other flags start false, titleId starts at 0 and the lists start
     * null.
     */
    public boolean showChoices;
    /** Set while the dialog waits, in empty mode, for the host to fill its lists. */
    public boolean dismissPending;

    public SlushBucketDialogFragment() {
        this.dialogClassName = "kpw.util.view.SlushBucketDialog";
        this.showChoices = true;
    }

    @Override // unnamed.BaseDialogFragment
    public final void onSaveInstanceState(Bundle outState) {
        // Dialog state is read from the dialog while it exists. Without it the fragment's own fields
        // are written, so restore still finds the title, settings and lists.
        super.onSaveInstanceState(outState);
        ChoiceDialog dialog = (ChoiceDialog) this.dialog;
        if (dialog != null) {
            outState.putInt("titleId", this.titleId);
            outState.putString("title", this.title);

            SlushBucket bucket = dialog.getBucket();
            // Choices are saved as null when the bucket has none. If chosen is also null, the
            // dialog restores into empty mode.
            outState.putParcelableArrayList("choices", bucket.getChoices());

            outState.putParcelableArrayList("chosen", dialog.getBucket().chosen);
            outState.putBoolean("showChoices", dialog.getBucket().getMShowChoices());
            outState.putBoolean("showAdd", dialog.getBucket().getMShowAdd());
            outState.putBoolean("showDefaultButton", this.showDefaultButton);

            outState.putBoolean("matchAddToName", dialog.getBucket().getMMatchAddToName());
            outState.putBoolean("caseSensitive", dialog.getBucket().getMCaseSensitive());
            outState.putInt("caseOverride", dialog.getBucket().getMCaseOverride());

            // The add-entry text is saved only when a dialog exists; the field branch has nothing
            // to hold it.
            EditText mAddItemEntry = dialog.getBucket().addItemEntry;
            if (mAddItemEntry == null) {
                DocumentStorageUtils.throwUninitialized("mAddItemEntry");
                // Reached only if throwUninitialized returns, and then raises a
                // NullPointerException.
                throw null;
            }
            outState.putString("addEntry", mAddItemEntry.getText().toString());
        } else {
            outState.putInt("titleId", this.titleId);
            outState.putString("title", this.title);
            outState.putParcelableArrayList("choices", this.choices);
            outState.putParcelableArrayList("chosen", this.chosen);
            outState.putBoolean("showChoices", this.showChoices);
            outState.putBoolean("showAdd", this.showAdd);
            outState.putBoolean("showDefaultButton", this.showDefaultButton);
            outState.putBoolean("matchAddToName", this.matchAddToName);
            outState.putBoolean("caseSensitive", this.caseSensitive);
            outState.putInt("caseOverride", this.caseOverride);
        }
    }

    @Override // unnamed.BaseDialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = getHostActivity();
        ChoiceDialog dialog = new ChoiceDialog(activity, resolveTheme(activity), 500);
        SlushBucket bucket = dialog.getBucket();
        // The result listener is set only when the host activity implements ResultListener;
        // otherwise none is set.
        if (activity instanceof ResultListener)
            dialog.listener = (ResultListener)activity;
        dialog.requestTag = this.requestKey;
        // Saved state overwrites whatever setChoiceState stored before recreation.
        if (savedInstanceState != null) {
            this.titleId = savedInstanceState.getInt("titleId");
            this.title = savedInstanceState.getString("title");

            this.choices = BundleUtils.readArrayList(savedInstanceState, "choices");
            this.chosen = BundleUtils.readArrayList(savedInstanceState, "chosen");

            this.showChoices = savedInstanceState.getBoolean("showChoices");
            this.showAdd = savedInstanceState.getBoolean("showAdd");
            this.showDefaultButton = savedInstanceState.getBoolean("showDefaultButton");

            this.matchAddToName = savedInstanceState.getBoolean("matchAddToName");
            this.caseSensitive = savedInstanceState.getBoolean("caseSensitive");
            this.caseOverride = savedInstanceState.getInt("caseOverride");
        }
        int i = this.titleId;
        // A positive titleId wins over the title string. With neither, the dialog gets no title.
        if (i > 0) {
            dialog.setTitle(i);
        } else if (this.title != null) {
            dialog.setTitle(this.title);
        }
        bucket.setMShowChoices(this.showChoices);
        bucket.setMShowAdd(this.showAdd);

        View defBtn = dialog.defaultButton;
        if(defBtn != null) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            defBtn.setVisibility(showDefaultButton ? 0 : 8);
        } else {
            DocumentStorageUtils.throwUninitialized("mDefaultButton");
            throw null;
        }

        bucket.setMMatchAddToName(this.matchAddToName);
        bucket.setMCaseSensitive(this.caseSensitive);
        bucket.setMCaseOverride(this.caseOverride);

        dialog.clickHandler = new ClickHandler(this, (byte)9);
        // The handler was just assigned, so the null check passes and its owner is marked as
        // waiting for the host to fill the lists.
        if (this.choices == null && this.chosen == null) {
            dialog.emptyMode = true;
            dialog.getBucket().clearItems(3);
            dialog.setButtonsEnabled(false);
            if(dialog.clickHandler != null) {
                ((SlushBucketDialogFragment)dialog.clickHandler.owner).dismissPending = true;
            }
        } else {
            dialog.setItems(this.choices, this.chosen);
        }
        if (savedInstanceState != null) {
            // The bucket reads a copy of the bundle, so it cannot change the saved state the
            // fragment received.
            bucket.restoreAddEntry(3, new Bundle(savedInstanceState));
            dialog.restored = true;
        }
        return dialog;
    }

    public final void setChoiceState(int titleId, String title, ArrayList choices, ArrayList chosen, boolean setIfNull) {
        this.titleId = titleId;
        this.title = title;
        this.choices = choices;
        // With setIfNull, a null chosen becomes an empty list, which keeps the dialog out of empty
        // mode even when choices is null.
        this.chosen = (chosen == null && setIfNull) ? new ArrayList() : chosen;
    }

    @Override // unnamed.BaseDialogFragment
    public final String getDialogClassName() {
        return dialogClassName;
    }
}
