package unnamed;

/** Super-interface of ItemSource; it has no members. */
public interface ItemSourceBase {
}
