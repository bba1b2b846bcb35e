/*
 * Fixes a debug mode flag at 0 and, in its static initializer, resolves two class names. Each name
 * falls back to a fixed Kotlin coroutine class name when its lookup fails.
 */
package unnamed;

public abstract class CoroutineDebug {
   public static final int DEBUG_MODE;

   static {
      DEBUG_MODE = 0;
      Throwable exception = new Exception();
      String simpleName = LockUtil.class.getSimpleName();
      StackTraceElement element = exception.getStackTrace()[0];
      // Builds a stack trace element labelled "_COROUTINE." plus the simple name, with the file
      // and line of a fresh exception's top frame.
      new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
      Object baseName;
      // Any throwable from the lookup is wrapped in a FailureHolder instead of escaping the static
      // initializer.
      try {
         baseName = ContinuationBase.class.getCanonicalName();
      } catch (Throwable e) {
         baseName = new FailureHolder(e);
      }

      String baseContinuationName;
      // A non-null failure picks the fixed Kotlin name; otherwise the looked-up name is cast back
      // to String.
      if (Failures.extractFailure(baseName) != null) {
         baseContinuationName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
      } else {
         baseContinuationName = (String)baseName;
      }

      Object recoveryName;
      try {
         recoveryName = CoroutineDebug.class.getCanonicalName();
      } catch (Throwable e) {
         recoveryName = new FailureHolder(e);
      }

      String stackTraceRecoveryName;
      if (Failures.extractFailure(recoveryName) != null) {
         stackTraceRecoveryName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
      } else {
         stackTraceRecoveryName = (String)recoveryName;
      }

   }
}
