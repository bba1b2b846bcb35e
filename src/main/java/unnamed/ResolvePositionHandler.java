/*
 * Finds the row whose text matches a typed prefix and scrolls the list to it. getBundles reaches
 * the rows through listView and its adapter, and getPattern gives the bundle key of the row text
 * for the current kind. resolveListPosition searches from just after lastIndex when allowNext is
 * set, so repeated searches cycle through the matches.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import kpw.ebook.activity.BookListsFragment;
import kpw.ebook.activity.EBookTocList;
import kpw.ebook.activity.ELibraryFragment;
import kpw.util.view.RecyclerView;

/**
 * Type-to-find for the app's lists; kind picks the list and the row text: 0 book lists (name),
 * 1 table of contents (label), 2 library books (title), 3 file picker (label).
 */
public final class ResolvePositionHandler extends BundleFilter {
    public final Object owner;
    public final byte kind;

    public ResolvePositionHandler(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Every kind other than 0, 1 and 2 falls to the file picker, so any other kind needs a
     * FilePickerDialog owner or the cast fails.
     */
    private RecyclerView listView() {
        switch (kind) {
            case 0:
                return ((BookListsFragment) owner).listView;
            case 1:
                return ((EBookTocList) owner).tocListView;
            case 2:
                return ((ELibraryFragment) owner).mBookListView;
            default:
                return ((FilePickerDialog) owner).fileList;
        }
    }

    @Override
    public String getPattern(Bundle bundle) {
        switch (kind) {
            case 0:
                return bundle.getString("name");
            case 2:
                return bundle.getString("title");
            default:
                return bundle.getString("label");
        }
    }

    @Override
    public ArrayList getBundles() {
        RecyclerView list = listView();
        // A missing list view or another adapter type yields null, which resolveListPosition
        // treats as nothing to search.
        BaseListAdapter adapter = list != null ? list.getAdapter() : null;
        return adapter instanceof BundleListAdapter ? ((BundleListAdapter) adapter).bundles : null;
    }

    @Override
    public void resolveListPosition(String prefix, boolean allowNext) {
        ArrayList bundles = getBundles();
        if (bundles == null || bundles.isEmpty() || prefix == null || prefix.length() == 0) {
            return;
        }
        int size = bundles.size();
        // Example: with 5 rows, lastIndex 3 and allowNext set, the rows are checked in the order
        // 4, 0, 1, 2, 3 because of the modulo; without allowNext the search starts at 0.
        int start = allowNext ? lastIndex + 1 : 0;
        for (int i = 0; i < size; i++) {
            int index = (start + i) % size;
            if (findPatternPosition(bundles, prefix, index) >= 0) {
                // Keeping the matched index lets the next call with allowNext continue past it.
                lastIndex = index;
                listView().scrollToPosition(index);
                return;
            }
        }
    }

    @Override
    public boolean getMIsActiveForListPositionResolving() {
        return true;
    }
}
