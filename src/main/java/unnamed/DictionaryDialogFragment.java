/*
 * Hosts the dictionary lookup dialog, which shows a word entry field and a dictionary picker.
 * onCreateDialog inflates the dialog, looks up its views and wires the OK and Cancel buttons. It
 * then restores the lookup word and dictionary fields from any saved state and fills the dialog
 * from them. onSaveInstanceState writes those same four keys back, preferring what the live dialog
 * currently shows. Status events are passed through to the dialog while it exists.
 */
package unnamed;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

public final class DictionaryDialogFragment extends BaseDialogFragment implements StatusCallback {
	public final String dialogTag = "kpw.ebook.view.DictionaryDialog";
	/**
	 * The lookup word, initial dictionary id, dictionary list and default name are the values kept
	 * across recreation under matching bundle keys.
	 */
	public String lookupWord;
	public String initialDictionaryId;
	public ArrayList dictionaries;
	public String defaultDictionaryName;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// While the dialog exists, the user's current entry and selection are saved instead of the
		// values the fragment was opened with.
		var dialog = (DictionaryDialog) dialog_;
		String string;
		if (dialog != null) {
			string = dialog.wordEntry.getText().toString();
			string = string.trim();
			if (string == null)
				string = lookupWord;
		} else {
			string = lookupWord;
		}
		outState.putString("lookupWord", string);
		if (dialog != null) {
			// The chosen dictionary's "name" is saved as initialDictionaryId, so the selection is
			// restored on recreation; null is saved when nothing is selected.
			BaseBundle selected = dialog.selectedDictionary;
			string = selected != null ? selected.getString("name") : null;
		} else {
			string = initialDictionaryId;
		}
		outState.putString("initialDictionaryId", string);
		outState.putParcelableArrayList("dictionaries", dictionaries);
		outState.putString("defaultDictionaryName", defaultDictionaryName);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		var activity = getHostActivity();
		int int1 = getThemeResId(activity);
		String requestKey = this.requestKey;
		var dialog = new DictionaryDialog(activity, int1, 400, true);
		dialog.setContentView(R.layout.kpw_ebook_internal_dictionary_dialog);
		dialog.message = (TextView) dialog.findViewById(R.id.message);
		TextView messageTextView = dialog.message;
		// Mask 1 is Linkify.WEB_URLS, so only web addresses in the message become clickable.
		Linkify.addLinks(messageTextView, 1);
		EditText editText = dialog.wordEntry = (EditText) dialog.findViewById(R.id.wordEntry);
		
		editText.addTextChangedListener(new TextWatcherDispatcher(dialog, (byte)1));
		dialog.dictionary = (SettingsRowView) dialog.findViewById(R.id.dictionary);
		dialog.okButton = (Button) dialog.findViewById(R.id.okButton);
		Button okButton = dialog.okButton;
		// Only the OK listener gets the request key, so only that button can report a result under
		// it; Cancel is wired without one.
		var listener = new DialogClickListener(dialog, requestKey);
		okButton.setOnClickListener(listener);
		var cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		var listener1 = new DialogClickListener(dialog);
		cancelButton.setOnClickListener(listener1);
		String string;
		ArrayList list;
		// Restored values overwrite whatever the fields held before, so the dialog is rebuilt from
		// the saved state.
		if (savedInstanceState != null) {
			string = savedInstanceState.getString("lookupWord");
			lookupWord = string;
			string = savedInstanceState.getString("initialDictionaryId");
			initialDictionaryId = string;
			list = BundleUtils.getList(savedInstanceState, "dictionaries");
			dictionaries = list;
			string = savedInstanceState.getString("defaultDictionaryName");
			defaultDictionaryName = string;
		}
		if (activity instanceof EPubReader) {
			EPubReader viewer = (EPubReader) activity;
			dialog.reader = viewer;
		}
		string = lookupWord;
		String string2 = initialDictionaryId;
		list = dictionaries;
		String string4 = defaultDictionaryName;
		dialog.setTitle(R.string.kpw_ebook_activity_label_dictionaryOptions);
		// With no dictionaries, only the message is shown (visibility 0 is VISIBLE, 8 is GONE),
		// and the dialog is cleared with nulls rather than given the word.
		if (list == null || list.isEmpty()) {
			TextView message = dialog.message;
			message.setVisibility(0);
			EditText wordEntry = dialog.wordEntry;
			wordEntry.setVisibility(8);
			View dictionary = dialog.dictionary;
			dictionary.setVisibility(8);
			dialog.setLookupWord(null);
			dialog.setDictionaries(null, null, null);
		} else {
			TextView message = dialog.message;
			message.setVisibility(8);
			EditText wordEntry = dialog.wordEntry;
			wordEntry.setVisibility(0);
			View dictionary = dialog.dictionary;
			dictionary.setVisibility(0);
			dialog.setLookupWord(string);
			dialog.setDictionaries(string2, string4, list);
		}
		// Runs after the word and dictionaries are set, using whatever selection those calls left
		// on the dialog.
		dialog.setup(dialog.selection);
		return dialog;
	}
	
	@Override
	public final String getDialogTag() {
		return this.dialogTag;
	}
	
	@Override
	public final void onEvent(int code, String p1, String p2, String p3) {
		StatusCallback callback = (StatusCallback) this.dialog_;
		if (callback != null) {
			callback.onEvent(code, p1, p2, p3);
		}
	}
}
