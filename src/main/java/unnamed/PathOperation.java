package unnamed;

/**
 * Shadow operation of one path segment (an arc or a line) of a shape.
 */
public abstract class PathOperation extends ShadowDrawer {
}
