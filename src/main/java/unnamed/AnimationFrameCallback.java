package unnamed;

import android.view.Choreographer;

/**
 * Choreographer frame callback that runs one frame of the animation handler.
 */
public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    public final ViewTask task;

    public AnimationFrameCallback(ViewTask task) {
        this.task = task;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        task.run();
    }
}
