package unnamed;

/**
 * Receives the choices made in the library's layout options dialog: grid or list view, and grouping.
 */
public interface LayoutOptionsListener {
    void onViewModeChanged(int viewMode, String queryKey);

    void onGroupingChanged(int groupIndex, String queryKey);
}
