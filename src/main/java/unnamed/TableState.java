package unnamed;

/**
 * Plain mutable holder: all fields are public and set by callers.
 */
public final class TableState {
    public TableEntry[] rows;
    public TableEntry head;
    public int[][] cells;
    public int count;
}
