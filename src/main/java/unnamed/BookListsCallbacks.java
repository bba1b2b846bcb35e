/*
 * Routes fragment events back to the BookLists activity. Result and save callbacks either finish
 * the activity or, when cancelled, queue the "select a book list" error on the book list fragment.
 * Results also pass the returned id to the lists fragment and reload it. Close and load callbacks
 * mark a fragment as resumed and dispatch the activity's resume callbacks when a tracker built
 * over the menu state reports every entry resumed.
 */
package unnamed;

import android.os.Bundle;

import kpw.ebook.activity.BookListFragment;
import kpw.ebook.activity.BookLists;
import kpw.ebook.activity.BookListsFragment;
import kpw.ebook0.R;

public final class BookListsCallbacks implements BookListCallbacks {
    public final BookLists activity;

    public BookListsCallbacks(BookLists bookListsActivity) {
        this.activity = bookListsActivity;
    }

    @Override
    public final boolean isClosing() {
        // Returns true whatever the activity's state is.
        return true;
    }

    @Override
    public final void onFragmentResult(Bundle result, boolean isCancelled, boolean shouldFinish) {
        int i = BookLists.DEFAULT_VALUE;
        BookLists bookListsActivity = this.activity;

        // Finishing takes precedence: no error is queued and the lists fragment is not reloaded.
        if (shouldFinish) {
            bookListsActivity.finish();
            return;
        }

        if (isCancelled) {
            BookListFragment bookListFragment = bookListsActivity.bookListFragment;
            bookListFragment.getClass();
            bookListFragment.setPendingError(R.string.kpw_ebook_activity_message_selectBookList);
        }

        BookListsFragment bookListsFragment = bookListsActivity.bookListsFragment;
        if (bookListsFragment != null) {
            // The "id" long from the result bundle becomes the selected position before reloading;
            // a missing key yields Bundle's default of 0.
            bookListsFragment.setPosId = result.getLong("id");
            bookListsFragment.loadBookLists();
        } else {
            DocumentStorageUtils.throwUninitialized("mBookListsFragment");
            throw null;
        }
    }

    @Override
    public final void onSaveFinished(boolean isCancelled, boolean shouldFinish) {
        int i = BookLists.DEFAULT_VALUE;
        BookLists bookListsActivity = this.activity;

        if (shouldFinish) {
            bookListsActivity.finish();
            return;
        }

        if (isCancelled) {
            BookListFragment bookListFragment = bookListsActivity.bookListFragment;
            bookListFragment.getClass();
            bookListFragment.setPendingError(R.string.kpw_ebook_activity_message_selectBookList);
        }
    }

    @Override
    public final void setBackCallbackEnabled(boolean enabled) {
        BackPressHandler backCallback = this.activity.backPressHandler;
        if (backCallback != null) {
            // Toggles flag 1 of the activity's back handler; the handler must already exist, or
            // the uninitialized error for mBackPressedCallback is raised.
            backCallback.setFlag(1, enabled);
        } else {
            DocumentStorageUtils.throwUninitialized("mBackPressedCallback");
            throw null;
        }
    }

    /**
     * Unlocks the book list fragment and refreshes the toolbars. Then the lists fragment is marked
     * resumed, and the resume callbacks are dispatched only if the tracker reports all resumed.
     */
    public final void onCloseFragment() {
        int i = BookLists.DEFAULT_VALUE;
        BookLists activity = this.activity;
        BookListFragment bookListFragment = activity.bookListFragment;
        if (bookListFragment != null) {
            // Clearing the lock before updateEnabledState lets the fragment's controls reflect the
            // unlocked state.
            bookListFragment.isLocked = false;
            bookListFragment.updateEnabledState();
        }
        activity.onToolbarsCreated();
        // The fragment is recorded in this tracker's resumedStates, while the check below builds a
        // second tracker from the menu state.
        ResumeTracker isResumedMap = new ResumeTracker(activity.getMenuState());
        BookListsFragment bookListsFragment = activity.bookListsFragment;
        if (bookListsFragment != null) {
            isResumedMap.resumedStates.put(bookListsFragment, Boolean.TRUE);
            if (new ResumeTracker(activity.getMenuState()).allResumed()) {
                activity.dispatchResumeCallbacks();
            }
        } else {
            DocumentStorageUtils.throwUninitialized("mBookListsFragment");
            throw null;
        }
    }

    @Override
    public final void onLoadFinished() {
        BookLists activity = this.activity;
        ResumeTracker isResumedMap = new ResumeTracker(activity.getMenuState());
        BookListFragment bookListFragment = activity.bookListFragment;
        if (bookListFragment != null) {
            // Unlike onCloseFragment, a missing book list fragment is skipped rather than raised,
            // and the resume check still runs.
            isResumedMap.resumedStates.put(bookListFragment, Boolean.TRUE);
        }
        if (new ResumeTracker(activity.getMenuState()).allResumed()) {
            activity.dispatchResumeCallbacks();
        }
    }

    /**
     * Visibility changes are ignored.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
    }
}
