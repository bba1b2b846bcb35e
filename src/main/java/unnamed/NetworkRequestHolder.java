package unnamed;

/**
 * Holds the NetworkRequest a work constraint asks for (null: none).
 */
public final class NetworkRequestHolder {
    public static final String TAG = "NetworkRequestCompat";
    public final Object request;

    public NetworkRequestHolder(Object request) {
        this.request = request;
    }
}
