package unnamed;

import android.os.Bundle;

/**
 * Host of a BookListFragment (the BookLists screen, or the BookList screen through its
 * MultiTypeListener): told when the list is saved, closed, loaded or changed.
 */
public interface BookListCallbacks {
    /**
     * Whether the host is closing, so an unsaved list is saved without asking.
     */
    boolean isClosing();

    /**
     * The list was saved (or closed without saving: isCancelled); shouldFinish ends the host.
     */
    void onSaveFinished(boolean isCancelled, boolean shouldFinish);

    /**
     * A result list is handed to the host.
     */
    void onFragmentResult(Bundle result, boolean isCancelled, boolean shouldFinish);

    /**
     * Whether back presses go to the fragment (it has unsaved changes).
     */
    void setBackCallbackEnabled(boolean enabled);

    /**
     * The fragment has finished loading, whether its list loaded or not.
     */
    void onLoadFinished();

    /**
     * The fragment's list is shown; updated tells whether its content changed.
     */
    void onVisibilityChanged(boolean updated);
}
