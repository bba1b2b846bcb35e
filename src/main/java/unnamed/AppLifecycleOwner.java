/*
 * Keeps one shared instance that counts activity resumes and, on the first resume, either reports
 * ON_RESUME through the EmojiCallback registry or cancels the queued delayed pause task.
 */
package unnamed;

import android.os.Handler;

public final class AppLifecycleOwner implements LifecycleSource {
    public static final AppLifecycleOwner INSTANCE = new AppLifecycleOwner();
    public Handler handler;
    public boolean paused = true;
    public boolean firstLaunch = true;
    public int startCount;
    public int resumeCount;
    public final EmojiCallback lifecycleRegistry = new EmojiCallback(this);
    public final ViewTask delayedPauseRunnable = new ViewTask(this, (byte) 17);
    public final ActionHolder stopRunnable = new ActionHolder(this, false);

    public final void onActivityResumed() {
        ++this.resumeCount;
        // Only the step from 0 to 1 acts. When paused is already false, handler must be set,
        // because it is used without a null check.
        if (this.resumeCount == 1) {
            if (this.paused) {
                this.lifecycleRegistry.handleEvent(LifecycleEvent.ON_RESUME);
                this.paused = false;
            } else {
                Handler handler = this.handler;
                handler.removeCallbacks(this.delayedPauseRunnable);
            }
        }
    }

    @Override
    public final EmojiCallback getLifecycle() {
        return this.lifecycleRegistry;
    }
}
