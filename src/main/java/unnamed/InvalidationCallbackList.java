/*
 * Holds remote callbacks registered with a Room multi-instance invalidation service. When a
 * callback's process dies, the entry keyed by its Integer cookie is removed from the service's
 * collection c.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

public final class InvalidationCallbackList extends RemoteCallbackList {
   public final MultiInstanceInvalidationService service;

   public InvalidationCallbackList(MultiInstanceInvalidationService service) {
      this.service = service;
   }

   @Override
   public final void onCallbackDied(IInterface callback, Object cookie) {
      ((InvalidationCallback)callback).getClass();
      // The cookie must be the Integer given at registration; a null cookie fails here before
      // anything is removed.
      cookie.getClass();
      this.service.c.remove((Integer)cookie);
   }
}
