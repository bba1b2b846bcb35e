package unnamed;

import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

/**
 * Per-thread driver of physics animations: runs every active animation once per display frame.
 */
public final class AnimationFrameHandler {
    private static final ThreadLocal<AnimationFrameHandler> INSTANCES = new ThreadLocal<>();

    /** Holds this handler for the frame task. */
    public final FrameCallbackUtil frameHolder;
    /** Animations running; finished ones are set to null during a frame and removed after it. */
    public final ArrayList activeList = new ArrayList();
    /** Start delays: animation to the uptime before which it is skipped. */
    public final SimpleArrayMap cache = new SimpleArrayMap(0);
    /** The platform's animator duration scale; 0 ends animations at once. */
    public float frameScale = 1.0f;
    public boolean needsCleanup;
    /** Holds the duration-scale listener while one is registered. */
    public final AnimationCallbackHolder durationHolder;
    /** Holds this thread's Choreographer. */
    public final AnimationCallbackHolder choreographerHolder;
    /** The task run on each frame. */
    public final ViewTask frameCallback;

    private AnimationFrameHandler() {
        frameHolder = new FrameCallbackUtil(this);
        durationHolder = new AnimationCallbackHolder(this);
        choreographerHolder = new AnimationCallbackHolder(this);
        choreographerHolder.callback = Choreographer.getInstance();
        frameCallback = new ViewTask(this, (byte) 1);
    }

    /**
     * Returns this thread's handler, created on first use (the thread must have a Looper).
     */
    public static AnimationFrameHandler getInstance() {
        AnimationFrameHandler handler = INSTANCES.get();
        if (handler == null) {
            handler = new AnimationFrameHandler();
            INSTANCES.set(handler);
        }
        return handler;
    }

    /**
     * Adds animation to the running ones, starting the frame loop if it was idle; with a delay
     * the animation first runs after delayMillis.
     */
    public void addAnimationFrameCallback(PhysicsAnimation animation, long delayMillis) {
        if (activeList.isEmpty()) {
            ((Choreographer) choreographerHolder.callback).postFrameCallback(new AnimationFrameCallback(frameCallback));
        }
        if (!activeList.contains(animation)) {
            activeList.add(animation);
        }
        if (delayMillis > 0) {
            cache.put(animation, android.os.SystemClock.uptimeMillis() + delayMillis);
        }
    }
}
