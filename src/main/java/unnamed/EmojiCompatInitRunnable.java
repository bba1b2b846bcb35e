/*
 * Loads the held EmojiCompat instance, if one exists, inside a named systrace section; the finally
 * block closes the section even if loading throws.
 */
package unnamed;

import android.os.Trace;

public final class EmojiCompatInitRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            if (EmojiCompatHolder.instance != null) {
                EmojiCompatHolder.getInstance().load();
            }
        } finally {
            Trace.endSection();
        }
    }
}
