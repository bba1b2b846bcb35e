/*
 * Runs later as a task, so the adapter and list view for its mode must be set by then. Mode 1 and
 * any other non-zero value take the chosen-list branch.
 */
package unnamed;

import kpw.util.view.RecyclerView;
import kpw.util.view.SlushBucket;

/**
 * Scrolls one of the bucket's lists to its checked item (mode 0: choices, otherwise: chosen)
 * and then refreshes the matching buttons.
 */
public final class SlushBucketRefresher implements Runnable {
    public final byte mode;
    public final SlushBucket bucket;

    public SlushBucketRefresher(SlushBucket slushBucket, byte mode) {
        this.mode = mode;
        this.bucket = slushBucket;
    }

    @Override
    public final void run() {
        byte currentMode = mode;
        SlushBucket slushBucket = bucket;
        switch (currentMode) {
            case 0: {
                SlushBucketAdapter adapter = slushBucket.choicesAdapter;
                if (adapter == null) {
                    // The helper reports the unset field; if it returns, throw null ends the
                    // branch with a NullPointerException.
                    DocumentStorageUtils.throwUninitialized("mChoicesAdapter");
                    throw null;
                }
                RecyclerView listView = slushBucket.choicesListView;
                if (listView == null) {
                    DocumentStorageUtils.throwUninitialized("mChoicesListView");
                    throw null;
                }
                // An empty list skips scrolling, but the buttons below are still refreshed.
                if (adapter.getItemCount() > 0) {
                    int index = adapter.findCheckedIndex();
                    // A negative index means no item is checked, so position 0 is passed to
                    // selectClamped instead of scrolling.
                    if (index < 0) {
                        SlushBucket.selectClamped(0, adapter, listView);
                    } else {
                        listView.scrollToPosition(index);
                    }
                }
                slushBucket.refreshChooseButton();
                return;
            }
            default: {
                SlushBucketAdapter adapter = slushBucket.chosenAdapter;
                if (adapter == null) {
                    DocumentStorageUtils.throwUninitialized("mChosenAdapter");
                    throw null;
                }
                RecyclerView listView = slushBucket.chosenListView;
                if (listView == null) {
                    DocumentStorageUtils.throwUninitialized("mChosenListView");
                    throw null;
                }
                // Same steps as mode 0 on the chosen list, ending with updateChosenButtons instead
                // of refreshChooseButton.
                if (adapter.getItemCount() > 0) {
                    int index = adapter.findCheckedIndex();
                    if (index < 0) {
                        SlushBucket.selectClamped(0, adapter, listView);
                    } else {
                        listView.scrollToPosition(index);
                    }
                }
                slushBucket.updateChosenButtons();
                return;
            }
        }
    }
}
