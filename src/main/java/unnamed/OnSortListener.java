package unnamed;

/**
 * Told when the showing sort dialog is cancelled.
 */
public interface OnSortListener {
    void onSortCanceled();
}
