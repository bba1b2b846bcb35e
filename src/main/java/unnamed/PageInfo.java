package unnamed;

/**
 * Mutable holder of a page check in progress: the attempts remaining, the page, and the list index.
 */
public final class PageInfo {
    public int remaining;
    public int page;
    public int index;
}
