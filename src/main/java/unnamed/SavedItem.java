package unnamed;

/**
 * A state waiting for the next activity of one class: its key and flag, read in attachBaseContext.
 */
public final class SavedItem {
    public final String key;
    public final Boolean flag;

    public SavedItem(String key, Boolean flag) {
        this.key = key;
        this.flag = flag;
    }
}
