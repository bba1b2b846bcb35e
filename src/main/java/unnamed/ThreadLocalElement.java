/*
 * Coroutine-context element that ties a ThreadLocal to a fixed value. swapValue installs the value
 * and returns the one it replaced, and setValue puts any given value back. A caller pairs the two
 * to restore the thread's earlier state. The element is keyed by a ThreadLocalKey built from the
 * ThreadLocal, and get and minusKey match through that key's equals.
 */
package unnamed;

public final class ThreadLocalElement implements ContextElement {
   public final ThreadLocalValue value;
   public final ThreadLocal threadLocal;
   public final ThreadLocalKey key;

   public ThreadLocalElement(ThreadLocalValue value, ThreadLocal threadLocal) {
      this.value = value;
      this.threadLocal = threadLocal;
      this.key = new ThreadLocalKey(threadLocal);
   }

   public final void setValue(Object value) {
      this.threadLocal.set(value);
   }

   // Installs this element's value and returns the one it replaced.
   public final Object swapValue() {
      ThreadLocal threadLocal = this.threadLocal;
      Object previous = threadLocal.get();
      threadLocal.set(this.value);
      return previous;
   }

   @Override
   public final ContextKey getKey() {
      return this.key;
   }

   @Override
   public final Object fold(Object initial, BatchFunction operation) {
      // Folding visits only this element, passing it to the operation with the accumulated value.
      return operation.invoke(initial, this);
   }

   @Override
   public final CoroutineContext plus(CoroutineContext context) {
      // Combining with another context is delegated to ReaderUtils.
      return ReaderUtils.plusContext(this, context);
   }

   @Override
   public final ContextElement get(ContextKey key) {
      if (this.key.equals(key)) {
         return this;
      }
      return null;
   }

   @Override
   public final CoroutineContext minusKey(ContextKey key) {
      // Removing this element's own key leaves the empty context. Any other key leaves this
      // element unchanged.
      return this.key.equals(key) ? EmptyContext.instance : this;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ThreadLocal(value=");
      builder.append(this.value);
      builder.append(", threadLocal = ");
      builder.append(this.threadLocal);
      builder.append(')');
      return builder.toString();
   }
}
