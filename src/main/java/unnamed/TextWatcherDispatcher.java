/*
 * Routes the three TextWatcher callbacks to one of several screens, chosen by the mode byte stored
 * with the target. afterTextChanged casts target to the type that matches the mode and refreshes
 * that screen's buttons, hint or editable state. onTextChanged acts only in mode 5, and
 * beforeTextChanged does nothing in any mode. The mode and the target must agree, or the cast
 * throws ClassCastException when the text changes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import kpw.util.view.SettingsRowView;
import kpw.util.view.SlushBucket;

public final class TextWatcherDispatcher implements TextWatcher
{
    /**
     * Picks the branch in each callback; the constructor accepts any value, and values not listed
     * in a switch take its default branch.
     */
    public final byte mode;
    public final KeyEvent.Callback target;

    public TextWatcherDispatcher(KeyEvent.Callback target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void handleTextChange(int start, int count, int after, final CharSequence charSequence) {
    }

    private final void handleEditable(final Editable editable) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        switch (mode) {

            // Any mode outside 0 to 5 treats the target as a SlushBucket and updates its add
            // button.
            default ->
            {
                final SlushBucket slushBucket = (SlushBucket)target;
                slushBucket.updateAddButton();
            }
            case 1 ->
            {
                final DictionaryDialog dictionaryDialog = (DictionaryDialog)this.target;
                // Copies the dialog's editable flag onto the word field and sets its buttons to
                // match.
                final boolean isEditable = dictionaryDialog.mEditable;
                final EditText mWordEntry = dictionaryDialog.wordEntry;
                if (mWordEntry == null) {
                    // A null field is reported through throwUninitialized; the throw null after it
                    // ends the method if that call returns.
                    DocumentStorageUtils.throwUninitialized("mWordEntry");
                    throw null;
                }
                ViewUtils.setEditable(mWordEntry, isEditable);
                dictionaryDialog.updateButtons(dictionaryDialog.mEditable);
            }
            case 2 ->
            {
                final IdentifierDialog2 identifierDialog2 = (IdentifierDialog2)this.target;
                // Each edit makes the identifier dialog refresh with true.
                identifierDialog2.refresh(true);
            }
            case 3 ->
            {
                final EditEntryHolder editEntryHolder = (EditEntryHolder)target;
                final EditText mEntry = editEntryHolder.mEditEntry;
                if (mEntry != null) {
                    // Show the hint only while the field is empty
                    Object text;
                    if (mEntry.getText().toString().length() == 0) {
                        text = editEntryHolder.mHint;
                    }
                    else {
                        text = null;
                    }
                    mEntry.setHint((CharSequence)text);
                    return;
                }
                // Reached only when the entry field is null, so a missing field is reported
                // instead of its hint being updated.
                DocumentStorageUtils.throwUninitialized("mEditEntry");
                throw null;
            }
            // Modes 4 and 5 need nothing after a change.
            case 4, 5 ->
            {
            }
            case 0 ->
            {
                final FolderNameDialog folderNameDialog = (FolderNameDialog)this.target;
                // The add button follows whether the folder name field is enabled.
                folderNameDialog.updateAddButton(folderNameDialog.getFolderNameField().isEnabled());
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
        switch (mode) {

            // No mode reacts before a change.
            default -> {
            }
            case 1, 2, 3, 5 -> {
            }
            case 4 -> {}
        }
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        switch (mode) {

            default -> {
            }
            case 1 -> {
            }
            case 2 -> {
            }
            case 3 -> {
            }
            case 5 -> {
                final SettingsRowView settingsRowView = (SettingsRowView)target;
                final TextFieldHandler mTextFieldHandler = settingsRowView.valueChangedListener;
                // Only a row whose valueType is 3 and that has a listener forwards the change,
                // passing its edit field to onViewClicked on every keystroke.
                if (mTextFieldHandler != null && settingsRowView.valueType == 3) {
                    final EditText mEditEntry = settingsRowView.editEntry;
                    if (mEditEntry != null) {
                        mTextFieldHandler.onViewClicked(mEditEntry);
                        return;
                    }
                    // A null edit field is reported by name before the throw.
                    DocumentStorageUtils.throwUninitialized("mEditEntry");
                    throw null;
                }
            }
            case 0 -> {
            }
            case 4 ->
            {
                // A SearchView's own watcher updates its buttons and query listener; the state
                // that needs is private to SearchView, so nothing more runs here.
            }
        }
    }
}
