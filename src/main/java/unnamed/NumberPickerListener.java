package unnamed;

/**
 * Host callback of the number picker dialog: the value set, then the dialog's tag.
 */
public interface NumberPickerListener {
    void onNumberSet(int value, String tag);
}
