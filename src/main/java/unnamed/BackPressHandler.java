/*
 * Routes a back press to per-screen handling chosen by a kind code fixed at construction. Each
 * kind casts the stored activity to one screen type, then either consumes the press (pops a
 * breadcrumb level, collapses search, closes the drawer, shows an unsaved-changes dialog) or
 * closes the activity through NavigationUtils. The callback starts disabled, and setFlag keeps it
 * enabled exactly while its FlagSet reports a non-zero value. Kinds 0 to 5 have their own branch;
 * every other value falls to the default branch, which treats the target as a
 * TabbedSettingsFragment.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import kpw.ebook.activity.BookList;
import kpw.ebook.activity.BookListFragment;
import kpw.ebook.activity.BookLists;
import kpw.ebook.activity.EBookEdit;
import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook.activity.EBookTocList;
import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook.activity.EPubReader;
import kpw.util.view.BreadcrumbBar;

public final class BackPressHandler extends BackPressedCallback {
    /**
     * Selects the branch in onBackPressed; it must match the runtime type of target, or the cast
     * in that branch throws ClassCastException.
     */
    public final byte kind;
    public final ToolbarActivity target;
    /**
     * Active flags; after every setFlag call the callback is enabled exactly when flags.flags is
     * non-zero.
     */
    public final FlagSet flags = new FlagSet();

    public BackPressHandler(ToolbarActivity toolBarHolderActivity, byte b) {
        // Starts disabled, so no back press reaches this callback until setFlag adds a flag.
        super(false);
        this.kind = b;
        this.target = toolBarHolderActivity;
    }

    @Override
    public final void onBackPressed() {
        byte b = this.kind;
        ToolbarActivity toolbarActivity = this.target;
        switch (b) {
            case 0:
                {
                    BookList bookList = (BookList) toolbarActivity;
                    BookListFragment bookListFragment = bookList.bookListFragment;
                    if (bookListFragment == null) {
                        // Reports the unset field by name; the throw null that follows ends the
                        // branch with a NullPointerException even if this call returns.
                        DocumentStorageUtils.throwUninitialized("mBookListFragment");
                        throw null;
                    }
                    // A true result means the fragment took over the press; only false closes the
                    // list screen.
                    if (!bookListFragment.promptSaveChanges(null, true)) {
                        NavigationUtils.closeActivity(bookList);
                    }
                    return;
                }
            case 1:
                {
                    BookLists bookLists = (BookLists) toolbarActivity;
                    bookLists.navigateBack(false);
                    return;
                }
            case 2:
                {
                    EBookEdit eBookEdit = (EBookEdit) toolbarActivity;
                    EBookEditFragment fragment = eBookEdit.editFragment;
                    // getClass() serves as a null check: a null editFragment throws
                    // NullPointerException here before hasChanges is called.
                    fragment.getClass();
                    if (fragment.hasChanges()) {
                        // With unsaved edits, back shows this dialog with no dialog data and both
                        // booleans set, the same setup as the default branch, instead of closing.
                        UnsavedChangesDialogFragment dialog = new UnsavedChangesDialogFragment();
                        dialog.dialogData = null;
                        dialog.finishOnComplete = true;
                        dialog.enabledOnReset = true;
                        dialog.show(fragment.getHostActivity());
                    } else {
                        NavigationUtils.closeActivity(eBookEdit);
                    }
                    return;
                }
            case 3:
                {
                    EBookTocList eBookTocList = (EBookTocList) toolbarActivity;
                    // Only a loaded table of contents can have breadcrumb levels to pop; with
                    // tocItems null, back goes straight to closing.
                    if (eBookTocList.tocItems != null) {
                        BreadcrumbBar navigator = eBookTocList.navigator;
                        if (navigator == null) {
                            DocumentStorageUtils.throwUninitialized("mNavigator");
                            throw null;
                        }
                        // True means a level was popped and the press is consumed; false means the
                        // bar is at its root, so the screen closes.
                        if (navigator.popSegment()) {
                            return;
                        }
                    }
                    NavigationUtils.closeActivity(eBookTocList);
                    return;
                }
            case 4:
                {
                    // Priority order: an open drawer is closed first, then an expanded search is
                    // collapsed, then a breadcrumb level is popped, and only when none applies
                    // does the activity close.
                    ELibrary eLibrary = (ELibrary) toolbarActivity;
                    if (eLibrary.mDrawerLayout == null) {
                        DocumentStorageUtils.throwUninitialized("mDrawerLayout");
                        throw null;
                    }
                    NavigationView navigationView = eLibrary.mNavigationDrawer;
                    if (navigationView == null) {
                        DocumentStorageUtils.throwUninitialized("mNavigationDrawer");
                        throw null;
                    }
                    // The drawer's parent is cast to DrawerLayout to ask whether it is open; both
                    // fields are read and checked again before closing.
                    if (((DrawerLayout) navigationView.getParent()).isDrawerOpen(navigationView)) {
                        DrawerLayout drawerLayout = eLibrary.mDrawerLayout;
                        if (drawerLayout == null) {
                            DocumentStorageUtils.throwUninitialized("mDrawerLayout");
                            throw null;
                        }
                        NavigationView drawer = eLibrary.mNavigationDrawer;
                        if (drawer == null) {
                            DocumentStorageUtils.throwUninitialized("mNavigationDrawer");
                            throw null;
                        }
                        drawerLayout.closeDrawer(drawer, true);
                    } else {
                        ELibraryFragment eLibraryFragment = eLibrary.mFragment;
                        // A null fragment skips the search and breadcrumb steps, so back closes
                        // the library.
                        if (eLibraryFragment != null) {
                            if (eLibraryFragment.isSearchExpanded()) {
                                MenuItem searchMenuItem = eLibraryFragment.mSearchMenuItem;
                                searchMenuItem.getClass();
                                searchMenuItem.collapseActionView();
                                return;
                            }
                            ELibraryFragment currentFragment = eLibrary.mFragment;
                            currentFragment.getClass();
                            // The breadcrumb is tried only while a group is selected and the
                            // navigator is visible (visibility 0 is View.VISIBLE).
                            if (currentFragment.mGroupName != null) {
                                View navigatorView = currentFragment.mNavigator;
                                if (navigatorView == null) {
                                    DocumentStorageUtils.throwUninitialized("mNavigator");
                                    throw null;
                                }
                                if (navigatorView.getVisibility() == 0) {
                                    BreadcrumbBar navigator = currentFragment.mNavigator;
                                    if (navigator == null) {
                                        DocumentStorageUtils.throwUninitialized("mNavigator");
                                        throw null;
                                    }
                                    if (navigator.popSegment()) {
                                        return;
                                    }
                                }
                            }
                        }
                        NavigationUtils.closeActivity(eLibrary);
                    }
                    return;
                }
            case 5:
                {
                    EPubReader ePubReader = (EPubReader) toolbarActivity;
                    // A true result from collapseSearch consumes the press; only false closes the
                    // reader.
                    if (!ePubReader.collapseSearch()) {
                        NavigationUtils.closeActivity(ePubReader);
                    }
                    return;
                }
            default:
                {
                    TabbedSettingsFragment tabbedSettingsFragment = (TabbedSettingsFragment) toolbarActivity;
                    ((ActivityContext) tabbedSettingsFragment.getPagerAdapter()).flushPending();
                    // Pending edits are flushed first, so this check sees the state after the
                    // flush; non-null default arguments lead to the unsaved-changes dialog, and
                    // null closes the screen.
                    if (tabbedSettingsFragment.getDefaultArguments() != null) {
                        UnsavedChangesDialogFragment unsavedChangesDialogFragment = new UnsavedChangesDialogFragment();
                        unsavedChangesDialogFragment.dialogData = null;
                        unsavedChangesDialogFragment.finishOnComplete = true;
                        unsavedChangesDialogFragment.enabledOnReset = true;
                        unsavedChangesDialogFragment.show(tabbedSettingsFragment);
                    } else {
                        NavigationUtils.closeActivity(tabbedSettingsFragment);
                    }
                    return;
                }
        }
    }

    /**
     * Adds or removes one flag, then recomputes the enabled state from the whole set. For example,
     * adding a flag to a set that reads 0 turns the callback on, and removing the last flag turns
     * it off again.
     */
    public final void setFlag(int flag, boolean enabled) {
        FlagSet flags = this.flags;
        int[] values = {flag};
        if (enabled) {
            flags.addFlags(values);
        } else {
            flags.removeFlags(values);
        }
        setEnabled(flags.flags != 0);
    }
}
