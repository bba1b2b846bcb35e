/*
 * Anything that hands out a Resource for the caller to close.
 */
package unnamed;

public interface ResourceOwner {
    Resource getResource();
}
