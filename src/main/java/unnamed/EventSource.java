package unnamed;

import android.view.Window;
import android.window.OnBackInvokedDispatcher;

/**
 * An activity as back and window helpers see it: its window and its platform back dispatcher.
 */
public interface EventSource {
    OnBackInvokedDispatcher getOnBackInvokedDispatcher();

    Window getWindow();
}
