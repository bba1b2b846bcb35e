/*
 * Holds one extension row, finding its name, value and switch views by id when constructed and
 * reacting to clicks on the row. A click flips the switch when it is visible and enabled.
 * Otherwise the Bundle at the clicked position goes to whichever editable list fragment the pager
 * currently shows, through its editItem method.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Objects;

import kpw.ebook0.R;
import kpw.util.view.RecyclerView;

import unnamed.BaseFragment;
import unnamed.FragmentHolder;
import unnamed.BundleViewHolder;

import static java.util.Objects.requireNonNull;

public class AppExtensionViewHolder extends BundleViewHolder {
    public final TextView nameView;
    public final TextView valueView;
    public final SwitchCompat toggleView;
    public final AppExtensionAdapter adapter;

    public boolean pendingFlag;
    /**
     * Set to false by AppExtensionAdapter.bindItem while the row is being refilled, and back to
     * true once binding ends.
     */
    public boolean bound;

    public AppExtensionViewHolder(AppExtensionAdapter adapter, View v) {
        // The fragment's recyclerView must already exist when a holder is created, or this throws
        // NullPointerException.
        super(adapter, Objects.requireNonNull(adapter.fragment.recyclerView), v, null);
        this.adapter = adapter;
        // Each of these ids must exist in the adapter's item layout; a missing one fails at
        // construction.
        nameView = (TextView) requireNonNull(v.findViewById(R.id.appExtItemName));
        valueView = (TextView) requireNonNull(v.findViewById(R.id.appExtItemValue));
        toggleView = (SwitchCompat) requireNonNull(v.findViewById(R.id.appExtItemToggle));
    }

    @Override
    public final void onItemClick(View itemView, int itemPosition) {
        final SwitchCompat toggle = toggleView;
        if (toggle.getVisibility() == View.VISIBLE && toggle.isEnabled()) {
            // Flipping the switch goes through the change listener that bindItem attached.
            toggle.toggle();
        } else {
            // Hand the item to the tab currently shown in the pager
            final AppExtensionAdapter adapter = this.adapter;
            // The item comes from this holder's adapter, but the target is the fragment of the
            // page currently showing, which need not be the one that owns this list.
            final AppExtensions extensions = adapter.fragment.getAppExtensions();
            final AppExtensionsPagerAdapter fragmentHolder = extensions.pagerAdapter;
            final int currentItem = extensions.getViewPager().getCurrentItem();
            final BaseFragment baseFragment = fragmentHolder.getFragment(currentItem);
            // When the current page is not an EditableListFragment, the click is ignored.
            final AppExtensions.EditableListFragment currentFragment = (AppExtensions.EditableListFragment) ((baseFragment instanceof AppExtensions.EditableListFragment) ? baseFragment : null);
            if (currentFragment != null) {
                final Bundle item = adapter.getBundle(itemPosition);
                currentFragment.editItem(item);
            }
        }
    }

}
