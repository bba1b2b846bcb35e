/*
 * List adapter over an options menu's items, showing either all items or only the visible ones,
 * and hiding the menu's expanded item by shifting positions past its index. skipIndex is
 * recomputed on construction and before each notifyDataSetChanged. getItem and getCount both rely
 * on it. getView inflates rows when needed, turns on a group divider where the group differs from
 * the previous row's, and binds the item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter
{
    public final boolean includeHidden;
    public final LayoutInflater inflater;
    public final OptionsMenu menu;
    public final int itemLayoutRes;
    public boolean forceShowIcon;
    /**
     * Index of the expanded item in menu.items, or -1 when there is none or it is not found.
     */
    public int skipIndex;

    public MenuItemAdapter(final OptionsMenu menu, final LayoutInflater inflater, final boolean includeHidden, final int itemLayoutRes) {
        this.skipIndex = -1;
        this.includeHidden = includeHidden;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        this.updateSkipIndex();
    }

    /**
     * Must run after the menu changes, because getItem and getCount read the value it leaves.
     */
    public final void updateSkipIndex() {
        final OptionsMenu menu = this.menu;
        final WebViewHost expandedItem = menu.expandedItem;
        if (expandedItem != null) {
            menu.refreshItems();
            final ArrayList items = menu.items;
            for (int size = items.size(), i = 0; i < size; ++i) {
                // Matches by identity, not equals.
                if ((WebViewHost) items.get(i) == expandedItem) {
                    this.skipIndex = i;
                    return;
                }
            }
        }
        this.skipIndex = -1;
    }

    @Override
    public final WebViewHost getItem(int position) {
        ArrayList list;
        if (this.includeHidden) {
            final OptionsMenu menu = this.menu;
            menu.refreshItems();
            list = menu.items;
        } else {
            list = this.menu.getVisibleItems();
        }
        final int skipIndex = this.skipIndex;
        // With skipIndex 2, positions 0 and 1 map to items 0 and 1, and position 2 maps to item 3.
        if (skipIndex >= 0 && position >= skipIndex) {
            ++position;
        }
        return (WebViewHost) list.get(position);
    }

    @Override
    public final int getCount() {
        ArrayList list;
        if (this.includeHidden) {
            final OptionsMenu menu = this.menu;
            menu.refreshItems();
            list = menu.items;
        } else {
            list = this.menu.getVisibleItems();
        }
        final int skipIndex = this.skipIndex;
        final int size = list.size();
        if (skipIndex < 0) {
            return size;
        }
        // One row fewer while an item is hidden, e.g. 5 items with one skipped gives 4.
        return size - 1;
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are plain positions, so they change when items move.
        return position;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.itemLayoutRes, viewGroup, false);
        }
        final int group = this.getItem(position).group;
        final int previous = position - 1;
        // The first row compares with its own group, so it never gets a divider.
        final int previousGroup = (previous >= 0) ? this.getItem(previous).group : group;
        final ListMenuItemView listMenuItemView = (ListMenuItemView)view;
        final OptionsMenu menu = this.menu;
        boolean groupDividerEnabled = false;
        if (menu.isGroupDividersEnabled() && group != previousGroup) {
            groupDividerEnabled = true;
        }
        listMenuItemView.setGroupDividerEnabled(groupDividerEnabled);
        // The inflated layout must be both a ListMenuItemView and a MenuItemView, or these casts
        // throw.
        final MenuItemView itemData = (MenuItemView)view;
        // Icons are only ever forced on here; the flag is never cleared on a reused view.
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        itemData.setItemData(this.getItem(position));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // skipIndex is refreshed before observers are notified, so they read the new count.
        this.updateSkipIndex();
        super.notifyDataSetChanged();
    }
}
