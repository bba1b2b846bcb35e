/*
 * Renders the Bundle items of an editable extension list as rows with a name, a value and an
 * optional switch. Subclasses supply the Bundle keys and the row layout. onCreateViewHolder
 * inflates that layout through the fragment's cached inflater and wraps it in an
 * AppExtensionViewHolder. onBindViewHolder casts the holder back and hands it to bindItem, which
 * fills the texts and either shows and wires the switch or hides and unhooks it.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import unnamed.BookFilterListener;
import unnamed.BundleListAdapter;
import unnamed.ReaderUtils;
import unnamed.ViewHolder;

import static java.util.Objects.requireNonNull;

public abstract class AppExtensionAdapter extends BundleListAdapter {
    public final AppExtensions.EditableListFragment fragment;

    /**
     * The fragment provides the layout inflater used here and the recycler view each holder needs
     * when it is built.
     */
    public AppExtensionAdapter(AppExtensions.EditableListFragment fragment, ArrayList list) {
        super(list);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because createItemView, the only creation path here, always returns an
        // AppExtensionViewHolder.
        bindItem((AppExtensionViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent);
    }

    public abstract String getToggleKey();

    public abstract String getDisabledKey();

    public abstract int getItemLayout();

    public abstract String getNameKey();

    public abstract String getValueKey();

    public void bindItem(AppExtensionViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Bundle item = getBundle(position);
        // Both name and value must be present in the item; a missing key throws
        // NullPointerException during binding.
        final String name = requireNonNull(item.getString(getNameKey()));
        final String value = requireNonNull(item.getString(getValueKey()));
        // The holder is marked unbound while the row is refilled, including setChecked, which can
        // reach a listener left from an earlier binding of this recycled holder; it returns to
        // true only after the new listener is in place.
        holder.bound = false;
        final TextView nameView = holder.nameView;
        nameView.setText(name);
        final TextView valueView = holder.valueView;
        valueView.setText(value);
        final SwitchCompat toggle = holder.toggleView;
        if (item.getBoolean(getToggleKey())) {
            final boolean disabled = item.getBoolean(getDisabledKey());
            toggle.setVisibility(View.VISIBLE);
            // The switch is checked when the item is not disabled, so disabled true shows the
            // switch off.
            toggle.setChecked(!disabled);
            ReaderUtils.setViewEnabled(toggle, true);
            final BookFilterListener listener = new BookFilterListener(holder, item, (byte) 0);
            toggle.setOnCheckedChangeListener(listener);
        } else {
            toggle.setVisibility(View.GONE);
            ReaderUtils.setViewEnabled(toggle, false);
            // Clearing the listener stops a recycled row from acting on the item it showed before.
            toggle.setOnCheckedChangeListener(null);
        }
        holder.bound = true;
    }

    public AppExtensionViewHolder createItemView(ViewGroup parent) {
        final AppExtensions.EditableListFragment fragment = this.fragment;
        LayoutInflater inflater;
        // The inflater is created once and stored on the fragment, so later rows reuse it.
        if ((inflater = fragment.layoutInflater) == null) {
            inflater = fragment.createLayoutInflater(null);
            fragment.layoutInflater = inflater;
        }
        // Inflating with a null root means the row's root takes no layout params from the parent.
        final View view = inflater.inflate(getItemLayout(), null);
        requireNonNull(view);
        return new AppExtensionViewHolder(this, view);
    }

}
