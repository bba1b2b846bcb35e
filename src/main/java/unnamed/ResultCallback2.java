/*
 * A base callback with an owner, a handler slot and a done flag; its three hooks do nothing unless
 * a subclass overrides them.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

public abstract class ResultCallback2 {
    public final Object owner;
    public final Object handler;
    public boolean done;

    public ResultCallback2(Integer owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    /**
     * In this constructor the handler slot holds a new ObserverList, not a Handler.
     */
    public ResultCallback2(ResultCallback3 owner) {
        this.done = false;
        this.handler = new ObserverList();
        this.owner = owner;
    }

    public void onError(Throwable error) {
    }

    public void onResult(Bundle result) {
    }

    public void onUpdate(Bundle update) {
    }
}
