package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Delivers the start of an insets animation down a view tree.
 */
public final class AnimationDispatcher {
    private AnimationDispatcher() {
    }

    /**
     * The view hears it first; its children follow unless the callback stops at the first view.
     */
    public static void dispatchStart(View view, ViewAnimation animation, AnimationCallback callback) {
        callback.onStart(view, animation);
        if (callback.dispatchMode == AnimationCallback.DISPATCH_MODE_STOP) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchStart(group.getChildAt(i), animation, callback);
            }
        }
    }
}
