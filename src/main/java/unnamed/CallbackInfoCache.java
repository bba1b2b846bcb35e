/*
 * Builds and caches, per observer class, a map from each lifecycle-annotated method and its call
 * type to the event it handles. createInfo first merges the maps of the superclass and every
 * interface, which getInfo builds recursively when missing, then adds the class's own annotated
 * methods and checks them against those inherited entries. A bad signature or a conflicting
 * re-annotation throws IllegalArgumentException, and nothing is cached for that class.
 */
package unnamed;

import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the annotated lifecycle methods of observer classes, built once per class by reflection.
 */
public final class CallbackInfoCache {
    public static final CallbackInfoCache instance = new CallbackInfoCache();
    /**
     * Keyed by Class, valued by its ObserverRegistry; the shown code only adds entries.
     */
    public final HashMap cache = new HashMap();

    /**
     * Collects the class's @OnLifecycleEvent methods, with those of its superclass and interfaces,
     * into an ObserverRegistry and caches it. A method may take no argument, the owner, or (for
     * ON_ANY only) the owner and the event.
     */
    public final ObserverRegistry createInfo(Class klass, Method[] declaredMethods) {
        HashMap<ObserverMethod, LifecycleEvent> handlers = new HashMap<>();
        Class superclass = klass.getSuperclass();
        if (superclass != null) {
            ObserverRegistry superInfo = getInfo(superclass);
            // Inherited entries go in first so the loop below can detect a method re-declared with
            // another event.
            handlers.putAll(superInfo.observerEvents);
        }
        for (Class intrface : klass.getInterfaces()) {
            handlers.putAll(getInfo(intrface).observerEvents);
        }
        // A caller that already holds the declared methods can pass them; null reads them by
        // reflection.
        Method[] methods = declaredMethods != null ? declaredMethods : klass.getDeclaredMethods();
        for (Method method : methods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            LifecycleEvent event = LifecycleEvent.valueOf(annotation.value().name());
            // 0 means no arguments, 1 the owner, 2 the owner and the event; e.g. f(LifecycleOwner)
            // gives 1.
            int callType = 0;
            if (params.length > 0) {
                if (!LifecycleOwner.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("invalid parameter type. Must be one and instanceof LifecycleOwner");
                }
                callType = 1;
            }
            if (params.length > 1) {
                if (!LifecycleEvent.class.isAssignableFrom(params[1])) {
                    throw new IllegalArgumentException("invalid parameter type. second arg must be an event");
                }
                // An ON_START method taking (owner, event) throws here.
                if (event != LifecycleEvent.ON_ANY) {
                    throw new IllegalArgumentException("Second arg is supported only for ON_ANY value");
                }
                callType = 2;
            }
            if (params.length > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            ObserverMethod key = new ObserverMethod(callType, method);
            LifecycleEvent previous = handlers.get(key);
            // The same event again is allowed, e.g. an override annotated like the method it
            // overrides.
            if (previous != null && previous != event) {
                throw new IllegalArgumentException("Method " + method.getName() + " in " + klass.getName()
                        + " already declared with different @OnLifecycleEvent value: previous value "
                        + previous + ", new value " + event);
            }
            handlers.put(key, event);
        }
        ObserverRegistry info = new ObserverRegistry(handlers);
        // Reached only after every method passed its checks.
        this.cache.put(klass, info);
        return info;
    }

    private ObserverRegistry getInfo(Class klass) {
        ObserverRegistry info = (ObserverRegistry) this.cache.get(klass);
        // Recursion stops at classes whose getSuperclass is null, such as Object and interfaces.
        return info != null ? info : createInfo(klass, null);
    }
}
