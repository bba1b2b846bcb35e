package unnamed;

import android.os.Bundle;
import android.widget.CompoundButton;

import kpw.ebook.activity.AppExtensionViewHolder;
import kpw.ebook.activity.AppExtensions;

/**
 * Switch listener of an AppExtensions row: a user toggle turns the item on or off in its tab's
 * list; a toggle the tab refuses is turned back.
 */
public final class BookFilterListener implements CompoundButton.OnCheckedChangeListener {
    public final AppExtensionViewHolder holder;
    public final Bundle item;
    public final byte kind;

    public BookFilterListener(final AppExtensionViewHolder holder, final Bundle item, final byte kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
        // Changes made while the row is being bound are not the user's.
        if (!holder.bound) {
            return;
        }
        final AppExtensions.EditableListFragment fragment = (AppExtensions.EditableListFragment) holder.adapter.fragment;
        if (!fragment.onItemToggled(holder.toggleView, item)) {
            holder.bound = false;
            button.setChecked(!checked);
            holder.bound = true;
        }
    }
}
