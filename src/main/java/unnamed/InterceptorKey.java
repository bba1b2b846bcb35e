package unnamed;

/**
 * Key of the continuation interceptor; the same key as MultiRoleHelper.TYPE_ONE.
 */
public final class InterceptorKey implements ContextKey {
    public static final InterceptorKey INSTANCE = new InterceptorKey();

    private InterceptorKey() {
    }

    /**
     * Returns true when key names the interceptor, under this key or under TYPE_ONE.
     */
    public static boolean isInterceptorKey(ContextKey key) {
        return key == INSTANCE || key == MultiRoleHelper.TYPE_ONE;
    }
}
