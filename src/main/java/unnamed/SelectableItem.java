/*
 * Pairs a menu item with a mutable selected flag that starts false.
 */
package unnamed;

public final class SelectableItem implements MenuEntry
{
    public final WebViewHost item;
    public boolean selected;

    public SelectableItem(final WebViewHost item) {
        this.item = item;
    }
}
