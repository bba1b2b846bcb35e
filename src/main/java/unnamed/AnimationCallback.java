package unnamed;

import android.view.View;

/**
 * Callback of an insets animation (the WindowInsetsAnimationCompat.Callback role): told, view by
 * view, that the animation starts; dispatchMode 0 stops the walk at the first view, 1 goes on to
 * the children.
 */
public abstract class AnimationCallback {
    public static final int DISPATCH_MODE_STOP = 0;
    public static final int DISPATCH_MODE_CONTINUE_ON_SUBTREE = 1;
    public final int dispatchMode;

    public AnimationCallback(int dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public abstract void onStart(View view, ViewAnimation animation);
}
