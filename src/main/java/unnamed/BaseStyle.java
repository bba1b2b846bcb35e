package unnamed;

/** Base of FallbackStyle; it has no members. */
public abstract class BaseStyle {
}
