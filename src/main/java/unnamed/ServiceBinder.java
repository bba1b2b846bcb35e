package unnamed;

import android.os.Binder;

/**
 * Local binder a bound app service returns from onBind; clients reach the service through owner.
 */
public final class ServiceBinder extends Binder {
    public final FileLocks owner;

    public ServiceBinder(FileLocks owner) {
        this.owner = owner;
    }
}
