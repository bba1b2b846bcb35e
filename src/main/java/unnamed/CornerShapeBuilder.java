/*
 * Gathers a shape's four corner treatments, four corner sizes and four edge treatments in public
 * fields, then copies them into a ShapeAppearanceModel in build. The no-argument constructor fills
 * every slot. The int constructor leaves all twelve null, so a caller using it sets each slot
 * before build.
 */
package unnamed;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.AbsoluteCornerSize;

public final class CornerShapeBuilder {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    /**
     * Defaults are a rounded corner treatment and a zero absolute size on every corner, and
     * straight edges.
     */
    public CornerShapeBuilder() {
        topLeftCorner = new RoundCornerStyle();
        topRightCorner = new RoundCornerStyle();
        bottomRightCorner = new RoundCornerStyle();
        bottomLeftCorner = new RoundCornerStyle();
        topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        topRightCornerSize = new AbsoluteCornerSize(0.0f);
        bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        topEdge = new EdgeTreatment();
        rightEdge = new EdgeTreatment();
        bottomEdge = new EdgeTreatment();
        leftEdge = new EdgeTreatment();
    }

    /**
     * Assigns references, so the model shares the builder's treatment and size objects; later
     * reassigning a builder field leaves a built model unchanged, and one builder can build
     * several models.
     */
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
     * Replaces all four sizes with new AbsoluteCornerSize objects of f (8f gives every corner size
     * 8). Corner treatments and edges are untouched.
     */
    public final void setAllCornerSizes(float f) {
        topLeftCornerSize = new AbsoluteCornerSize(f);
        topRightCornerSize = new AbsoluteCornerSize(f);
        bottomRightCornerSize = new AbsoluteCornerSize(f);
        bottomLeftCornerSize = new AbsoluteCornerSize(f);
    }

    /**
     * All fields stay null here, and build copies those nulls into the model as they are.
     */
    public CornerShapeBuilder(int ignored) {}
}
