/*
 * Runnable whose behaviour is chosen by kind. Kind 0 calls d on the owner with the target and then
 * sets done, so later runs do nothing. Kind 1 reposts itself on the view's animation loop while
 * the behavior's drag helper reports g() true. After that, if done was passed as true, it hands
 * the view to the behavior's listener.
 */
package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class DismissRunnable implements Runnable {
    public final byte kind;

    public final Object target;
    public final Object owner;
    public boolean done;

    public DismissRunnable(SwipeDismissBehavior dismissBehavior, View view, boolean abc) {
        this.kind = 1;
        this.target = dismissBehavior;
        this.owner = view;
        this.done = abc;
    }

    public DismissRunnable(d80 fileToDelete, u70 library) {
        this.kind = 0;
        // Fails with NullPointerException right away when library is null.
        library.getClass();
        this.owner = fileToDelete;
        this.target = library;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // the event is dispatched only once
                if (!this.done) {
                    ((d80) this.owner).d((u70) this.target);
                    this.done = true;
                }
                return;
            }
            default: {
                View view = (View) this.owner;
                SwipeDismissBehavior dismissBehavior = (SwipeDismissBehavior) this.target;
                j31 dragHelper = dismissBehavior.b;
                // Rescheduling on each frame makes the listener wait until the drag helper stops
                // reporting g() true.
                if (dragHelper != null && dragHelper.g()) {
                    view.postOnAnimation(this);
                } else if (this.done) {
                    t9 listener = dismissBehavior.c;
                    if (listener != null) {
                        listener.a(view);
                    }
                }
                return;
            }
        }
    }
}
