package unnamed;

/**
 * State of a menu presenter's popup callback: the root menu, the item id of the last submenu
 * opened (selection) and the callback it forwards to.
 */
public final class MenuState {
    public final ActionModeWrapper rootMenu;
    public int selection;
    public OnItemSelectedListener callback;

    public MenuState(ActionModeWrapper rootMenu) {
        this.rootMenu = rootMenu;
    }
}
