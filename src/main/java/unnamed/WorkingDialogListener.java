package unnamed;

/**
 * Host callback of the working dialog's OK button.
 */
public interface WorkingDialogListener {
    void onConfirm(String tag);
}
