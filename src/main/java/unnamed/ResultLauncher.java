package unnamed;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Starts the activity of a registered result contract; the result goes to the handler registered
 * with it.
 */
public final class ResultLauncher {
    public final ActivityResultLauncher launcher;

    public ResultLauncher(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    public final void launch(Object input) {
        this.launcher.launch(input);
    }
}
