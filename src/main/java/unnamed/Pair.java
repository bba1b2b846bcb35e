/*
 * A pair of two nullable values that compares and hashes by value, with a readable form such as
 * "(a, null)". It serializes only when both values are serializable.
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        // Components are compared in order, first then second, and any Pair subclass instance can
        // be equal.
        if (!DocumentStorageUtils.objectsEqual(this.first, pair.first)) {
            return false;
        }
        return DocumentStorageUtils.objectsEqual(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        Object firstValue = this.first;
        int secondHash = 0;
        // The hash is 31 times the first hash plus the second, with null counting as 0; for
        // Pair(1, 2) that is 31 * 1 + 2 = 33.
        int hashCode = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        Object secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }
        return hashCode + secondHash;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
