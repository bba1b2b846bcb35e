/*
 * Adds nothing to ItemSourceBase and only gives its contract a separate type name.
 */
package unnamed;

public interface ItemSource extends ItemSourceBase {
}
