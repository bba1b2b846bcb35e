/*
 * An AnimationTarget over a ShapeProvider whose isStateful always returns true.
 */
package unnamed;

public final class StatefulDrawable extends AnimationTarget {
   @Override
   public final boolean isStateful() {
      return true;
   }

   public StatefulDrawable(ShapeProvider shape) {
      super(shape);
   }
}
