/*
 * Adapts a platform Animator's start, end and cancel to a ViewPropertyAnimatorListener, which
 * expects the animated view rather than the animator. Each callback drops the Animator and passes
 * the stored view instead.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Passes a view animator's start, end and cancel on to a view-property listener, with the view.
 */
public final class AnimatorListenerBridge extends AnimatorListenerAdapter {
    public final ViewPropertyAnimatorListener listener;
    /**
     * Fixed at construction, so one bridge reports for one view only.
     */
    public final View view;

    public AnimatorListenerBridge(ViewPropertyAnimatorListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        listener.onAnimationCancel(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart(view);
    }
}
