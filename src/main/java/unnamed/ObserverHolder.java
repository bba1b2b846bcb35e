/*
 * Holds a copy-on-write observer set, which can be iterated while it changes, and a volatile event
 * source that is visible across threads.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ObserverHolder {

    public final CopyOnWriteArraySet observers = new CopyOnWriteArraySet();

    public volatile EventSource source;
}
