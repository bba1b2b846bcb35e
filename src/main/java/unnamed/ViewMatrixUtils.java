/*
 * Builds the matrix that maps a view's local coordinates into a CoordinatorLayout's coordinates by
 * walking up the parent chain.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewMatrixUtils {
    public static final ThreadLocal tempMatrices = new ThreadLocal();
    public static final ThreadLocal tempPoints = new ThreadLocal();

    public static void getDescendantMatrix(CoordinatorLayout coordinatorLayout, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // The walk stops at the coordinator layout or at a parent that is not a View; the layout's
        // own offset and scroll are not included.
        if ((parent instanceof View) && parent != coordinatorLayout) {
            View parentView = (View) parent;
            // Ancestors are applied first and each later step is pre-multiplied, so a point passes
            // through the view's own transform, then its offset, then each parent's scroll and
            // offset. Starting from identity, a view at left 10 inside a parent at left 100
            // scrolled by 20 maps x = 0 to 10 - 20 + 100 = 90.
            getDescendantMatrix(coordinatorLayout, parentView, matrix);
            matrix.preTranslate((float) (-parentView.getScrollX()), (float) (-parentView.getScrollY()));
        }
        matrix.preTranslate((float) view.getLeft(), (float) view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
