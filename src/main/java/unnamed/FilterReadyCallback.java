package unnamed;

import androidx.emoji2.text.EmojiCompat;

/**
 * Emoji init callback that reapplies something once the emoji data has loaded.
 */
public abstract class FilterReadyCallback extends EmojiCompat.InitCallback {
    public abstract void reapply();

    @Override
    public void onInitialized() {
        reapply();
    }
}
