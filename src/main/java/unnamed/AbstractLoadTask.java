package unnamed;

/**
 * Declares no members of its own; everything comes from ColorUtils3.
 */
public abstract class AbstractLoadTask extends ColorUtils3 {
}
