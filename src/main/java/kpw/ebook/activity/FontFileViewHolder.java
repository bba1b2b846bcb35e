/*
 * View holder for one font file row. The constructor looks up the label, four style labels and the
 * toggle switch by id, and throws NullPointerException if any of them is absent. A click on the
 * row flips the switch. Through its superclass it is tied to its FontFileAdapter and to the owning
 * tab's recycler view.
 */
package kpw.ebook.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import kpw.ebook0.R;

import unnamed.BundleViewHolder;

public final class FontFileViewHolder extends BundleViewHolder {
    public final FontFileAdapter adapter;
    /**
     * bound is false while the adapter binds this row and is set true only when binding has
     * finished.
     */
    public boolean bound, loaded;
    public final TextView boldItalicView;
    public final TextView boldView;
    public final TextView labelView;
    public final TextView italicView;
    public final TextView regularView;
    public final SwitchCompat toggleView;

    public FontFileViewHolder(FontFileAdapter _adapter, View v) {
        super(_adapter, _adapter.owner.recyclerView, v, null);
        adapter = _adapter;

        // Initialise views
        View view = v.findViewById(R.id.fontFileItemLabel);
        view.getClass();
        labelView = (TextView) view;
        view = v.findViewById(R.id.fontFileItemRegular);
        view.getClass();
        regularView = (TextView) view;
        view = v.findViewById(R.id.fontFileItemBold);
        view.getClass();
        boldView = (TextView) view;
        view = v.findViewById(R.id.fontFileItemItalic);
        view.getClass();
        italicView = (TextView) view;
        view = v.findViewById(R.id.fontFileItemBoldItalic);
        view.getClass();
        boldItalicView = (TextView) view;
        view = v.findViewById(R.id.fontFileItemToggle);
        view.getClass();
        toggleView = (SwitchCompat) view;
    }

    @Override
    public final void onItemClick(View v, int pos) {
        // Toggle switch
        SwitchCompat checkView = toggleView;
        // Clicks are ignored when the switch is GONE, which is the case for entries whose source
        // is not 1, and when the switch is disabled. Otherwise toggle flips the checked state, and
        // that invokes whatever change listener the adapter attached.
        if (checkView.getVisibility() == View.VISIBLE && checkView.isEnabled())
            checkView.toggle();
    }
}
