/*
 * Computes a value on the first call to getValue and caches it, using double-checked locking on
 * the object itself. MultiRoleHelper.TYPE_FIFTEEN marks the value as not yet computed.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements LazyValue, Serializable {
   public LazyInitializer initializer;
   public volatile Object cachedValue;
   public final Object syncLock;

   public SynchronizedLazy(LazyInitializer initializer) {
      this.initializer = initializer;
      this.cachedValue = MultiRoleHelper.TYPE_FIFTEEN;
      this.syncLock = this;
   }

   @Override
   public final Object getValue() {
      Object current = this.cachedValue;
      MultiRoleHelper uninitialized = MultiRoleHelper.TYPE_FIFTEEN;
      // The volatile read lets every call after initialization skip the lock.
      if(current != uninitialized) {
         return current;
      }

      Object value;
      synchronized(this.syncLock) {
         value = this.cachedValue;
         // The value is checked again under the lock, so two racing threads run the initializer
         // only once. The initializer is then dropped. If invoke throws, the value stays unset and
         // the next call retries.
         if(value == uninitialized) {
            LazyInitializer factory = this.initializer;
            factory.getClass();
            value = factory.invoke();
            this.cachedValue = value;
            this.initializer = null;
         }
      }

      return value;
   }

   @Override
   public final String toString() {
      String text;
      if(this.cachedValue != MultiRoleHelper.TYPE_FIFTEEN) {
         text = String.valueOf(this.getValue());
      } else {
         text = "Lazy value not initialized yet.";
      }

      return text;
   }
}
