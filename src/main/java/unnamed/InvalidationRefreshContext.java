/*
 * Coroutine context element whose instances are all equal to each other and share one fixed hash
 * code.
 */
package unnamed;

public final class InvalidationRefreshContext extends ContextElement {
    /**
     * Shared key object for this element type.
     */
    public static final MultiRoleHelper key = new MultiRoleHelper((byte) 27);

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof InvalidationRefreshContext);
    }

    @Override
    public final int hashCode() {
        return 1115242006;
    }

    @Override
    public final String toString() {
        return "CoroutineName(Room Invalidation Tracker Refresh)";
    }

    public InvalidationRefreshContext(Key key) {
        super(key);
    }
}
