package unnamed;

/**
 * An item of the project's menus (the MenuItemImpl role).
 */
public interface WebViewHost extends MenuItemEntry {
}
