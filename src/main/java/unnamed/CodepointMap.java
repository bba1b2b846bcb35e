package unnamed;

import java.nio.ByteBuffer;

/**
 * One entry in the binary metadata list: index selects which table of root's vector this object
 * reads.
 */
public final class CodepointMap {
    /**
     * One view per thread, reused on every call. Each call repoints it, so a view returned earlier
     * on the same thread is overwritten by the next call.
     */
    public static final ThreadLocal threadViews = new ThreadLocal();
    public volatile int cachedHash = 0;
    public final Result root;
    public final int index;

    public CodepointMap(Result fb, int key_binding_pattern) {
        this.root = fb;
        this.index = key_binding_pattern;
    }

    /**
     * Returns element j of the int vector in field slot 16, or 0 when that field is absent. j is
     * checked only by the ByteBuffer's own bounds.
     */
    public final int getCodepoint(int j) {
        TableView table = getTableView();
        int i = table.readShort(16);
        if (i == 0) {
            return 0;
        }
        ByteBuffer byteBuffer = (ByteBuffer) table.buffer;
        int i2 = table.tableOffset + i;
        // Vector data starts 4 bytes past its length prefix and each element is 4 bytes, so j = 2
        // reads at data start + 8.
        return byteBuffer.getInt((j * 4) + (byteBuffer.getInt(i2) + i2 + 4));
    }

    // Points the per-thread table view at this entry of the metadata list's vector.
    public final TableView getTableView() {
        ThreadLocal threadLocal = threadViews;
        TableView table2_obj = (TableView) threadLocal.get();
        if (table2_obj == null) {
            table2_obj = new TableView();
            threadLocal.set(table2_obj);
        }
        TableView it_local_vec = (MetadataList) this.root.value;
        int offset_val = it_local_vec.readShort(6);
        // When slot 6 is absent, the view keeps whatever table it pointed at before.
        if (offset_val != 0) {
            int vectorOffset2 = it_local_vec.tableOffset + offset_val;
            int vectorOffset3 = ((ByteBuffer) it_local_vec.buffer).getInt(vectorOffset2) + vectorOffset2 + 4;
            int vectorOffset4 = this.index;
            int vectorOffset5 = (vectorOffset4 * 4) + vectorOffset3;
            int tableOffset = ((ByteBuffer) it_local_vec.buffer).getInt(vectorOffset5) + vectorOffset5;
            ByteBuffer byteBuffer = (ByteBuffer) it_local_vec.buffer;
            table2_obj.buffer = byteBuffer;
            if (byteBuffer != null) {
                table2_obj.tableOffset = tableOffset;
                // The vtable sits at the table offset minus the signed int stored at the table's
                // start.
                int tableOffset2 = tableOffset - byteBuffer.getInt(tableOffset);
                table2_obj.vtableOffset = tableOffset2;
                table2_obj.vtableSize = ((ByteBuffer) table2_obj.buffer).getShort(tableOffset2);
            } else {
                table2_obj.tableOffset = 0;
                table2_obj.vtableOffset = 0;
                table2_obj.vtableSize = 0;
            }
        }
        return table2_obj;
    }

    @Override
    public final String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(super.toString());
        strBuilder.append(", id:");
        TableView tab1 = getTableView();
        int o1 = tab1.readShort(4);
        strBuilder.append(Integer.toHexString(o1 != 0 ? ((ByteBuffer) tab1.buffer).getInt(o1 + tab1.tableOffset) : 0));
        strBuilder.append(", codepoints:");
        // Same per-thread view as tab1, repointed again.
        TableView tab12 = getTableView();
        int o12 = tab12.readShort(16);
        int length2 = 0;
        if (o12 != 0) {
            int o22 = o12 + tab12.tableOffset;
            int o3 = o22 + ((ByteBuffer) tab12.buffer).getInt(o22);
            length2 = ((ByteBuffer) tab12.buffer).getInt(o3);
        }
        for (int j = 0; j < length2; j++) {
            strBuilder.append(Integer.toHexString(getCodepoint(j)));
            strBuilder.append(" ");
        }
        return strBuilder.toString();
    }
}
