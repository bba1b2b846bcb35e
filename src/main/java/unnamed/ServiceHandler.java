package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Binds the services a screen lists, tells the screen when each one has connected, hands out the
 * connected services by connection type, and drops the screen's pending requests when asked.
 */
public class ServiceHandler implements HandlerFragment {
    /**
     * The screen (a ServiceHost) the services are bound for.
     */
    public final Object target;
    /**
     * The connections of the listed services, in the order the screen gave them.
     */
    public final BoundServiceConnection[] connections;
    /**
     * Whether bindService was called for each connection and not yet undone.
     */
    public final boolean[] requested;
    /**
     * Main-thread handler the screen's request callbacks are delivered on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The stopped state under the names the screens read: true after unbind, false again after
     * bind. Results that arrive while it is set are dropped by the screens.
     */
    public boolean bound;
    public boolean closed;
    public boolean destroyed;
    public boolean mBusy;
    public boolean paused;
    public boolean cancelled;
    public boolean stopped;

    /**
     * A handler for a screen that binds no service.
     */
    public ServiceHandler(ServiceHost target) {
        this(target, new BoundServiceConnection[0]);
    }

    public ServiceHandler(ServiceHost target, BoundServiceConnection[] connections) {
        this.target = target;
        this.connections = connections;
        this.requested = new boolean[connections.length];
    }

    /**
     * Binds every listed service that is not bound or being bound yet.
     */
    public final void bind() {
        setStopped(false);
        Context context = ((ServiceHost) target).getHostContext();
        for (int i = 0; i < connections.length; i++) {
            if (!requested[i]) {
                BoundServiceConnection connection = connections[i];
                requested[i] = context.bindService(connection.createIntent(), connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Drops the pending requests and unbinds every service, connected or still being bound.
     */
    public final void unbind() {
        setStopped(true);
        Context context = ((ServiceHost) target).getHostContext();
        for (int i = 0; i < connections.length; i++) {
            BoundServiceConnection connection = connections[i];
            boolean connected = connection.bound;
            // Resets the requests and unbinds a connected service.
            connection.unbind();
            if (requested[i] && !connected) {
                // Bound but not connected yet: the binding is undone here.
                context.unbindService(connection);
            }
            requested[i] = false;
        }
    }

    public final void bindService() {
        bind();
    }

    public final void unbindService() {
        unbind();
    }

    public final void start() {
        bind();
    }

    public final void resume() {
        bind();
    }

    public final void stop() {
        unbind();
    }

    public final void attach() {
        bind();
    }

    public final void detach() {
        unbind();
    }

    public final void dispose() {
        unbind();
    }

    public final void release() {
        unbind();
    }

    public final void pause() {
        unbind();
    }

    public final void destroy() {
        unbind();
    }

    private void setStopped(boolean stopped) {
        this.bound = stopped;
        this.closed = stopped;
        this.destroyed = stopped;
        this.mBusy = stopped;
        this.paused = stopped;
        this.cancelled = stopped;
        this.stopped = stopped;
    }

    /**
     * True when every listed service has connected.
     */
    public final boolean isReady() {
        for (BoundServiceConnection connection : connections) {
            if (connection.connectionId == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The connection of the given type, or null if the screen listed none.
     */
    public final BoundServiceConnection findConnection(int type) {
        for (BoundServiceConnection connection : connections) {
            if (connection.type == type) {
                return connection;
            }
        }
        return null;
    }

    @Override
    public final Object getService(int type) {
        BoundServiceConnection connection = findConnection(type);
        return connection != null ? connection.service : null;
    }

    public final Object getBoundService(int type) {
        return getService(type);
    }

    /**
     * The id of the given connection, which the service files this screen's requests under; null
     * while the service is not connected.
     */
    public final Integer getConnectionId(int type) {
        BoundServiceConnection connection = findConnection(type);
        return connection != null ? connection.connectionId : null;
    }

    public final Integer requestId(int type) {
        return getConnectionId(type);
    }

    public final Integer nextId(int type) {
        return getConnectionId(type);
    }

    public final Integer getSerialAccessor(int type) {
        return getConnectionId(type);
    }

    public final Integer getCallbackOwner(int type) {
        return getConnectionId(type);
    }

    public final Integer getClientId(int type) {
        return getConnectionId(type);
    }

    public final Integer getExecutor(int type) {
        return getConnectionId(type);
    }

    public final Integer getScope(int type) {
        return getConnectionId(type);
    }

    public final Integer getCallback(int type) {
        return getConnectionId(type);
    }

    public final Integer getOwner(int type) {
        return getConnectionId(type);
    }

    public final Integer newToken(int type) {
        return getConnectionId(type);
    }

    /**
     * Drops the requests this screen still has pending in its connected services, so their
     * results are never delivered. Called before a new request and when a service is unbound.
     */
    public final void reset() {
        for (BoundServiceConnection connection : connections) {
            FileLocks service = connection.service;
            Integer owner = connection.connectionId;
            if (service == null || owner == null) {
                continue;
            }
            synchronized (service.host) {
                List ids = (List) ((LinkedHashMap) service.host.tasksByOwner).remove(owner);
                if (ids == null) {
                    continue;
                }
                for (Object id : ids) {
                    TaskEntry entry = (TaskEntry) ((LinkedHashMap) service.host.tasks).remove(id);
                    if (entry != null) {
                        entry.request.done = true;
                    }
                }
            }
        }
    }

    public final void refresh() {
        reset();
    }

    public final void connect() {
        reset();
    }

    public final void begin() {
        reset();
    }

    public final void beginLoad() {
        reset();
    }

    public final void startRequest() {
        reset();
    }

    public final void cancelPending() {
        reset();
    }

    public final void cancelRequests() {
        reset();
    }

    public final void cancelAll() {
        reset();
    }
}
