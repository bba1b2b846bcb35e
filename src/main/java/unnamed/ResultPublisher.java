package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the latest result and hands it to its observers on the main thread. Results posted from
 * any thread before the main thread gets to them collapse into the newest one.
 */
public class ResultPublisher {
    /**
     * Marks that no result is pending (or none was delivered yet).
     */
    public static final Object NO_RESULT = new Object();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Object lock = new Object();
    /**
     * The result waiting for delivery, or NO_RESULT.
     */
    public Object result = NO_RESULT;
    /**
     * The last delivered result, or NO_RESULT.
     */
    public Object value = NO_RESULT;
    public final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    /**
     * Adds an observer; it gets the current result at once when there is one.
     */
    public final void addObserver(Observer observer) {
        this.observers.add(observer);
        Object current = this.value;
        if (current != NO_RESULT) {
            observer.onValue(current);
        }
    }

    public final void removeObserver(Observer observer) {
        this.observers.remove(observer);
    }

    /**
     * Posts a result from any thread; only the newest pending result is delivered.
     */
    public final void post(Object newResult) {
        boolean postTask;
        synchronized (this.lock) {
            postTask = this.result == NO_RESULT;
            this.result = newResult;
        }
        if (postTask) {
            MAIN.post(new DispatchRunnable(this, (byte) 10));
        }
    }

    /**
     * Delivers the result to every observer; called on the main thread.
     */
    public void deliver(Object newValue) {
        this.value = newValue;
        for (Observer observer : this.observers) {
            observer.onValue(newValue);
        }
    }
}
