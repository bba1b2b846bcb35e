package unnamed;

import android.os.Bundle;

import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

public final class LibraryQueryCallback2 extends LibraryBaseCallback {

    public final ELibraryFragment fragment;
    public final boolean dismissAfter;

    public LibraryQueryCallback2(ELibraryFragment fragment, boolean dismissAfter) {
        super(fragment);
        this.fragment = fragment;
        this.dismissAfter = dismissAfter;
    }

    @Override
    public final void onError(Throwable throwable) {
        // While inactive, the callback drops errors and leaves the pending refresh alone.
        if (this.isActive()) {
            ELibraryFragment.showStatusMessage(this.fragment, R.string.kpw_util_activity_message_loadError, throwable, 4);
            if (this.dismissAfter) {
                this.fragment.refreshIfNeeded();
            }
        }
    }

    @Override
    public final void onUpdate(Bundle result) {
        if (this.isActive()) {
            if (result != null) {
                this.fragment.mBookList = BundleUtils.getList(result, "preparedBookList");
                this.fragment.mHiddenCount = result.getInt("groupCount");
                this.fragment.restoreSelection(result.getLongArray("selectedBooks"));
                // Books, group count and selection are set before updateBookList, so the list is
                // rebuilt from the new values.
                this.fragment.updateBookList(null);
            } else {
                // A null result shows the empty-results message and keeps the previous list.
                ELibraryFragment.showStatusMessage(this.fragment, R.string.kpw_ebook_activity_message_queryResultsEmpty, null, 2);
            }

            // A change requestBooks marked is refreshed after both outcomes when dismissAfter is set.
            if (this.dismissAfter) {
                this.fragment.refreshIfNeeded();
            }
        }
    }
}
