package unnamed;

/**
 * Marks an action bar that the window decor supplies; such a bar cannot be replaced by a toolbar.
 */
public interface DecorActionBar {
}
