/*
 * Holds one shared ContextScope, built once in the static initializer from EmptyContext.INSTANCE.
 */
package unnamed;

public abstract class AppScope {
    public static final ContextScope appScope;

    static {

        appScope = AndroidUtils.wrapWithDefaultContext(EmptyContext.INSTANCE);
    }
}
