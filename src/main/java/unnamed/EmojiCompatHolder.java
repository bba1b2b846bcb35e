package unnamed;

import androidx.emoji2.text.EmojiCompat;

/**
 * The app's emoji processor: holds the configured EmojiCompat once it is set up; instance stays
 * null until then, and the emoji helpers pass text through unchanged meanwhile.
 */
public final class EmojiCompatHolder {
    public static volatile EmojiCompatHolder instance;
    public final EmojiCompat compat;

    public EmojiCompatHolder(EmojiCompat compat) {
        this.compat = compat;
    }

    /**
     * Configures emoji support once; later calls return the existing holder.
     */
    public static EmojiCompatHolder init(EmojiCompat.Config config) {
        EmojiCompatHolder holder = instance;
        if (holder == null) {
            synchronized (EmojiCompatHolder.class) {
                holder = instance;
                if (holder == null) {
                    holder = new EmojiCompatHolder(EmojiCompat.init(config));
                    instance = holder;
                }
            }
        }
        return holder;
    }

    public static EmojiCompatHolder getInstance() {
        EmojiCompatHolder holder = instance;
        if (holder == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return holder;
    }

    public static EmojiCompatHolder get() {
        return getInstance();
    }

    /**
     * 0 loading, 1 loaded, 2 failed, 3 not started (load on demand).
     */
    public final int getLoadState() {
        return this.compat.getLoadState();
    }

    public final void load() {
        this.compat.load();
    }

    /**
     * Replaces the emoji in [start, end) of the text with emoji spans.
     */
    public final CharSequence process(int start, int end, CharSequence text) {
        return this.compat.process(text, start, end);
    }

    public final CharSequence processText(int start, int end, CharSequence text) {
        return process(start, end, text);
    }

    /**
     * The callback is told once loading has finished (at once if it already has).
     */
    public final void registerInitCallback(FilterReadyCallback callback) {
        this.compat.registerInitCallback(callback);
    }
}
