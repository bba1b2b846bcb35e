/*
 * Interface that adds no members of its own to MarkerBase.
 */
package unnamed;

public interface ExtendedMarker extends MarkerBase {
}
