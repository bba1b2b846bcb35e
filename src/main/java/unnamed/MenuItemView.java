/*
 * Getter and setter pair for a WebViewHost held as an item's data.
 */
package unnamed;

public interface MenuItemView {

  WebViewHost getItemData();

  void setItemData(WebViewHost navigateEvent);

}
