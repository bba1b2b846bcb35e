package unnamed;

import android.os.Bundle;

/**
 * Compare function for sort field bundles by their display name (a missing name sorts first);
 * kind 0 is the only kind.
 */
public final class SortKeySelector implements BatchFunction {
    public final byte kind;

    public SortKeySelector(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String a = ((Bundle) first).getString("displayName");
        String b = ((Bundle) second).getString("displayName");
        if (a == null || b == null) {
            return Integer.valueOf(a == b ? 0 : a == null ? -1 : 1);
        }
        return Integer.valueOf(a.compareTo(b));
    }
}
