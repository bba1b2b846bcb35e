/*
 * Marker interface extending MarkerBase, with no methods of its own.
 */
package unnamed;

public interface ProgressListener extends MarkerBase {}
