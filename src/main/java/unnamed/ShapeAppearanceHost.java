/*
 * Lets a caller push a ShapeAppearanceModel through a single setter.
 */
package unnamed;

public interface ShapeAppearanceHost {
   void setShapeAppearanceModel(ShapeAppearanceModel model);
}
