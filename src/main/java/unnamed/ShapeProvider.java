package unnamed;

/**
 * A shape appearance that may depend on view state: a single shape model or a state list of them.
 * Each pair of methods names one operation; an implementation overrides one name of each pair and
 * the other name forwards to it.
 */
public interface ShapeProvider {
    /** Returns this appearance with every corner of the given size. */
    default ShapeAppearanceModel withCornerSize(float cornerSize) {
        return shapeForSize(cornerSize);
    }

    default ShapeAppearanceModel shapeForSize(float cornerSize) {
        return withCornerSize(cornerSize);
    }

    /** Returns the shape for the given view state set. */
    default ShapeAppearanceModel transform(int[] stateSet) {
        return shapeForState(stateSet);
    }

    default ShapeAppearanceModel shapeForState(int[] stateSet) {
        return transform(stateSet);
    }

    /** Returns the shape used when no state matches. */
    default ShapeAppearanceModel withDefaultShape() {
        return getDefaultShape();
    }

    default ShapeAppearanceModel getDefaultShape() {
        return withDefaultShape();
    }

    /** Returns true when the shape changes with the view state. */
    default boolean isTrivial() {
        return isStateful();
    }

    default boolean isStateful() {
        return isTrivial();
    }

    /** Returns the shape model to draw when no state is known. */
    default ShapeAppearanceModel getModel() {
        return getDefaultShape();
    }
}
