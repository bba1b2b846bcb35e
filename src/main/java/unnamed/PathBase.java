package unnamed;

/** Base of the vector drawable's path objects (PathDataHolder). */
public abstract class PathBase {
}
