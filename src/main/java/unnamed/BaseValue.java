package unnamed;

/** Base of SerialWrapper; it has no members. */
public abstract class BaseValue {
}
