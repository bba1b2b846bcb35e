package unnamed;

/**
 * One menu shown by a cascading popup: the menu and the popup that shows it.
 */
public final class PopupEntry {
    public final ActionModeWrapper menu;
    public final PopupInterface helper;

    public PopupEntry(ActionModeWrapper menu, PopupInterface helper) {
        this.menu = menu;
        this.helper = helper;
    }
}
