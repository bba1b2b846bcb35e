package unnamed;

/**
 * Asks whether a string item (a query, a list name) is the selected one.
 */
public interface ItemSelectionHandler {
    boolean isItemSelected(String value);
}
