package unnamed;

/**
 * Receives the shadow operations of each corner and edge while a shape's path is built.
 */
public final class ShapeHolder {
    public final OffsetSource source;

    public ShapeHolder(OffsetSource source) {
        this.source = source;
    }
}
