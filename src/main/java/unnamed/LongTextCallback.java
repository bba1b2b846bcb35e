package unnamed;

/**
 * Host callback of the long-text dialog: the trimmed text the user entered, under the dialog's tag.
 */
public interface LongTextCallback {
    void onTextEntered(String tag, String text);
}
