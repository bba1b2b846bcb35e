/*
 * Forwards a settings dialog button click to its TabbedSettingsFragment, with the action fixed by
 * the byte passed at construction.
 */
package unnamed;

import android.view.View;

/**
 * Dialog buttons for TabbedSettingsFragment: type 0 applies changes, type 1 closes, and any other type
 * reloads the current page.
 */
public final class DialogClickListener2 implements View.OnClickListener {
    public final byte type;
    public final TabbedSettingsFragment owner;

    public DialogClickListener2(TabbedSettingsFragment owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        byte type = this.type;
        TabbedSettingsFragment owner = this.owner;
        switch (type) {
            case 0:
                owner.saveSettings();
                return;
            case 1:
                owner.finish();
                return;
            default:
                // The reload path resets the adapter item at the visible page and reloads that
                // page's fragment when the adapter still has one. It then gives the same index and
                // page, possibly null, to updateItem.
                int currentItem = owner.getViewPager().getCurrentItem();
                ((PageFragmentAdapter) owner.getPagerAdapter()).resetItem(currentItem);
                PageFragmentAdapter adapter = (PageFragmentAdapter) owner.getPagerAdapter();
                BaseHelpFragment page = (BaseHelpFragment) adapter.getFragment(currentItem);
                if (page != null) {
                    page.reload();
                }
                adapter.updateItem(currentItem, page);
                return;
        }
    }
}
