/*
 * Wraps a reflected observer method with its call type, made callable even when not public.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * One annotated observer method and how many arguments it takes (0, the owner, or owner and event).
 */
public final class ObserverMethod {
    public final int callType;
    public final Method method;

    public ObserverMethod(int callType, Method method) {
        this.callType = callType;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ObserverMethod)) {
            return false;
        }
        ObserverMethod that = (ObserverMethod) other;
        // Only call type and method name count, not the declaring class or parameters, so two
        // same-named methods with one call type are equal and collapse to one entry in a set.
        return this.callType == that.callType && this.method.getName().equals(that.method.getName());
    }

    @Override
    public final int hashCode() {
        return this.callType * 31 + this.method.getName().hashCode();
    }
}
