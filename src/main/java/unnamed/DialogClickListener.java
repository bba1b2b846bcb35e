package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import kpw.ebook.activity.EPubReader;

/**
 * Click listener of a dialog's buttons. With a request key it is the dictionary dialog's OK
 * button: the typed word is looked up in the chosen dictionary by the reader, and the dialog
 * closes. Otherwise (a cancel button) it cancels the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * The key of the request the dialog answers; null for a cancel button.
     */
    public final String requestKey;
    public final byte kind;

    public DialogClickListener(Dialog dialog, String requestKey) {
        this.dialog = dialog;
        this.requestKey = requestKey;
        this.kind = 1;
    }

    public DialogClickListener(Dialog dialog) {
        this(dialog, (byte) 0);
    }

    public DialogClickListener(Dialog dialog, byte kind) {
        this.dialog = dialog;
        this.requestKey = null;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                DictionaryDialog dictionaryDialog = (DictionaryDialog) this.dialog;
                String word = dictionaryDialog.wordEntry.getText().toString().trim();
                Bundle dictionary = dictionaryDialog.selectedDictionary;
                ToolbarActivity host = dictionaryDialog.host;
                if (dictionary != null && word.length() > 0 && host instanceof EPubReader) {
                    ((EPubReader) host).launchDictionaryActivity(dictionary, word);
                }
                dictionaryDialog.dismiss();
                return;
            }
            default:
                this.dialog.cancel();
                return;
        }
    }
}
