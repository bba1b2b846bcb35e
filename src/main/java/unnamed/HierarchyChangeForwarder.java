/*
 * Hierarchy listener for a CoordinatorLayout that relays child add and remove events to the
 * layout's own optional listener; on removal the layout first updates for its changed children.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

    public final CoordinatorLayout layout;

    public HierarchyChangeForwarder(CoordinatorLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Read on each event, so a listener set on the layout later is still called.
        ViewGroup.OnHierarchyChangeListener listener = this.layout.mOnHierarchyChangeListener;
        if(listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        CoordinatorLayout layout = this.layout;
        // Runs before the layout's listener, so that listener sees the layout after it has handled
        // the removal; 2 is passed as onChildViewsChanged's argument.
        layout.onChildViewsChanged(2);
        ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
        if(listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
