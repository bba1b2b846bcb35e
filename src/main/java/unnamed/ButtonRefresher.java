package unnamed;

/**
 * Something that redraws its buttons from the current state (ViewTask kind 15).
 */
public interface ButtonRefresher {
    void refresh();
}
