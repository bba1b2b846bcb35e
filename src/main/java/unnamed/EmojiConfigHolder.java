/*
 * Emoji initializer that keeps only the given callback; the EmojiCompatInitializer argument is not
 * stored.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompatInitializer;

public final class EmojiConfigHolder implements EmojiInitializer {
    public final EmojiCallback callback;

    public EmojiConfigHolder(EmojiCompatInitializer emojiCompatInitializer, EmojiCallback callback) {
        this.callback = callback;
    }
}
