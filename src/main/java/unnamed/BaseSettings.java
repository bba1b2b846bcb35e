/*
 * Abstract ContextElement base holding one shared key, DEFAULT_PROVIDER.
 */
package unnamed;

public abstract class BaseSettings implements ContextElement {

    public static final WorkerParams DEFAULT_PROVIDER;

    static {
        DEFAULT_PROVIDER = new WorkerParams((byte) 4);
    }
}
