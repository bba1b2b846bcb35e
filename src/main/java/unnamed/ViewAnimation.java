/*
 * Drives a view's property animator through a weak reference, so this object does not keep the
 * view alive. Each method forwards one setting to view.animate() and does nothing once the view
 * has been collected.
 */
package unnamed;
import androidx.core.view.ViewPropertyAnimatorListener;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimation {

    public final WeakReference viewRef;

    public ViewAnimation(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public final void setAlpha(float value) {
        View view = (View) viewRef.get();
        if (view != null) {
            // view.animate() returns the view's one animator, so the duration and listener set by
            // the other methods also apply to this alpha change.
            view.animate().alpha(value);
        }
    }

    public final void cancel() {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration(long duration) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
    }

    public final void setListener(ViewPropertyAnimatorListener listener) {
        View view = (View) viewRef.get();
        if (view != null) {
            if (listener != null) {
                // A null listener clears the one set before.
                view.animate().setListener(new AnimatorListenerBridge(listener, view));
            } else {
                view.animate().setListener(null);
            }
        }
    }

    public final void setTranslationY(float value) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
    }
}
