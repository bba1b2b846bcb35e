package unnamed;

import java.nio.ByteBuffer;

/**
 * A view of one table in a flatbuffer: the buffer, where the table starts, and where its vtable
 * (the field offsets) starts and how long it is. Can be repointed at another table.
 */
public class TableView {
    /**
     * The ByteBuffer the table lives in.
     */
    public Object buffer;
    public int tableOffset;
    public int vtableOffset;
    public int vtableSize;

    /**
     * The offset of a field from the table's start, read from the vtable at vtableOffset (a byte
     * offset into the vtable); 0 when the vtable is too short to hold it, i.e. the field is absent.
     */
    public int readShort(int vtableOffset) {
        if (vtableOffset < this.vtableSize) {
            return ((ByteBuffer) this.buffer).getShort(this.vtableOffset + vtableOffset);
        }
        return 0;
    }
}
