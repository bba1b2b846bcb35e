/*
 * Continuation for a suspending ColorUtils2.execute call, holding the repositories, frame, label
 * and result that the call resumes with.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationBase {

    public FileStorageRepository fileStore;
    public QuickLookupRepository repository;
    public CoroutineFrame state;
    public boolean finished;
    public Object result;
    public int label;

    public SuspendContinuation2(Completion completion)
    {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Stores the resume value and sets the sign bit of label before re-entering execute with
        // this object as its continuation.
        label |= 0x80000000;
        return ColorUtils2.execute(null, null, false, this);
    }
}
