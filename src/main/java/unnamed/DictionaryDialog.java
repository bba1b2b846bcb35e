package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import kpw.ebook.activity.EPubReader;
import kpw.util.view.SettingsRowView;

/**
 * The reader's dictionary lookup dialog: the word to look up and the dictionary to look it up in
 * (picked from the list through a list dialog whose choice comes back as an event); OK looks it
 * up. With no dictionaries only a message shows.
 */
public final class DictionaryDialog extends BaseDialog implements StatusCallback, ViewCallback {
    public final String pickerKey = "dictionaryChoice";
    public TextView message;
    public EditText wordEntry;
    public SettingsRowView dictionary;
    public Button okButton;
    public EPubReader reader;
    public ArrayList dictionaries;
    public Bundle selectedDictionary;
    /**
     * The state the dialog is set up with.
     */
    public boolean selection = true;
    /**
     * Whether the word and the dictionary can be changed.
     */
    public boolean mEditable;

    public DictionaryDialog(final Context context, final int theme, final int maxWidthDp, final boolean fillHeight) {
        super(context, theme, maxWidthDp, fillHeight);
    }

    public final void setLookupWord(final String word) {
        wordEntry.setText(word);
    }

    /**
     * Selects the dictionary named initialName, else the one named defaultName, else none.
     */
    public final void setDictionaries(final String initialName, final String defaultName, final ArrayList list) {
        this.dictionaries = list;
        Bundle chosen = null;
        if (list != null) {
            for (final String name : new String[]{initialName, defaultName}) {
                for (int i = 0; chosen == null && name != null && i < list.size(); i++) {
                    if (name.equals(((Bundle) list.get(i)).getString("name"))) {
                        chosen = (Bundle) list.get(i);
                    }
                }
            }
            dictionary.setOnEditButtonClickListener(this);
        }
        select(chosen);
    }

    public final void select(final Bundle chosen) {
        this.selectedDictionary = chosen;
        dictionary.setStaticValue(chosen != null ? chosen.getString("name") : null);
        updateButtons(mEditable);
    }

    /**
     * Marks the dialog as set up, so its controls follow the host's state.
     */
    public final void setup(final boolean loaded) {
        completeSetup(loaded);
    }

    /**
     * Opens the list of dictionaries; the choice comes back through onEvent.
     */
    @Override
    public final void onViewChanged(final View view) {
        if (dictionaries == null || host == null) {
            return;
        }
        final String[] names = new String[dictionaries.size()];
        int selected = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Bundle) dictionaries.get(i)).getString("name");
            if (dictionaries.get(i) == selectedDictionary) {
                selected = i;
            }
        }
        final SingleChoiceListDialog picker = ColourUtils.newListDialog(names, names, selected);
        picker.requestKey = pickerKey;
        picker.show(host);
    }

    /**
     * The dictionary chosen in the list (its index).
     */
    @Override
    public final void onEvent(final int index, final String key, final String value, final String label) {
        if (pickerKey.equals(key) && dictionaries != null && index >= 0 && index < dictionaries.size()) {
            select((Bundle) dictionaries.get(index));
        }
    }

    @Override
    public final void updateButtons(final boolean ready, final boolean loaded) {
        mEditable = ready && loaded;
        ViewUtils.setEditable(wordEntry, mEditable);
        updateButtons(mEditable);
    }

    /**
     * OK needs a word and a dictionary; the dictionary row follows editable.
     */
    public final void updateButtons(final boolean editable) {
        dictionary.setEnabled(editable && dictionaries != null);
        final boolean hasWord = wordEntry.getText().toString().trim().length() > 0;
        ReaderUtils.setButtonEnabled(okButton, editable && hasWord && selectedDictionary != null);
    }
}
