/*
 * Builds the static services list once, at class load, from a single DefaultServiceProvider; its
 * iterator is wrapped in a once-only sequence and then copied into a list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceRegistry {
    public static final List services;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new DefaultServiceProvider[]{new DefaultServiceProvider()}).iterator();
        } catch (Throwable th) {
            // A failure while creating the provider is rethrown as ServiceConfigurationError, so
            // class initialization fails.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        services = SequenceUtils.toList(new OnceSequence(new IterableWrapper(iterator)));
    }
}
