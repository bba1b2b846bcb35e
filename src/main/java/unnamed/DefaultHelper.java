package unnamed;

/**
 * A helper an AndroidUtils subclass may create for a callback host; the base creates none.
 */
public interface DefaultHelper {
}
