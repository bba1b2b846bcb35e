/*
 * Base for path transforms: each subclass applies a matrix to a path and can reuse the instance's
 * own Matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathModifier {
   public final Matrix matrix = new Matrix();

   public abstract void transform(Matrix matrix, Path path);
}
