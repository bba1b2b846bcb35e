package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared handler that posts work to the main (UI) thread.
 */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }
}
