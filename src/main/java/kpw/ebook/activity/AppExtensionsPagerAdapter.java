/*
 * Pager adapter for the extension screen's three tabs: dictionaries, named entities and inline
 * style tags, at positions 0 to 2. The page count and titles come from one string array resource,
 * so its length has to match the positions createFragment handles. notifyTabSelected looks up the
 * existing fragment for the chosen tab and calls its onPageShown, but only once the activity is
 * ready.
 */
package kpw.ebook.activity;

import android.content.res.Resources;

import kpw.ebook0.R;

import unnamed.ActivityContext;
import unnamed.BaseFragment;
import unnamed.CoreFragment;
import unnamed.FragmentHolder;

import static java.util.Objects.requireNonNull;

public final class AppExtensionsPagerAdapter extends ActivityContext {
    public final AppExtensions extensions;

    public AppExtensionsPagerAdapter(AppExtensions extensions) {
        super(extensions);
        this.extensions = extensions;
    }

    @Override
    public final int getCount() {
        final Resources resources = extensions.getResources();
        // The resource array is read again on every call, and its length is the page count.
        return resources.getStringArray(R.array.kpw_ebook_activity_label_appExtensionTabs).length;
    }

    @Override
    public final CoreFragment createFragment(int position) {
        final AppExtensions.EditableListFragment fragment;
        switch (position) {
            case 0: {
                fragment = new AppExtensions.DictionariesFragment();
                break;
            }

            case 1: {
                fragment = new AppExtensions.NamedEntitiesFragment();
                break;
            }

            case 2: {
                fragment = new AppExtensions.InlineStyleTagsFragment();
                break;
            }

            // Any position above 2 leaves the fragment null, so requireNonNull throws if the title
            // array ever has more than three entries.
            default:
                fragment = null;
                break;
        }
        requireNonNull(fragment);
        return fragment;
    }

    @Override
    public final String getPageTitle(int position) {
        final Resources resources = extensions.getResources();
        final String[] tabNames = resources.getStringArray(R.array.kpw_ebook_activity_label_appExtensionTabs);
        // A position past the end of the array throws ArrayIndexOutOfBoundsException.
        return tabNames[position];
    }

    @Override
    public final void notifyTabSelected(int position) {
        final FragmentHolder fragmentHolder = extensions.pagerAdapter;
        AppExtensions.EditableListFragment fragment = null;

        switch (position) {
            case 0: {
                // The fragment is only looked up once the activity is ready. The cast relies on
                // createFragment having put an EditableListFragment at each of these positions.
                if (BaseFragment.isActivityReady(extensions)) {
                    fragment = (AppExtensions.EditableListFragment) fragmentHolder.getFragment(0);
                }
                break;
            }

            case 1: {
                if (BaseFragment.isActivityReady(extensions)) {
                    fragment = (AppExtensions.EditableListFragment) fragmentHolder.getFragment(1);
                }
                break;
            }

            case 2: {
                if (BaseFragment.isActivityReady(extensions)) {
                    fragment = (AppExtensions.EditableListFragment) fragmentHolder.getFragment(2);
                }
                break;
            }

            default:
                break;
        }
        // Stays null for an unknown position, when the activity is not ready, or when no fragment
        // exists yet, and then nothing is notified.
        if (fragment != null) {
            fragment.onPageShown();
        }
    }

}
