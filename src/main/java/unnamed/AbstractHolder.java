package unnamed;

/**
 * Empty base of placeholder holders; subclasses are told apart only by their type.
 */
public abstract class AbstractHolder {
}
