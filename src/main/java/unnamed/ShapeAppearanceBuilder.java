package unnamed;

/**
 * Mutable builder. build() copies references, so the model shares the same corner, size and edge
 * objects with this builder.
 */
public final class ShapeAppearanceBuilder {
    public TreatmentProvider topLeftCorner;
    public TreatmentProvider topRightCorner;
    public TreatmentProvider bottomRightCorner;
    public TreatmentProvider bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public MultiRoleHelper topEdge;
    public MultiRoleHelper rightEdge;
    public MultiRoleHelper bottomEdge;
    public MultiRoleHelper leftEdge;

    /**
     * Defaults are an EdgeTreatment on every corner, a zero absolute size on every corner and
     * default edges.
     */
    public ShapeAppearanceBuilder() {
        topLeftCorner = new EdgeTreatment();
        topRightCorner = new EdgeTreatment();
        bottomRightCorner = new EdgeTreatment();
        bottomLeftCorner = new EdgeTreatment();
        topLeftCornerSize = new CornerSizeAbsolute(0.0f);
        topRightCornerSize = new CornerSizeAbsolute(0.0f);
        bottomRightCornerSize = new CornerSizeAbsolute(0.0f);
        bottomLeftCornerSize = new CornerSizeAbsolute(0.0f);
        topEdge = new MultiRoleHelper((byte) 0);
        rightEdge = new MultiRoleHelper((byte) 0);
        bottomEdge = new MultiRoleHelper((byte) 0);
        leftEdge = new MultiRoleHelper((byte) 0);
    }

    public final ShapeAppearanceModel build() {
        ShapeAppearanceModel model = new ShapeAppearanceModel(0);
        model.topLeftCorner = topLeftCorner;
        model.topRightCorner = topRightCorner;
        model.bottomRightCorner = bottomRightCorner;
        model.bottomLeftCorner = bottomLeftCorner;
        model.topLeftCornerSize = topLeftCornerSize;
        model.topRightCornerSize = topRightCornerSize;
        model.bottomRightCornerSize = bottomRightCornerSize;
        model.bottomLeftCornerSize = bottomLeftCornerSize;
        model.topEdge = topEdge;
        model.rightEdge = rightEdge;
        model.bottomEdge = bottomEdge;
        model.leftEdge = leftEdge;
        return model;
    }

    /**
     * Gives each corner its own new instance with the same value, e.g. 8f sets an absolute size of
     * 8 on all four.
     */
    public final void setAllCornerSizes(float f) {
        topLeftCornerSize = new CornerSizeAbsolute(f);
        topRightCornerSize = new CornerSizeAbsolute(f);
        bottomRightCornerSize = new CornerSizeAbsolute(f);
        bottomLeftCornerSize = new CornerSizeAbsolute(f);
    }

    /**
     * Leaves every field null, so build() copies nulls unless each field is set first.
     */
    public ShapeAppearanceBuilder(int ignored) {}
}
