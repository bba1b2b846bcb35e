package unnamed;

import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The project's lifecycle registry: keeps the current state, moves through the states one event
 * at a time and brings every observer to that state, in the order they were added.
 */
public class EmojiCallback {
    public final WeakReference<LifecycleSource> owner;
    public final LinkedHashMap<LifecycleObserver, Lifecycle.State> observers = new LinkedHashMap<>();
    public final HashMap<LifecycleObserver, LifecycleObserver> adapters = new HashMap<>();
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public boolean syncing;
    public boolean newEvent;

    public EmojiCallback(LifecycleSource owner) {
        this.owner = new WeakReference<>(owner);
    }

    public final Lifecycle.State getCurrentState() {
        return this.state;
    }

    /**
     * Adds the observer and at once brings it up to the current state (a destroyed registry only
     * records it). Adding the same observer twice does nothing.
     */
    public void addObserver(LifecycleObserver observer) {
        if (this.observers.containsKey(observer)) {
            return;
        }
        Lifecycle.State initial = this.state == Lifecycle.State.DESTROYED
                ? Lifecycle.State.DESTROYED : Lifecycle.State.INITIALIZED;
        this.observers.put(observer, initial);
        // An emoji initializer only has the default no-op methods; its adapter does the work.
        this.adapters.put(observer, observer instanceof EmojiInitializer
                ? new MultiTypeLifecycleObserver(observer, null, (byte) 0) : observer);
        if (this.owner.get() == null) {
            return;
        }
        LifecycleOwner lifecycleOwner = getOwner();
        Lifecycle.State observerState = initial;
        while (observerState.compareTo(this.state) < 0 && this.observers.containsKey(observer)) {
            LifecycleEvent event = LifecycleEvent.upFrom(observerState);
            if (event == null) {
                throw new IllegalStateException("no event up from " + observerState);
            }
            observerState = event.getTargetState();
            this.observers.put(observer, observerState);
            dispatch(observer, lifecycleOwner, event);
        }
    }

    public void removeObserver(LifecycleObserver observer) {
        this.observers.remove(observer);
        this.adapters.remove(observer);
    }

    private void dispatch(LifecycleObserver observer, LifecycleOwner lifecycleOwner, LifecycleEvent event) {
        LifecycleObserver target = this.adapters.get(observer);
        (target != null ? target : observer).onStateChanged(lifecycleOwner, event);
    }

    /**
     * Moves to the state the event leads to and tells the observers.
     */
    public void handleEvent(LifecycleEvent event) {
        moveTo(event.getTargetState());
    }

    public final void handleLifecycleEvent(LifecycleEvent event) {
        handleEvent(event);
    }

    public final void setCurrentState(Lifecycle.State next) {
        moveTo(next);
    }

    private void moveTo(Lifecycle.State next) {
        if (this.state == next) {
            return;
        }
        if (this.state == Lifecycle.State.INITIALIZED && next == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("State must be at least CREATED to move to " + next
                    + ", but was " + this.state + " in component " + this.owner.get());
        }
        this.state = next;
        if (this.syncing) {
            // The running sync sees the new state when it loops again.
            this.newEvent = true;
            return;
        }
        this.syncing = true;
        sync();
        this.syncing = false;
        if (this.state == Lifecycle.State.DESTROYED) {
            this.observers.clear();
            this.adapters.clear();
        }
    }

    private void sync() {
        LifecycleOwner lifecycleOwner = getOwner();
        do {
            this.newEvent = false;
            // Going down, the newest observers move first; going up, the oldest.
            ArrayList<LifecycleObserver> snapshot = new ArrayList<>(this.observers.keySet());
            for (int i = snapshot.size() - 1; i >= 0 && !this.newEvent; i--) {
                LifecycleObserver observer = snapshot.get(i);
                Lifecycle.State observerState;
                while ((observerState = this.observers.get(observer)) != null
                        && observerState.compareTo(this.state) > 0 && !this.newEvent) {
                    LifecycleEvent event = LifecycleEvent.downFrom(observerState);
                    this.observers.put(observer, event.getTargetState());
                    dispatch(observer, lifecycleOwner, event);
                }
            }
            for (int i = 0; i < snapshot.size() && !this.newEvent; i++) {
                LifecycleObserver observer = snapshot.get(i);
                Lifecycle.State observerState;
                while ((observerState = this.observers.get(observer)) != null
                        && observerState.compareTo(this.state) < 0 && !this.newEvent) {
                    LifecycleEvent event = LifecycleEvent.upFrom(observerState);
                    this.observers.put(observer, event.getTargetState());
                    dispatch(observer, lifecycleOwner, event);
                }
            }
        } while (this.newEvent || !isSynced());
    }

    private boolean isSynced() {
        for (Map.Entry<LifecycleObserver, Lifecycle.State> entry : this.observers.entrySet()) {
            if (entry.getValue() != this.state) {
                return false;
            }
        }
        return true;
    }

    /**
     * The owner as observers receive it; null once it is gone or when it is not a LifecycleOwner.
     */
    private LifecycleOwner getOwner() {
        LifecycleSource source = this.owner.get();
        return source instanceof LifecycleOwner ? (LifecycleOwner) source : null;
    }
}
