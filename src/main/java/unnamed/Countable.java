package unnamed;

/**
 * A list node that can tell whether it may be removed from its list.
 */
public interface Countable {
    boolean isReclaimable();
}
