package unnamed;

/**
 * Context element that intercepts continuations (a dispatcher); found under InterceptorKey.
 */
public interface ContinuationInterceptor extends ContextElement {
}
