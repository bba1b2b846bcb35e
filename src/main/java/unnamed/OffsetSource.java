package unnamed;

import java.util.BitSet;

/**
 * Shape drawable state that keeps the shadow operations of its corners and edges, and which of
 * them are in use.
 */
public class OffsetSource {
    /** Bits 0 to 3 for the corners and 4 to 7 for the edges. */
    public final BitSet shadowOpFlags = new BitSet(8);
    public final ShadowCompatOperation[] cornerShadowOps = new ShadowCompatOperation[4];
    public final ShadowCompatOperation[] edgeShadowOps = new ShadowCompatOperation[4];
}
