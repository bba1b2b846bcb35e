/*
 * Delivers loader results to a BookListsFragment, and mode chooses how they are handled. Mode 0
 * handles the loaded book lists: it sorts them, installs an adapter and scrolls to a remembered
 * id, or shows a message and closes the fragment when there are none. Any other mode handles a
 * rename result: it records the id, updates the name and lookup maps of the open book list
 * fragment, then reloads the lists. Both modes do nothing once the fragment's loader state is
 * cancelled. The constructor reads an id and a handler from the fragment's loader state, so that
 * state must exist first.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import kpw.ebook.activity.BookListFragment;
import kpw.ebook.activity.BookLists;
import kpw.ebook.activity.BookListsFragment;
import kpw.ebook0.R;
import kpw.util.view.RecyclerView;
import kpw.util.view.ViewDock;

public final class BookListsResultCallback extends ResultCallback2 {
    /**
     * 0 selects the book list load path; any other value selects the rename path, in both onError
     * and onUpdate.
     */
    public final byte mode;
    public final BookListsFragment fragment;

    public BookListsResultCallback(BookListsFragment fragment, byte mode) {
        super(fragment.getLoaderState().requestId(0), (Handler) fragment.getLoaderState().handler);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable x) {
        BookListsFragment f = this.fragment;
        // Both branches behave the same: an error is shown only while the load is not cancelled.
        switch (this.mode) {
            case 0: {
                if (!f.getLoaderState().cancelled)
                    f.showLoadError(x);
                return;
            }
            default: {
                if (!f.getLoaderState().cancelled)
                    f.showLoadError(x);
                return;
            }
        }
    }

    @Override
    public final void onUpdate(Bundle result) {
        BookListsFragment f = this.fragment;
        switch (this.mode) {
            case 0: {
                if (!f.getLoaderState().cancelled) {
                    // A null result, or one without "userQueries", is handled as no book lists.
                    if (result != null && result.containsKey("userQueries")) {
                        ArrayList q = BundleUtils.getParcelableList(result, "userQueries");
                        f.bookLists = q;
                        // This sorts q in place. f.bookLists is the same list, so the adapter
                        // created below sees the sorted order.
                        TypedComparator comparator = new TypedComparator((byte) 1);
                        ListSorter.sortWith(q, new ComparatorAdapter(comparator, (byte) 1));
                        RecyclerView o = f.listView;
                        if (o == null) {
                            DocumentStorageUtils.throwUninitializedProperty("mListView");
                            throw null;
                        }

                        o.setAdapter(new BookListsAdapter(f));
                        // A non-null setPosId asks for that list to be selected. The scan stops at
                        // the first entry whose "id" matches. For example, ids [3, 7, 9] with
                        // setPosId 7 give index 1, and the view scrolls there. If nothing matches,
                        // the view does not scroll.
                        if (f.setPosId != null) {
                            int size = f.bookLists.size();
                            Integer index = null;
                            for (int i = 0; i < size; i++) {
                                long id = ((Bundle) f.bookLists.get(i)).getLong("id");
                                Long selected = f.setPosId;
                                if (selected != null && id == selected.longValue()) {
                                    index = i;
                                    break;
                                }
                            }

                            if (index != null) {
                                RecyclerView view = f.listView;
                                if (view == null) {
                                    DocumentStorageUtils.throwUninitializedProperty("mListView");
                                    throw null;
                                }

                                view.scrollToPosition(index);
                            }
                        }

                        f.resetView();
                    } else {
                        // Empty case: show the message, drop the old list, and ask the host to
                        // close this fragment if callbacks are attached.
                        ViewDock v = f.viewDock;
                        if (v == null) {
                            DocumentStorageUtils.throwUninitializedProperty("mViewDock");
                            throw null;
                        }

                        v.showMessage(f.getString(R.string.kpw_ebook_activity_message_noBookLists), null);
                        f.bookLists = null;
                        BookListsCallbacks l = f.callbacks;
                        if (l != null)
                            l.onCloseFragment();
                    }
                }

                return;
            }
            default: {
                if (!f.getLoaderState().cancelled) {
                    // A null result means the rename failed.
                    if (result != null) {
                        Bundle q = result.getBundle("query");
                        // Remember the renamed id so the mode 0 reload can select it again.
                        // Clearing queries leaves the list to be rebuilt by loadBookLists().
                        f.setPosId = q.getLong("id");
                        f.bookLists = null;
                        BookListsCallbacks l = f.callbacks;
                        if (l != null) {
                            BookLists lists = l.activity;
                            BookListFragment listFragment = lists.bookListFragment;
                            // The open book list fragment is synced only when it exists and has
                            // its settings loaded.
                            if (listFragment != null && listFragment.settingsBundle != null) {
                                long id = q.getLong("id");
                                Long key = id;
                                // Ids of zero or below skip the sync.
                                if (id > 0L) {
                                    String name = q.getString("name");
                                    // Throws NullPointerException at once if the result has no
                                    // name.
                                    name.getClass();
                                    // Only when the renamed list is the one on screen: both copies
                                    // get the new name and the title is bound again.
                                    if (id == listFragment.bookList.getLong("id")) {
                                        listFragment.bookList.putString("name", name);
                                        listFragment.origBookList.putString("name", name);
                                        listFragment.bindBookListName();
                                    }

                                    // resultMap is keyed by id and sortFieldMap by name, and both
                                    // must stay in step. If the id is present, the old name key is
                                    // dropped and q is stored under the id and under the new name.
                                    // For example, id 5 renamed from "A" to "B" leaves
                                    // sortFieldMap with "B" and not "A". If the id is absent,
                                    // neither map changes.
                                    Bundle old = (Bundle) listFragment.resultMap.get(key);
                                    if (old != null) {
                                        String oldName = old.getString("name");
                                        listFragment.sortFieldMap.remove(oldName);
                                        listFragment.resultMap.put(key, q);
                                        listFragment.sortFieldMap.put(name, q);
                                    }
                                }
                            }
                        }

                        f.loadBookLists();
                    } else {
                        // On failure, the view is reset and then a snackbar shows the
                        // rename-failed message on the dock.
                        f.resetView();
                        ViewDock r = f.viewDock;
                        if (r == null) {
                            DocumentStorageUtils.throwUninitializedProperty("mViewDock");
                            throw null;
                        }

                        StringUtils.showSnackbar(r, R.string.kpw_ebook_activity_message_renameFailed, r);
                    }
                }

                return;
            }
        }
    }
}
