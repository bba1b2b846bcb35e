/*
 * Immutable value of five connectivity flags, with equals, hashCode and toString built from all
 * five.
 */
package unnamed;

/**
 * ネットワークの状態に関する情報を保持するコンテナ。
 */
public final class NetworkState
{
    public final boolean isBlocked;
    public final boolean isConnected;
    public final boolean isMetered;
    public final boolean isNotRoaming;
    public final boolean isValidated;

    public NetworkState(
        final boolean isConnected
        , final boolean isValidated
        , final boolean isMetered
        , final boolean isNotRoaming
        , final boolean isBlocked)
    {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
        this.isBlocked = isBlocked;
    }

    @Override
    public final boolean equals(final Object other)
    {
        // Equal only when all five flags match; identity short-circuits the comparison.
        return this == other
            || other instanceof NetworkState
                && this.isConnected == ((NetworkState)other).isConnected
                && this.isValidated == ((NetworkState)other).isValidated
                && this.isMetered == ((NetworkState)other).isMetered
                && this.isNotRoaming == ((NetworkState)other).isNotRoaming
                && this.isBlocked == ((NetworkState)other).isBlocked;
    }

    @Override
    public final int hashCode() {
        // Combines the flags in constructor order with multiplier 31, so equal states always hash
        // alike.
        return (((Boolean.hashCode(isConnected) * 31
            + Boolean.hashCode(isValidated)) * 31
            + Boolean.hashCode(isMetered)) * 31
            + Boolean.hashCode(isNotRoaming)) * 31
            + Boolean.hashCode(isBlocked);
    }

    @Override
    public final String toString()
    {
        return "NetworkState(isConnected=" + isConnected + ", isValidated=" + isValidated
            + ", isMetered=" + isMetered + ", isNotRoaming=" + isNotRoaming + ", isBlocked="
            + isBlocked + ")";
    }
}
