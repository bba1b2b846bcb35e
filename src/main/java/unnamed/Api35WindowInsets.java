package unnamed;

import android.view.Window;

/**
 * System-bar appearance controller for API 35 and up: only the insets controller's appearance is
 * set, the legacy light flags are left alone.
 */
public final class Api35WindowInsets extends Api30WindowInsets {
    public Api35WindowInsets(Window window) {
        super(window);
    }

    @Override
    public final void setLegacyFlag(int flag, boolean set) {
    }
}
