package unnamed;

/**
 * Listener of the sort dialog: the sort key, the property chosen and whether it sorts ascending;
 * or the showing dialog cancelled.
 */
public interface OnSortListener {
    void onSortSelected(String key, String prop, boolean ascending);

    void onSortCanceled();
}
