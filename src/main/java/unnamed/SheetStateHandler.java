/*
 * Coalesces state changes of a bottom or side sheet into one posted settle step. dispatchState
 * records the newest state and, unless a runnable is already pending, posts the kind-specific
 * runnable on the sheet view's next animation frame; calls made while one is pending only
 * overwrite state. The constructor used fixes the kind and the runnable type, and viewRef must be
 * set by the creator before dispatches take effect.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetStateHandler {

    public final byte kind;
    public final CoordinatorLayout.Behavior sheet;
    public final Runnable settleRunnable;
    public int state;
    public boolean settlePending;
    /** The sheet view and its drag helper, which the behaviours keep private; set by the creator. */
    public Reference viewRef;
    public androidx.customview.widget.ViewDragHelper dragHelper;

    public SheetStateHandler(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = (byte) 0;
        this.sheet = bottomSheetBehavior;
        this.settleRunnable = new DispatchRunnable(this, (byte) 1);
    }

    public final void dispatchState(int newState) {
        Reference viewRef;
        View view;

        switch (this.kind) {
            case 0: {
                viewRef = this.viewRef;
                // A cleared or unset view reference drops the state change entirely, without
                // recording it.
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                this.state = newState;
                if (!this.settlePending) {
                    view = (View) this.viewRef.get();
                    // The cast must match the constructor: kind 0 holds a DispatchRunnable and
                    // kind 1 a ViewTask.
                    view.postOnAnimation((DispatchRunnable) this.settleRunnable);
                    this.settlePending = true;
                }
                return;
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior) this.sheet;
                viewRef = this.viewRef;
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                this.state = newState;
                if (!this.settlePending) {
                    view = (View) this.viewRef.get();
                    view.postOnAnimation((ViewTask) this.settleRunnable);
                    this.settlePending = true;
                }
            }
        }
    }

    public SheetStateHandler(SideSheetBehavior sideSheetBehavior) {
        this.kind = (byte) 1;
        this.sheet = sideSheetBehavior;
        this.settleRunnable = new ViewTask(this, (byte) 19);
    }
}
