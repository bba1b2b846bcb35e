package unnamed;

/** Configuration value of a process holder, identified by the kind it was built with. */
public final class AppConfig {
    public final byte kind;

    public AppConfig(final byte kind) {
        this.kind = kind;
    }
}
