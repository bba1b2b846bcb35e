/*
 * Runs once before the next draw. It unregisters itself from the anchor's view tree observer. If
 * the behavior's field b still equals targetState, it then calls the behavior's w with the fab,
 * the anchor, the fab's p.b value and false.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandableAnimator implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View anchor;
    public final int targetState;
    public final ExpandableFab fab;

    public ExpandableAnimator(ExpandableBehavior expandableBehavior, View view, int state, ExpandableFab expandableFab) {
        this.behavior = expandableBehavior;
        this.anchor = view;
        this.targetState = state;
        this.fab = expandableFab;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.anchor;
        // The listener is removed first so it cannot fire again on later frames, whichever branch
        // follows.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior expandableBehavior = this.behavior;
        // only apply the state if it has not changed since this listener was registered
        if (expandableBehavior.b == this.targetState) {
            ExpandableFab expandableFab = this.fab;
            expandableBehavior.w((View)expandableFab, view, ((FloatingActionButton)expandableFab).p.b, false);
            // Both branches return false, which cancels the current drawing pass.
            return false;
        }
        return false;
    }
}
