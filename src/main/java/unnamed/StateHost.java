package unnamed;

/**
 * Marker of an object that hosts saved state; it has no members.
 */
public interface StateHost {
}
