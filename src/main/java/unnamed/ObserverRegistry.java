/*
 * Indexes observer methods by lifecycle event and calls them by reflection. The constructor keeps
 * the given method-to-event map and builds the reverse map from each event to the methods
 * registered for it, in the map's iteration order. invokeObservers then calls every method in one
 * such list on a subject.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverRegistry {
    public final HashMap observerEvents;
    public final HashMap eventObservers;

    public ObserverRegistry(HashMap map) {
        this.observerEvents = map;
        this.eventObservers = new HashMap();
        // Each entry adds its key to the list for its value, and the list is created the first
        // time an event is seen.
        for (Map.Entry eventEntry : (Set<Map.Entry>) map.entrySet()) {
            LifecycleEvent value = (LifecycleEvent) eventEntry.getValue();
            List list = (List) this.eventObservers.get(value);
            if (list == null) {
                list = new ArrayList();
                this.eventObservers.put(value, list);
            }

            list.add((ObserverMethod) eventEntry.getKey());
        }

    }

    public static void invokeObservers(List list, LifecycleOwner owner, LifecycleEvent event, Object subject) {
        // A null list, as for an event with no observers, does nothing.
        if (list != null) {
            // The list is walked from the last method to the first.
            for (int i = list.size() - 1; i >= 0; --i) {
                ObserverMethod info = (ObserverMethod) list.get(i);
                Method method = info.method;
                try {
                    // the call type tells how many arguments the observer method takes
                    switch (info.callType) {
                        // Call type 0 passes no arguments, 1 the owner, 2 the owner and event; any
                        // other call type is skipped without error.
                        case 0: {
                            method.invoke(subject, (Object[]) null);
                            continue;
                        }
                        case 1: {
                            method.invoke(subject, owner);
                            continue;
                        }
                        case 2: {
                            method.invoke(subject, owner, event);
                            continue;
                        }
                    }
                }
                catch (InvocationTargetException e) {
                    // The observer's own exception is unwrapped and kept as the cause.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                }
                catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
