package unnamed;

/**
 * {@link WrapperBase} implementation.
 *
 * @see WrapperBase
 */
public final class BaseWrapper extends WrapperBase {

    /**
     * Adds nothing to WrapperBase and only passes the source through.
     */
    public BaseWrapper(SourceHolder source) {
        super(source);
    }
}
