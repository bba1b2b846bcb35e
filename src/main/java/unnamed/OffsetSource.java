package unnamed;

import android.graphics.drawable.Drawable;

import java.util.BitSet;

/**
 * Base of the shape drawables: keeps the shadow operations of the shape's corners and edges, and
 * which of them are in use.
 */
public abstract class OffsetSource extends Drawable {
    /** Bits 0 to 3 for the corners and 4 to 7 for the edges. */
    public final BitSet shadowOpFlags = new BitSet(8);
    public final ShadowCompatOperation[] cornerShadowOps = new ShadowCompatOperation[4];
    public final ShadowCompatOperation[] edgeShadowOps = new ShadowCompatOperation[4];
}
