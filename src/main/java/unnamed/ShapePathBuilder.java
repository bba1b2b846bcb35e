/*
 * Builds the outline path of a shape appearance model inside a rectangle by placing four corner
 * shapes and four straight edges, each turned in steps of 90 degrees, around the bounds, and can
 * record shadow operations for each piece on a ShapeHolder. Scratch paths, matrices and point
 * arrays are fields reused on every call, so one instance must not build two paths at once.
 * buildPath first computes every corner and its matrices, then walks the corners in order joining
 * them with edges, and finally unions in the edges that overlap a corner.
 */
package unnamed;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.AbsoluteCornerSize;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import java.util.ArrayList;

public final class ShapePathBuilder {
    /**
     * Indexed by corner: 0 top right, 1 bottom right, 2 bottom left, 3 top left, as buildPath
     * selects them.
     */
    public final ShapePath[] cornerShapes = new ShapePath[4];
    /**
     * Each maps a corner shape's local coordinates onto the bounds: rotate in the corner frame,
     * then translate to the corner point.
     */
    public final Matrix[] cornerMatrices = new Matrix[4];
    /**
     * Each places an edge's local origin at the end of its corner, with that corner's rotation.
     */
    public final Matrix[] edgeMatrices = new Matrix[4];
    public final PointF tempPoint = new PointF();
    /**
     * Collects edges that overlap a corner; it is merged into the output with a union at the end
     * of buildPath.
     */
    public final Path edgePath = new Path();
    /**
     * Filled with the bounds rectangle on each buildPath call.
     */
    public final Path clipPath = new Path();
    public final ShapePath edgeShape = new ShapePath();
    public final float[] tempPoints = new float[2];
    public final float[] tempCoords = new float[2];
    /**
     * Scratch path holding the current edge for the intersection tests.
     */
    public final Path cornerPath = new Path();
    /**
     * Scratch path for a corner drawn in bounds coordinates inside isCornerIntersecting.
     */
    public final Path intersectPath = new Path();

    public ShapePathBuilder() {
        for (int i=0; i<4; i++) {
            cornerShapes[i] = new ShapePath();
            cornerMatrices[i] = new Matrix();
            edgeMatrices[i] = new Matrix();
        }
    }

    /**
     * Hands out the shared instance on the main thread and a new instance on any other thread.
     */
    public static ShapePathBuilder getInstance() {
        // the shared instance is only handed out on the main thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return ShapePathBuilderHolder.INSTANCE;
        }

