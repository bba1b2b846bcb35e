/*
 * Queued task that holds an EditText or SwitchCompat only weakly and acts on it later. kind
 * records which constructor ran. dispatch passes the EditText, which may already be null, to
 * EditTextHelper.update, or calls c on a live switch. run acts only for the switch.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WeakViewTask extends QueuedTask {
   /**
    * The weak reference lets the view be collected while the task is pending, so every get may
    * return null.
    */
   public final WeakReference viewRef;
   // 0 = EditText, 1 = SwitchCompat
   public final byte kind;

   public WeakViewTask(SwitchCompat compat) {
      super();
      kind = 1;
      this.viewRef = new WeakReference(compat);
   }

   public WeakViewTask(EditText text) {
      super();
      kind = 0;
      this.viewRef = new WeakReference(text);
   }

   @Override
   public void run() {
     switch (kind) {
       case 1:
         SwitchCompat localSwitchCompat = (SwitchCompat) viewRef.get();
         if (localSwitchCompat != null) {
           localSwitchCompat.c();
         }
         return;
       default:
         return;
     }
   }

   @Override
   public final void dispatch() {
      Reference ref = viewRef;
      switch (kind) {
        case 0:
          // The referent is passed on even when it has been collected and is null.
          EditTextHelper.update((EditText) ref.get(), 1);
          break;
        default:
          SwitchCompat compat = (SwitchCompat) ref.get();
          if (compat != null) {
            compat.c();
          }
          break;
      }
   }
}
