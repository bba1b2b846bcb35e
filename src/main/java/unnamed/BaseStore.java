package unnamed;

/** Base of OrderedMapStore; it has no members. */
public abstract class BaseStore {
}
