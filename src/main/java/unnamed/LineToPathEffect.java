package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class LineToPathEffect extends PathModifier {

    public float x;
    public float y;

    // Adds the line in untransformed coordinates, then maps the path back
    @Override
    public final void transform(Matrix matrix, Path path) {

        // The return value is ignored. For a non-invertible matrix, this.matrix keeps its previous
        // contents.
        matrix.invert(this.matrix);
        path.transform(this.matrix);

        float x = this.x;
        float y = this.y;
        path.lineTo(x, y);

        path.transform(matrix);
    }
}
