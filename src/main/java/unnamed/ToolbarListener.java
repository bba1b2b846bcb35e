package unnamed;

/**
 * A screen with toolbars, told when they are to be set up.
 */
public interface ToolbarListener {
    void onSetupToolbars();
}
