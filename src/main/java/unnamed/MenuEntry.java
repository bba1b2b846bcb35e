package unnamed;

/**
 * A row of a navigation menu list (an item row, a header or a separator).
 */
public interface MenuEntry {
}
