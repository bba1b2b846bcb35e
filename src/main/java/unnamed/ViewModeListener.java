package unnamed;

/**
 * Listener of the view-mode dialog: a view chosen, and the dialog shown, cancelled or dismissed.
 */
public interface ViewModeListener extends ModeChangeListener {
    void onViewModeSelected(int index, String title);

    void onViewModeShown(ViewModeDialog dialog);

    void onViewModeCanceled();

    void onViewModeDismissed();
}
