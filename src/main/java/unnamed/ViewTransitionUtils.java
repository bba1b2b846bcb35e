/*
 * Overrides the LegacyViewTransitionUtils helpers so each one calls the matching View or ViewGroup
 * platform method directly. The methods cover transition alpha and visibility, the view's bounds,
 * and matrix conversion between local and global coordinates.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionUtils extends LegacyViewTransitionUtils {
    @Override
    public final void setAlpha(final View view, final float transitionAlpha) {
        view.setTransitionAlpha(transitionAlpha);
    }

    @Override
    public final void setLeftTopRightBottom(final View view, final int left, final int top, final int right, final int bottom) {
        // Sets all four bounds in one call. They last only until the next layout pass sets them
        // again.
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public final void setVisibility(final View view, final int transitionVisibility) {
        view.setTransitionVisibility(transitionVisibility);
    }

    @Override
    public final float getAlpha(final View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public final void transformToGlobal(final View view, final Matrix matrix) {
        // The passed matrix is changed in place, so callers read the result from it.
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformToLocal(final ViewGroup viewGroup, final Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }
}
