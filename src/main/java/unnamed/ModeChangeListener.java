package unnamed;

/**
 * Listener of the view-mode dialog: the mode chosen and the dialog's title.
 */
public interface ModeChangeListener {
    void onModeChanged(int mode, String title);
}
