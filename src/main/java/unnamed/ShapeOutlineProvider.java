/*
 * Supplies a view outline from a shape, chosen by kind. Kind 0 treats the shape as a
 * RoundRectOutline and uses its bounds and corner radius; any other kind treats it as a
 * NavOutlineApplier and uses its path.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ShapeOutlineProvider extends ViewOutlineProvider {

    public final OutlineClipper shape;

    public final byte kind;

    public ShapeOutlineProvider(OutlineClipper shape, byte kind) {
        this.kind = kind;
        this.shape = shape;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        final byte kind = this.kind;
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the shape does not match the kind.
                RoundRectOutline roundRect = (RoundRectOutline) this.shape;
                if (roundRect.model != null) {
                    if (!roundRect.bounds.isEmpty()) {
                        RectF bounds = roundRect.bounds;
                        // Set only when the model is non-null and the bounds are non-empty;
                        // otherwise the outline is left unchanged. The float bounds are truncated,
                        // so a left edge of 10.7 becomes 10.
                        outline.setRoundRect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom, roundRect.cornerRadius);
                    }
                }
                break;
            default:
                NavOutlineApplier navOutlineApplier = (NavOutlineApplier) this.shape;
                Path path = navOutlineApplier.path;
                // An empty path leaves the outline unchanged.
                if (!path.isEmpty()) {
                    outline.setPath(path);
                }
        }


    }
}
