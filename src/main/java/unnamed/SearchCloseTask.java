/*
 * Runnable that acts on a SearchView according to mode. Mode 0 calls the view's s() method, and
 * any other mode detaches the suggestions cursor.
 */
package unnamed;
import androidx.cursoradapter.widget.CursorAdapter;

import androidx.appcompat.widget.SearchView;

public final class SearchCloseTask implements Runnable {

    public final byte mode;
    public final SearchView view;

    public SearchCloseTask(SearchView ref, byte mode)
    {
        this.mode = mode;
        this.view = ref;
    }

    @Override
    public final void run() {
        SearchView view;
        switch (mode) {
            case 0:
                view = this.view;
                view.s();
                break;
            default:
                view = this.view;
                CursorAdapter adapter = view.getSuggestionsAdapter();
                // With no suggestions adapter set there is nothing to clear; changeCursor(null)
                // closes any existing cursor.
                if (adapter != null) {
                    adapter.changeCursor(null);
                }
                break;
        }
    }

}
