package unnamed;

/**
 * Shows snackbars through the snackbar manager's queue.
 */
public final class SnackbarQueue {
    private SnackbarQueue() {
    }

    public static void show(CustomSnackbar snackbar) {
        snackbar.show();
    }
}
