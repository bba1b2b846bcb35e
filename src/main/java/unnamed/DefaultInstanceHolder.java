/*
 * Holds one eagerly created, shared instance in INSTANCE.
 */
package unnamed;

public final class DefaultInstanceHolder extends InstanceBase {
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
