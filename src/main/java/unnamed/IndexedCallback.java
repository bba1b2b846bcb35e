package unnamed;

/**
 * Receives a change for one item by index, and a notice when all items are cleared.
 */
public interface IndexedCallback {
    public abstract void onItemChanged(int i, Object e);
    public abstract void onCleared();
}
