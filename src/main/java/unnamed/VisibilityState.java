/*
 * Compares a fragment record's stored visibility with the one derived from its fragment's view.
 */
package unnamed;

import android.view.View;

public abstract class VisibilityState {
    public final FragmentRecord holder;

    public VisibilityState(FragmentRecord holder) {
        this.holder = holder;
    }

    public final boolean isVisibilityChanged() {
        Visibility visibility;
        FragmentRecord holder = this.holder;
        View view = holder.fragment.view;
        Visibility view2Visibility = view != null ? ResourceState.fromView(view) : null;
        Visibility visibility2 = holder.state;
        // True when the two agree or when neither is VISIBLE. A stored VISIBLE with a null view,
        // or with a view in any other state, returns false.
        if (view2Visibility == visibility2 || (view2Visibility != (visibility = Visibility.VISIBLE) && visibility2 != visibility)) {
            return true;
        }
        return false;
    }
}
