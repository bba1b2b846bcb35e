package unnamed;

/**
 * Holds the shape path builder shared on the main thread, created on first use.
 */
public final class ShapePathBuilderHolder {
    public static final ShapePathBuilder INSTANCE = new ShapePathBuilder();

    private ShapePathBuilderHolder() {
    }
}
