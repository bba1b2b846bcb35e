/*
 * Runnable that performs one lifecycle step on a LifecycleHost, chosen by the type byte. Depending
 * on the code, it dispatches an event through the host's lifecycleDispatcher, feeds an event to
 * its lifecycleRegistry, calls one of the host's perform methods, sets its called flag or restores
 * saved state. The Bundle constructor always selects type 16, which is performCreate.
 */
package unnamed;

import android.os.Bundle;

public final class LifecycleRunnable implements Runnable {
  public final byte type;
  public final LifecycleHost target;

  public LifecycleRunnable(LifecycleHost targetParam, byte type) {
    this.type = type;
    this.target = targetParam;
  }

  /**
   * savedStateParam is not stored; case 13 reads the host's own savedState field instead.
   */
  public LifecycleRunnable(LifecycleHost targetParam, Bundle savedStateParam) {
    this.type = 16;
    this.target = targetParam;
  }

  @Override
  public final void run() {
    byte type = this.type;
    LifecycleHost target = this.target;
    switch (type) {
      case 0:
        target.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
        break;
      case 1:
        target.lifecycleDispatcher.dispatch(LifecycleEvent.ON_PAUSE);
        break;
      case 2:
        target.performPause();
        break;
      case 3:
        target.lifecycleDispatcher.dispatch(LifecycleEvent.ON_DESTROY);
        break;
      case 4:
        target.called = true;
        break;
      case 5:
        target.performStop();
        break;
      case 6:
        target.performDestroyView();
        break;
      case 7:
        target.lifecycleDispatcher.dispatch(LifecycleEvent.ON_RESUME);
        break;
      case 8:
        target.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
        break;
      case 9:
        target.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_DESTROY);
        break;
      case 10:
        target.lifecycleDispatcher.dispatch(LifecycleEvent.ON_STOP);
        break;
      case 11:
        target.performStart();
        break;
      case 12:
        target.lifecycleDispatcher.dispatch(LifecycleEvent.ON_CREATE);
        break;
      case 13:
        // Restores saved state. The registry's observer value must be a SavedStateController, and
        // it is attached first if it has not been restored yet.
        LifecycleRegistry lifecycleRegistry = target.lifecycleRegistry;
        Bundle bundle = target.savedState;
        SavedStateController savedStateController =
            (SavedStateController) lifecycleRegistry.observers.value;
        LifecycleOwner lifecycleOwner = savedStateController.owner;
        if (!savedStateController.restored) {
          savedStateController.performAttach();
        }
        LifecycleState lifecycleState = lifecycleOwner.getLifecycle().currentState;
        // Restoring is allowed only below STARTED in the enum order; at STARTED or any later state
        // it throws, and so does a second restore.
        if (lifecycleState.compareTo(LifecycleState.STARTED) >= 0) {
          PreconditionUtils.throwIllegalStateFor(lifecycleState, "performRestore cannot be called when owner is ");
        } else if (savedStateController.restoreCalled) {
          PreconditionUtils.throwIllegalState("SavedStateRegistry was already restored.");
        } else {
          savedStateController.restoredState = null;
          // Only the nested bundle under this key is kept. A null bundle, or one without the key,
          // leaves restoredState null.
          if (bundle != null
              && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            savedStateController.restoredState =
                BundleUtils.getBundle(bundle, "androidx.lifecycle.BundlableSavedStateRegistry.key");
          }
          // Marking the controller as restored makes any later run of this step throw instead of
          // restoring again, and the host's bundle is released.
          savedStateController.restoreCalled = true;
          target.savedState = null;
        }
        break;
      case 14:
        target.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
        break;
      case 15:
        target.performResume();
        break;
      case 16:
        target.performCreate();
        break;
      case 17:
        target.performCreateView();
        break;
      case 18:
        target.lifecycleDispatcher.dispatch(LifecycleEvent.ON_START);
        break;
      case 19:
        target.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_START);
        break;
      case 20:
        target.performAttach(target.holder.fragment);
        break;
      // Every type not listed above, including 21 and up and negative bytes, sends ON_PAUSE to the
      // registry.
      default:
        target.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
        break;
    }
  }
}
