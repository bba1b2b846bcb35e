/*
 * Binds font file entries, each a Bundle, to rows of the font files tab. onCreateViewHolder
 * inflates the row layout through the tab's cached LayoutInflater and wraps it in a
 * FontFileViewHolder. onBindViewHolder sets the name and shows one style label for each style key
 * present in the entry. It shows an enable switch wired to a FontToggleListener only for entries
 * whose source is 1.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.BundleListAdapter;
import unnamed.FontToggleListener;
import unnamed.ReaderUtils;
import unnamed.ViewHolder;

public final class FontFileAdapter extends BundleListAdapter {
    public final AppFiles.FontFilesTab owner;

    public FontFileAdapter(AppFiles.FontFilesTab owner, ArrayList<Bundle> list) {
        super(list);
        this.owner = owner;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int pos) {
        // Initialise view
        FontFileViewHolder entry = (FontFileViewHolder) holder;
        super.onBindViewHolder(entry, pos);

        // Fetch item
        Bundle item = getBundle(pos);
        item.getClass();

        // Update state
        String name = item.getString("name");
        // An entry without a name string throws NullPointerException.
        name.getClass();
        // bound stays false while the switch is configured and is set true only at the end of
        // this method.
        entry.bound = false;

        // Configure view
        entry.labelView.setText(name);
        SwitchCompat checkView = entry.toggleView;

        // Only whether a key is present counts; its value is never read. An entry with the keys
        // regular and bold shows those two labels and hides italic and boldItalic.
        setVisibilityIfPresent(item, entry.regularView, "regular");
        setVisibilityIfPresent(item, entry.boldView, "bold");
        setVisibilityIfPresent(item, entry.italicView, "italic");
        setVisibilityIfPresent(item, entry.boldItalicView, "boldItalic");

        // Other sources get a null listener. A recycled holder therefore never keeps the listener
        // of an earlier source-1 entry.
        if (item.getInt("source") == 1) {
            // Show toggle
            checkView.setVisibility(View.VISIBLE);

            // Attach click listener
            checkView.setOnCheckedChangeListener(new FontToggleListener(entry, item, (byte) 1));
        } else {
            // Hide toggle
            checkView.setVisibility(View.GONE);

            // Unbind listener
            checkView.setOnCheckedChangeListener(null);
        }
        // The switch is enabled for every entry, including those where it is hidden.
        ReaderUtils.setButtonEnabled(checkView, true);
        // getBoolean defaults to false, so the switch is checked when disabled is false or absent.
        // This runs after the listener is attached, while bound is still false.
        checkView.setChecked(!item.getBoolean("disabled"));

        // Mark that initialisation has completed
        entry.bound = true;
    }

    /**
     * Sets the view VISIBLE when item contains key and GONE otherwise, so it takes no layout space
     * when the key is missing.
     */
    public static void setVisibilityIfPresent(Bundle item, TextView view, String key) {
        view.setVisibility(item.containsKey(key) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate entry layout
        AppFiles.FontFilesTab owner = this.owner;
        LayoutInflater inf = owner.layoutInflater;
        // The inflater is fetched from the tab once and cached on it for every later row.
        if (inf == null) {
            inf = owner.getLayoutInflater(null);
            owner.layoutInflater = inf;
        }

        // Initialise holder
        View itemView = inf.inflate(R.layout.kpw_ebook_internal_font_file_item, null);
        itemView.getClass();
        return new FontFileViewHolder(this, itemView);
    }
}
