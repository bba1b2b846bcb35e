/*
 * Holds an immutable set of run conditions with value equality: a network type or platform network
 * request, charging, idle, battery and storage flags, and content-URI triggers with their two
 * delays. Instances come from the full constructor, from the no-argument default that requires
 * nothing, or from the copy constructor, and NONE is a shared default. equals and hashCode read
 * the same fields, reaching the network request through getNetworkRequest so that the wrapped
 * requests are compared rather than the holders. toString leaves out the network request.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.NetworkRequest;

import java.util.Set;

public final class Constraints {
    /**
     * Shared instance built by the no-argument constructor.
     */
    public static final Constraints NONE = new Constraints();

    /**
     * Compared and hashed through getNetworkRequest, never by holder identity.
     */
    public final NetworkRequestHolder networkRequestHolder;

    public final NetworkType requiredNetworkType;

    public final boolean requiresCharging;

    public final boolean requiresDeviceIdle;

    public final boolean requiresBatteryNotLow;

    public final boolean requiresStorageNotLow;

    /**
     * The default constructor sets both delays to -1, and equals compares them exactly.
     */
    public final long contentTriggerUpdateDelayMillis;

    public final long contentTriggerMaxDelayMillis;

    /**
     * The element type is not fixed here; equals and hashCode rely on the set's own equals and
     * hashCode.
     */
    public final Set contentUriTriggers;

    public Constraints(NetworkRequestHolder networkRequestHolder, NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkRequestHolder = networkRequestHolder;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    /**
     * Default: a holder built with null, NOT_REQUIRED network, every flag false, both delays -1
     * and the shared empty set.
     */
    public Constraints() {
        this.networkRequestHolder = new NetworkRequestHolder(null);
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.requiresCharging = false;
        this.requiresDeviceIdle = false;
        this.requiresBatteryNotLow = false;
        this.requiresStorageNotLow = false;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = EmptySet.INSTANCE;
    }

    /**
     * Copies each field by reference, so the copy shares the holder and the trigger set with
     * other.
     */
    public Constraints(Constraints other) {
        this.requiresCharging = other.requiresCharging;
        this.requiresDeviceIdle = other.requiresDeviceIdle;
        this.networkRequestHolder = other.networkRequestHolder;
        this.requiredNetworkType = other.requiredNetworkType;
        this.requiresBatteryNotLow = other.requiresBatteryNotLow;
        this.requiresStorageNotLow = other.requiresStorageNotLow;
        this.contentUriTriggers = other.contentUriTriggers;
        this.contentTriggerUpdateDelayMillis = other.contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = other.contentTriggerMaxDelayMillis;
    }

    /**
     * Casts the holder's request to the platform type; the result may be null, which equals and
     * hashCode both allow for.
     */
    public final NetworkRequest getNetworkRequest() {
        return (NetworkRequest) this.networkRequestHolder.request;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class rather than instanceof. The trigger sets are compared last,
        // only after every cheaper field matches.
        if (o != null && Constraints.class.equals(o.getClass())) {
            Constraints other = (Constraints) o;
            if (this.requiresCharging == other.requiresCharging
                    && this.requiresDeviceIdle == other.requiresDeviceIdle
                    && this.requiresBatteryNotLow == other.requiresBatteryNotLow
                    && this.requiresStorageNotLow == other.requiresStorageNotLow
                    && this.contentTriggerUpdateDelayMillis == other.contentTriggerUpdateDelayMillis
                    && this.contentTriggerMaxDelayMillis == other.contentTriggerMaxDelayMillis
                    && Intrinsics.areEqual(this.getNetworkRequest(), other.getNetworkRequest())
                    && this.requiredNetworkType == other.requiredNetworkType) {
                return this.contentUriTriggers.equals(other.contentUriTriggers);
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        return "Constraints{requiredNetworkType=" + this.requiredNetworkType + ", requiresCharging=" + this.requiresCharging + ", requiresDeviceIdle=" + this.requiresDeviceIdle + ", requiresBatteryNotLow=" + this.requiresBatteryNotLow + ", requiresStorageNotLow=" + this.requiresStorageNotLow + ", contentTriggerUpdateDelayMillis=" + this.contentTriggerUpdateDelayMillis + ", contentTriggerMaxDelayMillis=" + this.contentTriggerMaxDelayMillis + ", contentUriTriggers=" + this.contentUriTriggers + ", }";
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over the network type and the four flags, with true as 1 and
        // false as 0. For example, with only requiresCharging set and a type hash h, n =
        // (h*31+1)*31^4.
        int n = ((((this.requiredNetworkType.hashCode() * 31 + (this.requiresCharging ? 1 : 0)) * 31 + (this.requiresDeviceIdle ? 1 : 0)) * 31 + (this.requiresBatteryNotLow ? 1 : 0)) * 31 + (this.requiresStorageNotLow ? 1 : 0)) * 31;
        long updateDelay = this.contentTriggerUpdateDelayMillis;
        long maxDelay = this.contentTriggerMaxDelayMillis;
        // Each long delay folds to an int by XORing its high and low halves, as Long.hashCode
        // does. The default -1 folds to 0 because both halves are all ones. The set's hash is then
        // mixed in.
        int combined = (this.contentUriTriggers.hashCode() + ((n + (int) (updateDelay ^ updateDelay >>> 32)) * 31 + (int) (maxDelay ^ maxDelay >>> 32)) * 31) * 31;
        NetworkRequest request = this.getNetworkRequest();
        // A null request adds 0, consistent with equals, which treats two null requests as equal.
        int n2 = request != null ? request.hashCode() : 0;
        return combined + n2;
    }
}
