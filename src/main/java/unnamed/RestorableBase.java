package unnamed;

/** Super-interface of Restorable; it has no members. */
public interface RestorableBase {
}
