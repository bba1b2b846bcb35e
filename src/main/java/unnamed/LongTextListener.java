package unnamed;

/**
 * Host callback of the long-text dialog: the trimmed text the user entered.
 */
public interface LongTextListener {
    void onTextEntered(String tag, String text);
}
