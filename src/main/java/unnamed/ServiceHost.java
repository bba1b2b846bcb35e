package unnamed;

import android.content.Context;

/**
 * A screen (activity or fragment) that binds services through a ServiceHandler.
 */
public interface ServiceHost {
    /**
     * The context the services are bound and unbound with.
     */
    Context getHostContext();

    /**
     * Called each time one of the listed services has connected for the first time.
     */
    void onServiceBound();
}
