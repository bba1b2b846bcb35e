/*
 * Supplies a CoroutineContext through its single getValue method.
 */
package unnamed;

public interface ValueSupplier {
    public abstract CoroutineContext getValue();
}
