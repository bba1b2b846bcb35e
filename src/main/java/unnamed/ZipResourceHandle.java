/*
 * Adapts a ZipSource held in the holder's value: close closes it, and withReader wraps its buffer
 * in zv0 and then ew0, hands that to the block with the continuation and returns the block's
 * result.
 */
package unnamed;

import java.io.IOException;

public final class ZipResourceHandle implements ResourceHandle {
    public final ActionHolder source;

    public ZipResourceHandle(ActionHolder source) {
        this.source = source;
    }

    @Override
    public final void close() throws IOException {
        ((ZipSource)source.value).close();
    }

    @Override
    public final Object withReader(boolean unused, BatchFunction block, ContinuationBase continuation) {
        ZipSource zipSource = (ZipSource)source.value;
        zv0 buffer = new zv0(zipSource.buffer());
        ew0 arg = new ew0(buffer);
        return block.invoke(arg, continuation);
    }

}
