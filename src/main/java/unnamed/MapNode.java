/*
 * Map entry whose key and value are fixed, with next and previous links so that entries can form a
 * doubly linked chain; this class never sets those links.
 */
package unnamed;

import java.util.Map;

public final class MapNode implements Map.Entry {
    public final Object key;
    public final EntryValue nodeValue;
    public MapNode next;
    public MapNode previous;

    public MapNode(Object key, EntryValue value) {
        this.key = key;
        this.nodeValue = value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Equal only to another MapNode with an equal key and the very same value object, not
        // merely an equal one.
        if (obj == this) {
            return true;
        }
        if (obj instanceof MapNode) {
            MapNode mapNode = (MapNode) obj;
            if (this.key.equals(mapNode.key)) {
                return this.nodeValue == mapNode.nodeValue;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.nodeValue;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Consistent with equals: the same value object always has the same hash, and equal keys
        // share theirs.
        return this.key.hashCode() ^ this.nodeValue.hashCode();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.key + "=" + this.nodeValue;
    }
}
