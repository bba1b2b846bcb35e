/*
 * Draws a group of shadow drawers as one: each child in children is drawn in list order with the
 * matrix stored here, and the caller's paints, colour and canvas are passed through unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class EdgePathOperation extends ShadowDrawer {
    public final ArrayList children;
    public final Matrix matrix;

    public EdgePathOperation(final ArrayList children, final Matrix matrix) {
        super();

        this.children = children;
        this.matrix = matrix;
    }

    @Override
    public final void draw(final Matrix matrix, final ShadowPaints shadowPaints, final int textColor, final Canvas canvas) {
        final ArrayList children = this.children;
        final int size = children.size();

        // Every element must be a ShadowDrawer, or this cast throws.
        for (int i = 0; i < size; i++)
            ((ShadowDrawer) children.get(i)).draw(this.matrix, shadowPaints, textColor, canvas);
    }
}
