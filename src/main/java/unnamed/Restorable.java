/*
 * Marker type that adds no members of its own to RestorableBase.
 */
package unnamed;

public interface Restorable extends RestorableBase {
}
