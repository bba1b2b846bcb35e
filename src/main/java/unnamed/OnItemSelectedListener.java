package unnamed;

/**
 * Callback of a menu presenter (the MenuPresenter.Callback role): shouldHandle is asked when a
 * submenu opens, onItemSelected is told when the menu closes.
 */
public interface OnItemSelectedListener {
    void onItemSelected(ActionModeWrapper menu, boolean allMenusAreClosing);

    boolean shouldHandle(ActionModeWrapper subMenu);
}
