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
import kpw.ebook.activity.NamedEntityViewHolder;

import static java.util.Objects.requireNonNull;

/**
 * A row with a name, a value and a switch that is shown only for some items.
 */
public class AppExtensionViewHolder extends NamedEntityViewHolder {
    public final TextView nameView;
    public final TextView valueView;
    public final SwitchCompat toggleView;
    public final AppExtensionAdapter adapter;

    public boolean pendingFlag;
    /**
     * bindItem sets this false while it writes the views and true once done.
     */
    public boolean bindingInProgress;

    public AppExtensionViewHolder(AppExtensionAdapter adapter, View v) {
        this.adapter = adapter;
        final RecyclerView recyclerView = Objects.requireNonNull(adapter.fragment.recyclerView);
        super(adapter, recyclerView, v, null);
        nameView = (TextView) requireNonNull(v.findViewById(R.id.appExtItemName));
        valueView = (TextView) requireNonNull(v.findViewById(R.id.appExtItemValue));
        toggleView = (SwitchCompat) requireNonNull(v.findViewById(R.id.appExtItemToggle));
    }

    @Override
    public final void onItemClick(View itemView, int itemPosition) {
        final SwitchCompat toggle = toggleView;
        // A click flips the switch only when the switch is shown and enabled.
        if (toggle.getVisibility() == View.VISIBLE && toggle.isEnabled()) {
            toggle.toggle();
        } else {
            // Hand the item to the tab currently shown in the pager
            final AppExtensionAdapter adapter = this.adapter;
            final AppExtensions extensions = adapter.fragment.getExtensionsActivity();
            final FragmentHolder fragmentHolder = extensions.fragmentHolder;
            final int currentItem = extensions.getViewPager().getCurrentItem();
            final BaseFragment baseFragment = fragmentHolder.getFragment(currentItem);
            // When the current page is not a TabFragment, the click is ignored.
            final AppExtensions.TabFragment currentFragment = (AppExtensions.TabFragment) ((baseFragment instanceof AppExtensions.TabFragment) ? baseFragment : null);
            if (currentFragment != null) {
                final Bundle item = adapter.getBundle(itemPosition);
                currentFragment.openItem(item);
            }
        }
    }

}
