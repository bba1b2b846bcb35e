package unnamed;

/** Base of DefaultComponent; it has no members. */
public abstract class BaseComponent {
}
