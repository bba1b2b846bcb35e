/*
 * Result callback that ignores every error and hands its task id and handler unchanged to
 * ResultCallback2.
 */
package unnamed;

import android.os.Handler;

public final class NoOpErrorCallback extends ResultCallback2 {
   @Override
   public final void onError(Throwable throwable) {
   }

   public NoOpErrorCallback(Integer taskId, Handler handler) {
      super(taskId, handler);
   }
}
