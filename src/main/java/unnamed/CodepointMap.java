/*
 * Reads one entry of a flat binary table format. The root's metadata list holds a vector of table
 * offsets, and index picks one entry; that entry's field at vtable slot 16 is an int vector of
 * codepoints, and slot 4 is an int id. getTableView repoints the thread's shared TableView at the
 * entry, and getCodepoint and toString each call it before reading. Every caller on a thread gets
 * the same TableView object, so a view kept across another getTableView call on that thread then
 * points at the newer entry.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointMap {
    /**
     * One TableView per thread, created on first use and then reused on every call instead of
     * allocating a new one.
     */
    public static final ThreadLocal threadViews = new ThreadLocal();
    public volatile int cachedHash = 0;
    public final Result root;
    public final int index;

    public CodepointMap(Result fb, int index) {
        this.root = fb;
        this.index = index;
    }

    public final int getCodepoint(int j) {
        TableView table = getTableView();
        int offset = table.readShort(16);
        if (offset == 0) {
            return 0;
        }
        ByteBuffer byteBuffer = (ByteBuffer) table.buffer;
        int fieldPosition = table.tableOffset + offset;
        // The field holds a relative offset to the vector, the +4 skips its int length prefix, and
        // element j sits 4*j bytes further on. Example: a field at 100 storing 20 puts the length
        // at 120 and element 2 at 132. j must be below that length.
        return byteBuffer.getInt((j * 4) + (byteBuffer.getInt(fieldPosition) + fieldPosition + 4));
    }

    // Points the per-thread table view at this entry of the metadata list's vector.
    public final TableView getTableView() {
        ThreadLocal threadLocal = threadViews;
        TableView table = (TableView) threadLocal.get();
        if (table == null) {
            table = new TableView();
            threadLocal.set(table);
        }
        TableView metadataList = (MetadataList) this.root.value;
        int listOffset = metadataList.readShort(6);
        if (listOffset != 0) {
            int fieldPosition = metadataList.tableOffset + listOffset;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(fieldPosition) + fieldPosition + 4;
            int elementPosition = (this.index * 4) + vectorStart;
            // Each vector element stores an offset relative to its own position, so adding
            // elementPosition gives the absolute table start. The table's first int, subtracted
            // from that start, locates its vtable.
            int tableOffset = ((ByteBuffer) metadataList.buffer).getInt(elementPosition) + elementPosition;
            ByteBuffer byteBuffer = (ByteBuffer) metadataList.buffer;
            table.buffer = byteBuffer;
            if (byteBuffer != null) {
                table.tableOffset = tableOffset;
                int vtableOffset = tableOffset - byteBuffer.getInt(tableOffset);
                table.vtableOffset = vtableOffset;
                table.vtableSize = ((ByteBuffer) table.buffer).getShort(vtableOffset);
            } else {
                table.tableOffset = 0;
                table.vtableOffset = 0;
                table.vtableSize = 0;
            }
        }
        return table;
    }

    @Override
    public final String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(super.toString());
        strBuilder.append(", id:");
        TableView idTable = getTableView();
        int idOffset = idTable.readShort(4);
        strBuilder.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer) idTable.buffer).getInt(idOffset + idTable.tableOffset) : 0));
        strBuilder.append(", codepoints:");
        // Same per-thread view as idTable, repointed again.
        TableView codepointsTable = getTableView();
        int codepointsOffset = codepointsTable.readShort(16);
        int codepointsLength = 0;
        if (codepointsOffset != 0) {
            int fieldPosition = codepointsOffset + codepointsTable.tableOffset;
            // Unlike getCodepoint, this reads the int at the vector start without the +4, which is
            // the element count. It stays zero when the field is absent, so the loop prints
            // nothing.
            int vectorPosition = fieldPosition + ((ByteBuffer) codepointsTable.buffer).getInt(fieldPosition);
            codepointsLength = ((ByteBuffer) codepointsTable.buffer).getInt(vectorPosition);
        }
        for (int j = 0; j < codepointsLength; j++) {
            strBuilder.append(Integer.toHexString(getCodepoint(j)));
            strBuilder.append(" ");
        }
        return strBuilder.toString();
    }
}
