package unnamed;

/**
 * Receives list events, and unless it is overridden, onItemChanged passes the item on to
 * onItemAdded.
 */
public interface ItemListener2 {
    void onCleared();
    void onRefresh();
    void onItemSelected(ListItem item);
    void onItemAdded(ListItem item);
    default void onItemChanged(ListItem item) {
        onItemAdded(item);
    }
    void onItemRemoved(ListItem item);
}
