/*
 * Continuation subtype that declares its context getter and resumeWith again as abstract members.
 */
package unnamed;

public interface Completion extends Continuation
{
    public abstract CoroutineContext getContext();
    public abstract void resumeWith(Object result);
}
