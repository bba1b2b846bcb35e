/*
 * Continuation wrapper that resumes its source with the source's context installed, and keeps a
 * per-thread pair of context and old value to restore first. The constructor adds DispatcherKey
 * when the context lacks it. When the target has no Dispatcher, it also updates and restores the
 * context at once and records the pair. resumeSource restores and removes that pair, unwraps the
 * state, installs the delegate's context, resumes, and restores the old value in finally.
 */
package unnamed;

public final class ThreadLocalContinuation extends PropertyBinding {
  public final ThreadLocal contextStack;
  private volatile boolean threadLocalIsSet;

  public ThreadLocalContinuation(CoroutineContext context, ContinuationBase bindingTarget) {
    super(
        bindingTarget,
        context.get(DispatcherKey.INSTANCE) == null ? context.plus(DispatcherKey.INSTANCE) : context);
    this.contextStack = new ThreadLocal();
    // The context is updated and restored at once, and the pair is kept for resumeSource to restore
    // later.
    if (!(bindingTarget.getContext().get(MultiRoleHelper.TYPE_ONE) instanceof Dispatcher)) {
      Object updateState = ColorUtils2.updateContext(context, null);
      ColorUtils2.restoreContext(context, updateState);
      setThreadLocal(context, updateState);
    }
  }

  @Override
  public final void resumeSource(Object newState) {
    ThreadLocalContinuation completion;
    if (threadLocalIsSet) {
      ValuePair currentContextAndOldValue = (ValuePair) contextStack.get();
      if (currentContextAndOldValue != null) {
        ColorUtils2.restoreContext(
            (CoroutineContext) currentContextAndOldValue.first, currentContextAndOldValue.second);
      }
      contextStack.remove();
    }
    Object result = ColourUtils.unwrapState(newState);
    Continuation delegate = this.source;
    CoroutineContext context = delegate.getContext();
    Object oldValue = ColorUtils2.updateContext(context, null);
    if (oldValue != ColorUtils2.NO_ELEMENTS) {
      completion = ColorUtils3.findUndispatched(delegate, context, oldValue);
    } else {
      completion = null;
    }
    try {
      delegate.resumeWith(result);

    } finally {
      // The old value is restored unless a completion was found and its clearThreadLocal returns
      // false.
      if (completion == null || completion.clearThreadLocal()) {
        ColorUtils2.restoreContext(context, oldValue);
      }
    }
  }

  public final boolean clearThreadLocal() {
    boolean alreadyCleared;
    boolean clearedNow;
    // Returns false only when a pair was recorded and is already gone on this thread. Either way,
    // any pair left on this thread is removed.
    alreadyCleared = threadLocalIsSet && contextStack.get() == null;
    contextStack.remove();
    clearedNow = !alreadyCleared;
    return clearedNow;
  }

  public final void setThreadLocal(CoroutineContext context, Object oldValue) {
    threadLocalIsSet = true;
    contextStack.set(new ValuePair(context, oldValue));
  }
}
