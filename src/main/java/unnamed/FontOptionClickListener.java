/*
 * Handles a tap in the font options list. It passes the stored font family and the tapped adapter
 * entry, cast to String, to the dialog's callback, then dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

public final class FontOptionClickListener implements AdapterView.OnItemClickListener {

	public final FontDialog dialog;
	public final String fontFamily;

    public FontOptionClickListener(FontDialog dialog, String fontFamily) {
        this.dialog = dialog;
        this.fontFamily = fontFamily;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        final FontSettingsPresenter callback = this.dialog.callback;
        // Without a callback the dialog is only dismissed.
        if (callback != null) {
    		final ListView optionsList = this.dialog.fontOptions;
    	    // If the list has no adapter, nothing is reported, but the dialog still closes.
    	    final Adapter adapter = optionsList.getAdapter();
    	    if (adapter != null) {
	           	callback.onValueSet(this.fontFamily, (String)adapter.getItem(i));
	        }
        }
        this.dialog.dismiss();
    }

}
