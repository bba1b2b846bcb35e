package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * How a shape's edge is drawn; this base draws a straight edge. Also applies window insets to a
 * view's padding.
 */
public class EdgeTreatment {
    /**
     * Writes an edge of the given length into shapePath, along its local x axis.
     */
    public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        shapePath.lineTo(length, 0.0f);
    }

    /**
     * Has listener apply each window-insets dispatch to view, starting from the padding view has
     * now (start and end as left and right).
     */
    public static void setWindowInsetsHandler(View view, MultiRoleHelper listener) {
        PaddingState initial = new PaddingState(ViewCompat.getPaddingStart(view), view.getPaddingTop(),
                ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view,
                (v, insets) -> listener.applyWindowInsets(v, insets, new PaddingState(initial)));
        if (ViewCompat.isAttachedToWindow(view)) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View attached) {
                    attached.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(attached);
                }

                @Override
                public void onViewDetachedFromWindow(View detached) {
                }
            });
        }
    }
}
