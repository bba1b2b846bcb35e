package unnamed;

/** Base of the DefaultInstanceHolder singleton; it has no members. */
public abstract class InstanceBase {
}
