package unnamed;

/**
 * Link from a child job to its parent.
 */
public interface ParentLink {
    Object getParent();
}
