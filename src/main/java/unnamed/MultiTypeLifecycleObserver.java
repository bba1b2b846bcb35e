/*
 * A single lifecycle observer whose kind byte picks its behavior in onStateChanged; what target
 * and extra hold depends on that kind. Kind 0 posts emoji initialization on resume and forwards
 * events to a wrapped observer. Kind 2 drops a pending runnable on destroy. Kind 3 runs a runnable
 * on start. Kind 4 enables, disables and cancels a registration as the owner starts, stops and is
 * destroyed. Kind 5 invokes handlers collected per class in an ObserverRegistry.
 */
package unnamed;
import androidx.viewpager2.adapter.FragmentViewHolder;

import androidx.core.os.HandlerCompat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class MultiTypeLifecycleObserver implements LifecycleObserver {
    public final byte kind;
    public final Object extra;
    public final Object target;

    /**
     * Generic constructor: the caller must pass target and extra of the types that onStateChanged
     * casts to for that kind, or the casts throw ClassCastException.
     */
    public MultiTypeLifecycleObserver(Object target, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Kind 4: extra must be an EmojiCallback, because ON_DESTROY casts it to remove this observer.
     */
    public MultiTypeLifecycleObserver(Registration registration, BackDispatcherHelper dispatcher, EmojiCallback listener) {
        kind = 4;
        target = registration;
        extra = listener;
    }

    public MultiTypeLifecycleObserver(DropPayload action, FragmentViewHolder holder) {
        kind = 1;
        extra = action;
        target = holder;
    }

    /**
     * Kind 5: the per-class registry is taken from the shared cache when present, and built with
     * createInfo otherwise.
     */
    public MultiTypeLifecycleObserver(Object destroyer) {
        kind = 5;
        this.target = destroyer;
        CallbackInfoCache info = CallbackInfoCache.instance;
        Class klass = destroyer.getClass();
        ObserverRegistry callbackInfo = (ObserverRegistry) info.cache.get(klass);
        if (callbackInfo == null) {
            callbackInfo = info.createInfo(klass, null);
        }
        this.extra = callbackInfo;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, LifecycleEvent event) {
        byte b = this.kind;
        Object target = this.target;
        Object extra = this.extra;
        switch (b) {
            case 0:
                EmojiConfigHolder configHolder = (EmojiConfigHolder) target;
                switch (event) {
                    // On resume, EmojiCompatInitRunnable is posted to the main looper after 500
                    // ms, on an async handler from API 28; then the holder is removed from its
                    // callback.
                    case ON_RESUME:
                        (Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper())
                                : new Handler(Looper.getMainLooper())).postDelayed(new EmojiCompatInitRunnable(), 500);
                        configHolder.callback.removeObserver(configHolder);
                        // falls through: the wrapped observer also gets ON_RESUME
                    case ON_CREATE:
                    case ON_START:
                    case ON_PAUSE:
                    case ON_STOP:
                    case ON_DESTROY:
                        // Extra may be null, in which case these events are not forwarded.
                        LifecycleObserver lifecycleEventObserver = (LifecycleObserver) extra;
                        if (lifecycleEventObserver != null) {
                            lifecycleEventObserver.onStateChanged(owner, event);
                            return;
                        }
                        return;
                    case ON_ANY:
                        PreconditionUtils.failArgument("ON_ANY must not been send by anybody");
                        return;
                    default:
                        // Reached only for an event value outside the cases listed above.
                        throw new LibraryException();
                }
            case 1:
                // The pager adapter keeps its fragment manager and its place-in-holder step
                // private (the real FragmentStateAdapter attaches its own pages), so this kind
                // only unregisters.
                owner.getLifecycle().removeObserver(this);
                return;
            case 2:
                // Kind 2 ignores all other events; on destroy it removes the pending runnable from
                // the handler and unregisters itself.
                if (event == LifecycleEvent.ON_DESTROY) {
                    ((Handler) target).removeCallbacks((DispatchRunnable) extra);
                    owner.getLifecycle().removeObserver(this);
                }
                return;
            case 3:
                // Kind 3 removes itself from the callback before running the runnable, so a later
                // ON_START does not reach it again through that callback.
                if (event == LifecycleEvent.ON_START) {
                    ((EmojiCallback) target).removeObserver(this);
                    ((Runnable) extra).run();
                    return;
                }
                return;
            case 4:
                // The registration is enabled between ON_START and ON_STOP and cancelled on
                // ON_DESTROY; other events are ignored.
                Registration registration = (Registration) target;
                switch (event) {
                    case ON_START:
                        registration.setEnabled(true);
                        return;
                    case ON_STOP:
                        registration.setEnabled(false);
                        return;
                    case ON_DESTROY:
                        registration.cancel();
                        ((EmojiCallback) extra).removeObserver(this);
                        return;
                    default:
                        return;
                }
            default:
                // Handlers for the exact event run first and ON_ANY handlers run second, each
                // given the real event and the observed object as target.
                HashMap map = ((ObserverRegistry) extra).eventObservers;
                ObserverRegistry.invokeObservers((List) map.get(event), owner, event, target);
                ObserverRegistry.invokeObservers((List) map.get(LifecycleEvent.ON_ANY), owner, event, target);
                return;
        }
    }
}
