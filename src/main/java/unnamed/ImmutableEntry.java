/*
 * Read-only Map.Entry with a fixed key and value, plus previous, next and removed fields for use
 * as a node in a linked structure; setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntry implements Map.Entry, KeyValueNode {
    public final Object key;
    public final Value value;
    public boolean removed;
    public ImmutableEntry previous;
    public ImmutableEntry next;

    public ImmutableEntry(Object key, Value value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        ImmutableEntry that;
        // Keys match by equals but values only by identity; hashCode throws NullPointerException
        // on a null key or value.
        return this == other ||
                (other instanceof ImmutableEntry
                        && key.equals((that = (ImmutableEntry) other).key)
                        && value == that.value);
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + value.hashCode();
    }

    @Override
    public Object setValue(Object newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public String toString() {
        return "Entry(key=" + key + ", value=" + value + ')';
    }
}
