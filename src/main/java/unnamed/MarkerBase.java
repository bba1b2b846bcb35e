package unnamed;

/**
 * Marker super-interface of function-like and listener types; it has no members.
 */
public interface MarkerBase {
}
