package unnamed;

/**
 * Link from a fragment back to the activity hosting it; kind tells which host it is
 * (16: EBookEdit for EBookEditFragment).
 */
public final class HostCallback {
    public final Object host;
    public final byte kind;

    public HostCallback(Object host, byte kind) {
        super();
        this.host = host;
        this.kind = kind;
    }
}
