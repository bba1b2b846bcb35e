package unnamed;

/**
 * Listener of the sort dialog: the sort key, the property chosen and whether it sorts ascending.
 */
public interface SortListener {
    void onSortSelected(String key, String prop, boolean ascending);
}
