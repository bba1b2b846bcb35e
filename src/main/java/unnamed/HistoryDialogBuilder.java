/*
 * The dialog builds its layout in code: an image view above a list that fills the remaining
 * height. Callers set entries, selectedIndex, showNavigation and either reader or onSelectListener
 * before show(). show() rebuilds the list labels on every call. A tap records its position and
 * goes to onSelectListener, or to the reader when no listener is set, and the dialog then closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import kpw.ebook.activity.EPubReader;

/**
 * The reader's history dialog: lists the "chapter:scroll[:time]" entries, newest first, and takes the
 * reader back to the chosen one.
 */
public final class HistoryDialogBuilder extends Dialog implements AdapterView.OnItemClickListener {
    public final ImageView mDragImage;
    public final ListView list;
    public final String tag;
    public EPubReader reader;
    public ArrayList entries;
    public int selectedIndex;
    public boolean showNavigation;
    public AdapterView.OnItemClickListener onSelectListener;

    public HistoryDialogBuilder(Context context, int theme, String tag) {
        super(context, theme);
        this.tag = tag;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mDragImage = new ImageView(context);
        list = new ListView(context);
        layout.addView(mDragImage);
        // Height 0 with weight 1 makes the list take whatever height the image leaves.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        list.setOnItemClickListener(this);
    }

    public final void setOnSelectListener(AdapterView.OnItemClickListener listener) {
        this.onSelectListener = listener;
    }

    public final void setTitleVisible(boolean visible) {
        // Passing null clears the title.
        setTitle(visible ? "History" : null);
    }

    @Override
    public void show() {
        ArrayList<String> labels = new ArrayList<>();
        if (entries != null) {
            for (Object entry : entries) {
                // Only the part before the first colon is shown, as a zero-based chapter plus one:
                // "4:120" becomes "Chapter 5". A non-numeric first part throws
                // NumberFormatException. split drops trailing empty strings, so only an entry made
                // entirely of colons gives no parts and is shown as is.
                String[] parts = String.valueOf(entry).split(":");
                labels.add(parts.length > 0 ? "Chapter " + (Integer.parseInt(parts[0]) + 1) : String.valueOf(entry));
            }
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        mDragImage.setVisibility(showNavigation ? View.VISIBLE : View.GONE);
        // selectedIndex keeps the last tapped position, so the list reopens scrolled to it.
        list.setSelection(selectedIndex);
        super.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // A set listener takes priority. The reader path also checks that the position lies within
        // entries.
        if (onSelectListener != null) {
            onSelectListener.onItemClick(parent, view, position, id);
        } else if (reader != null && entries != null && position < entries.size()) {
            // The reader takes the entry as its chapter and position, as for a location it is opened at.
            reader.pendingLocation = String.valueOf(entries.get(position));
            reader.loadPage(true, false);
        }
        // Runs in every case, even when neither handler was available.
        dismiss();
    }
}
