/*
 * Runs an action once, just before the view's next draw, then removes itself. If the view is
 * detached first, it removes itself without running the action. attachOnPreDraw registers one
 * instance as both the pre-draw and the attach-state listener. The cached ViewTreeObserver is
 * refreshed on attach because the view's observer can change then.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawRunner implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final Runnable action;
    public ViewTreeObserver observer;
    public final View view;

    public PreDrawRunner(View view, Runnable runnable) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = runnable;
    }

    public static void attachOnPreDraw(View view, Runnable runnable) {
        if (view != null) {
            PreDrawRunner preDrawListener = new PreDrawRunner(view, runnable);
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
            view.addOnAttachStateChangeListener(preDrawListener);
            return;
        }
        // A null view throws at once instead of at registration.
        throw new NullPointerException("view == null");
    }

    @Override
    public final boolean onPreDraw() {
        boolean isAlive = this.observer.isAlive();
        View view = this.view;
        // Calling a ViewTreeObserver that is no longer alive throws IllegalStateException, so
        // removal then goes through the view's current observer instead.
        if (isAlive) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the pending draw proceed.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        this.observer = view.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // A detach before the first draw removes both listeners, so the action never runs.
        boolean isAlive = this.observer.isAlive();
        View view2 = this.view;
        if (isAlive) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            view2.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view2.removeOnAttachStateChangeListener(this);
    }
}