        return new ShapePathBuilder();
    }

    /* Builds the outline of the shape model inside the bounds into the path and,
     * when a holder is given, records the shadow operations of corners and edges on it.
     */
    public final void buildPath(final ShapeAppearanceModel model, final float[] interpolatedCornerSizes, final float interpolation, final RectF bounds, final ShapeHolder holder, final Path path) {
        // The output path and the scratch paths are cleared first, since path belongs to the
        // caller and the others keep the previous call's content.
        path.rewind();
        edgePath.rewind();
        clipPath.rewind();
        clipPath.addRect(bounds, Path.Direction.CW);

        // First pass builds every corner shape and both matrices before any drawing, because each
        // edge in the second pass also needs the next corner's matrix.
        for (int i=0; i<4; i++) {
            final CornerTreatment cornerTreatment;
            final byte idx = (byte)i;
            // Given sizes override the model's; for example interpolatedCornerSizes[1] becomes an
            // absolute size for the bottom right corner.
            final CornerSize cornerSize = interpolatedCornerSizes != null ? new AbsoluteCornerSize(interpolatedCornerSizes[i]) :
                    (idx != 1 ? (idx != 2 ? (idx != 3 ? model.topRightCornerSize : model.topLeftCornerSize) : model.bottomLeftCornerSize) : model.bottomRightCornerSize);
            switch (idx) {
                case 1:
                    cornerTreatment = model.bottomRightCorner;
                    break;
                case 2:
                    cornerTreatment = model.bottomLeftCorner;
                    break;
                case 3:
                    cornerTreatment = model.topLeftCorner;
                    break;
                default:
                    cornerTreatment = model.topRightCorner;
                    break;
            }
            // The corner path is made in the corner's own frame, sized by resolving cornerSize
            // against the bounds.
            cornerTreatment.getCornerPath(cornerShapes[idx], interpolation, cornerSize.getCornerSize(bounds));
            // (idx + 1) % 4 * 90 gives 90 for top right, 180 for bottom right, 270 for bottom left
            // and 0 for top left.
            float edgeAngle = ((idx + 1) % 4) * 90;
            cornerMatrices[idx].reset();

            if (idx != 1) {
                if (idx != 2) {
                    if (idx != 3) {
                        tempPoint.set(bounds.right, bounds.top);
                    } else {
                        tempPoint.set(bounds.left, bounds.top);
                    }
                } else {
                    tempPoint.set(bounds.left, bounds.bottom);
                }
            } else {
                tempPoint.set(bounds.right, bounds.bottom);
            }

            // Translate followed by preRotate means points are rotated first and then moved to the
            // corner point.
            cornerMatrices[idx].setTranslate(tempPoint.x, tempPoint.y);
            cornerMatrices[idx].preRotate(edgeAngle);

            // The corner's end point, mapped into bounds coordinates, becomes the origin of the
            // edge that follows it.
            tempPoints[0] = cornerShapes[idx].currentX;
            tempPoints[1] = cornerShapes[idx].currentY;
            cornerMatrices[idx].mapPoints(tempPoints);
            edgeMatrices[idx].reset();
            edgeMatrices[idx].setTranslate(tempPoints[0], tempPoints[1]);
            edgeMatrices[idx].preRotate(edgeAngle);
        }

        // Second pass goes round the bounds from top right through bottom right and bottom left to
        // top left, adding each corner and then the edge to the next one.
        for (int idx2=0; idx2<4; idx2++) {
            // The corner starts at local (0, startY); the first corner opens the path with moveTo,
            // and later ones join the previous edge with lineTo.
            tempPoints[0] = 0.0f;
            tempPoints[1] = cornerShapes[idx2].startY;
            cornerMatrices[idx2].mapPoints(tempPoints);
            if (idx2 == 0) {
                path.moveTo(tempPoints[0], tempPoints[1]);
            } else {
                path.lineTo(tempPoints[0], tempPoints[1]);
            }
            cornerShapes[idx2].drawTo(cornerMatrices[idx2], path);
            // The shadow operation gets copies of the matrix and the arc list, because both are
            // reused by later corners and calls.
            if (holder != null) {
                final ShapePath shapeHolder = cornerShapes[idx2];
                final OffsetSource source = holder.source;
                source.shadowOpFlags.set(idx2, false);
                final ShadowCompatOperation[] opArray = source.cornerShadowOps;
                final Matrix matrix2 = cornerMatrices[idx2];
                shapeHolder.rotateTo(shapeHolder.endAngle);
                final Matrix matrix3 = new Matrix(matrix2);
                final ArrayList list = new ArrayList<>(shapeHolder.arcs);
                opArray[idx2] = new EdgePathOperation(list, matrix3);
            }
            // Index of the next corner, wrapping 3 back to 0.
            int i3 = (idx2 + 1) % 4;
            tempPoints[0] = cornerShapes[idx2].currentX;
            tempPoints[1] = cornerShapes[idx2].currentY;
            cornerMatrices[idx2].mapPoints(tempPoints);
            tempCoords[0] = 0.0f;
            tempCoords[1] = cornerShapes[i3].startY;
            cornerMatrices[i3].mapPoints(tempCoords);
            // Edge length is the distance from this corner's end to the next corner's start, minus
            // 0.001 and floored at 0; ends at (100, 0) and (100, 40) give 39.999.
            final float edgeLength = Math.max(((float) Math.hypot(tempPoints[0] - tempCoords[0], tempPoints[1] - tempCoords[1])) - 0.001f, 0.0f);
            tempPoints[0] = cornerShapes[idx2].currentX;
            tempPoints[1] = cornerShapes[idx2].currentY;
            cornerMatrices[idx2].mapPoints(tempPoints);
            if (idx2 == 1 || idx2 == 3) {
                Math.abs(bounds.centerX() - tempPoints[0]);
            } else {
                Math.abs(bounds.centerY() - tempPoints[1]);
            }
            // The edge is rebuilt each time as a straight line of edgeLength along its local x
            // axis.
            edgeShape.reset(0.0f, 270.0f, 0.0f);
            EdgeTreatment edgeTreatment2 = idx2 != 1 ? (idx2 != 2 ? (idx2 != 3 ? model.rightEdge : model.topEdge) : model.leftEdge) : model.bottomEdge;
            edgeTreatment2.getClass();
            edgeShape.lineTo(edgeLength, 0.0f);
            cornerPath.reset();
            edgeShape.drawTo(edgeMatrices[idx2], cornerPath);
            // An edge touching neither neighbouring corner joins the main path; otherwise it goes
            // into edgePath as its own subpath.
            if (!isCornerIntersecting(cornerPath, idx2) && !isCornerIntersecting(cornerPath, i3)) {
                edgeShape.drawTo(edgeMatrices[idx2], path);
            } else {
                cornerPath.op(cornerPath, clipPath, Path.Op.DIFFERENCE);
                tempPoints[0] = 0.0f;
                tempPoints[1] = edgeShape.startY;
                edgeMatrices[idx2].mapPoints(tempPoints);
                edgePath.moveTo(tempPoints[0], tempPoints[1]);
                edgeShape.drawTo(edgeMatrices[idx2], edgePath);
            }
            // Edge shadow flags use indices 4 to 7, after the four corner flags.
            if (holder != null) {
                final ShapePath shapeHolder2 = edgeShape;
                final OffsetSource source2 = holder.source;
                source2.shadowOpFlags.set(idx2 + 4, false);
                final ShadowCompatOperation[] opArray2 = source2.edgeShadowOps;
                final Matrix matrix4 = edgeMatrices[idx2];
                shapeHolder2.rotateTo(shapeHolder2.endAngle);
                final Matrix matrix5 = new Matrix(matrix4);
                final ArrayList list2 = new ArrayList<>(shapeHolder2.arcs);
                opArray2[idx2] = new EdgePathOperation(list2, matrix5);
            }
        }

        // The union runs only when at least one edge went into edgePath.
        path.close();
        edgePath.close();
        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }
    }

    /**
     * Draws corner i in bounds coordinates, intersects path with it in place, and reports an
     * overlap when the result is non-empty or wider and taller than 1; a sliver 0.5 wide and 10
     * high is not empty, so it counts.
     */
    public final boolean isCornerIntersecting(final Path path, final int i) {
        intersectPath.reset();
        cornerShapes[i].drawTo(cornerMatrices[i], intersectPath);
        final RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        intersectPath.computeBounds(rectF, true);
        // op rewrites the caller's path, leaving only the overlap.
        path.op(intersectPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        return !rectF.isEmpty() || rectF.width() > 1.0f && rectF.height() > 1.0f;
    }
}
