package unnamed;

/**
 * Lazy initializer that builds an object for its owner; kind 6 builds the back dispatcher of a
 * BackDispatcherHelper (the only kind).
 */
public final class Initializer implements LazyInitializer {
    public final Object owner;
    public final byte kind;

    public Initializer(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new BackDispatcher((BackDispatcherHelper) this.owner);
    }
}
