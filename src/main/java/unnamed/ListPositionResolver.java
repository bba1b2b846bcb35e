package unnamed;

import android.view.View;

/**
 * Type-to-find in a list: resolves the position of the first row starting with a typed prefix.
 */
public interface ListPositionResolver {
    /**
     * Moves the list to the first row whose text starts with prefix; with allowNext, to the next
     * such row after the last one found.
     */
    default void resolveListPosition(String prefix, boolean allowNext) {
    }

    /**
     * Returns true while the list takes typed text for finding rows.
     */
    default boolean getMIsActiveForListPositionResolving() {
        return false;
    }

    /**
     * Called when a view the resolver listens to is clicked.
     */
    default void onViewClicked(View view) {
    }

    /**
     * Handler that a list passes its find requests and selections to.
     */
    interface ListPositionHandler {
        void resolve(Object list, View view, String prefix, boolean allowNext);

        void onItemSelected(int position);
    }
}
