package unnamed;

/**
 * Host callback of the value dialog: the dialog's tag and the value chosen.
 */
public interface ValueDialogListener {
    void onValueSet(String tag, String value);
}
