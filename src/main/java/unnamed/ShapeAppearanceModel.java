/*
 * Describes a rectangle's shape as four corner treatments, four corner sizes and four edge
 * treatments, and reads that shape from theme attributes. fromStyle and fromAttributes resolve a
 * style and an optional overlay into a themed context, then pass its shape attributes to
 * fromTypedArray, which fills a CornerShapeBuilder. Changes go through toBuilder, which copies
 * every field, so withCornerSize returns a new model and leaves this one as it was.
 */
package unnamed;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.AbsoluteCornerSize;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearanceModel implements ShapeProvider {
  public static final PercentCornerSize HALF_CORNER_SIZE = new PercentCornerSize(0.5f);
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
   * Corners without a size attribute get a zero absolute size. The overlay is applied over the
   * style with force set, so its values win, and it is skipped when its id is 0.
   */
  public static CornerShapeBuilder fromStyle(final Context context, final int styleResId, final int overlayResId) {
    final AbsoluteCornerSize defaultSize = new AbsoluteCornerSize(0.0f);
    final Context themedContext = new ContextThemeWrapper(context, styleResId);
    if (overlayResId != 0) {
      themedContext.getTheme().applyStyle(overlayResId, true);
    }
    return fromTypedArray(themedContext.obtainStyledAttributes(StyleableAttrs2.shapeAttrs), defaultSize);
  }

  public static CornerShapeBuilder fromAttributes(final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int defStyleRes) {
    final AbsoluteCornerSize defaultSize = new AbsoluteCornerSize(0.0f);
    // Index 0 holds the shape style and index 1 its overlay, each 0 when unset. The array is
    // recycled once the two ids are read.
    final TypedArray styleArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs2.styleRefAttrs, defStyleAttr, defStyleRes);
    final int styleResId = styleArray.getResourceId(0, 0);
    final int overlayResId = styleArray.getResourceId(1, 0);
    styleArray.recycle();
    final Context themedContext = new ContextThemeWrapper(context, styleResId);
    if (overlayResId != 0) {
      themedContext.getTheme().applyStyle(overlayResId, true);
    }
    return fromTypedArray(themedContext.obtainStyledAttributes(StyleableAttrs2.shapeAttrs), defaultSize);
  }

  /**
   * Index 0 is the corner family for all corners, and indices 3, 4, 2 and 1 override it for
   * top-left, top-right, bottom-right and bottom-left. Size index 5 is overridden the same way by
   * 8, 9, 7 and 6. For example, index 0 set to 1 and only index 4 set to 0 gives three corners
   * from 1 and a top-right corner from 0. The array is recycled even when a read throws.
   */
  public static CornerShapeBuilder fromTypedArray(final TypedArray typedArray, final CornerSize cornerSize) {
    CornerShapeBuilder builder;
    try {
      final int int1 = typedArray.getInt(0, 0);
      final int int2 = typedArray.getInt(3, int1);
      final int int3 = typedArray.getInt(4, int1);
      final int int4 = typedArray.getInt(2, int1);
      final int int5 = typedArray.getInt(1, int1);
      final CornerSize cornerSize2 = getCornerSize(typedArray, 5, cornerSize);
      final CornerSize cornerSize3 = getCornerSize(typedArray, 8, cornerSize2);
      final CornerSize cornerSize4 = getCornerSize(typedArray, 9, cornerSize2);
      final CornerSize cornerSize5 = getCornerSize(typedArray, 7, cornerSize2);
      final CornerSize cornerSize6 = getCornerSize(typedArray, 6, cornerSize2);
      builder = new CornerShapeBuilder();
      builder.topLeftCorner = CornerCalculator.createCornerStyle(int2);
      builder.topLeftCornerSize = cornerSize3;
      builder.topRightCorner = CornerCalculator.createCornerStyle(int3);
      builder.topRightCornerSize = cornerSize4;
      builder.bottomRightCorner = CornerCalculator.createCornerStyle(int4);
      builder.bottomRightCornerSize = cornerSize5;
      builder.bottomLeftCorner = CornerCalculator.createCornerStyle(int5);
      builder.bottomLeftCornerSize = cornerSize6;
    } finally {
      typedArray.recycle();
    }
    return builder;
  }

  /**
   * Absent attributes, and any type besides dimension (5) or fraction (6), return the fallback.
   * Dimensions become whole pixels for the display, and a fraction read against base 1 turns 50%
   * into 0.5.
   */
  public static CornerSize getCornerSize(final TypedArray typedArray, final int n, final CornerSize cornerSize) {
    final TypedValue peekValue = typedArray.peekValue(n);
    if (peekValue == null) {
      return cornerSize;
    }
    // dimension values are absolute sizes, fraction values are relative ones
    if (peekValue.type == 5) {
      return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
    }
    if (peekValue.type == 6) {
      return new PercentCornerSize(peekValue.getFraction(1.0f, 1.0f));
    }
    return cornerSize;
  }

  /**
   * Edits a builder copy, so the caller gets a new model with all four sizes set to n.
   */
  @Override public final ShapeAppearanceModel withCornerSize(final float n) {
    final CornerShapeBuilder builder = this.toBuilder();
    builder.setAllCornerSizes(n);
    return builder.build();
  }

  /**
   * One model is the same shape for every state set.
   */
  @Override public final ShapeAppearanceModel transform(final int[] array) {
    return this;
  }

  @Override public final ShapeAppearanceModel withDefaultShape() {
    return this;
  }

  @Override public final boolean isTrivial() {
    return false;
  }

  public final boolean isRoundRect(final RectF rectF) {
    // getClass().equals rejects subclasses, so only four plain EdgeTreatment edges qualify.
    final int topLeftEdge = (this.leftEdge.getClass().equals((Class)EdgeTreatment.class) && this.rightEdge.getClass().equals((Class)EdgeTreatment.class) && this.topEdge.getClass().equals((Class)EdgeTreatment.class) && this.bottomEdge.getClass().equals((Class)EdgeTreatment.class)) ? 1 : 0;
    // Sizes are resolved against the rectangle and compared exactly: 8, 8, 8, 8 with round corners
    // gives true, while 8, 8, 8, 0 gives false. Corners are checked with instanceof, so subclasses
    // of RoundCornerStyle also pass.
    final float cornerSize = this.topLeftCornerSize.getCornerSize(rectF);
    return topLeftEdge != 0 && this.topRightCornerSize.getCornerSize(rectF) == cornerSize && this.bottomLeftCornerSize.getCornerSize(rectF) == cornerSize && this.bottomRightCornerSize.getCornerSize(rectF) == cornerSize && this.topRightCorner instanceof RoundCornerStyle && this.topLeftCorner instanceof RoundCornerStyle && this.bottomRightCorner instanceof RoundCornerStyle && this.bottomLeftCorner instanceof RoundCornerStyle;
  }

  /**
   * Copies the references in all twelve fields, not the treatment objects, so the builder starts
   * equal to this model.
   */
  public final CornerShapeBuilder toBuilder() {
    final CornerShapeBuilder shapeAppearanceBuilder = new CornerShapeBuilder(0);
    shapeAppearanceBuilder.topLeftCorner = this.topLeftCorner;
    shapeAppearanceBuilder.topRightCorner = this.topRightCorner;
    shapeAppearanceBuilder.bottomRightCorner = this.bottomRightCorner;
    shapeAppearanceBuilder.bottomLeftCorner = this.bottomLeftCorner;
    shapeAppearanceBuilder.topLeftCornerSize = this.topLeftCornerSize;
    shapeAppearanceBuilder.topRightCornerSize = this.topRightCornerSize;
    shapeAppearanceBuilder.bottomRightCornerSize = this.bottomRightCornerSize;
    shapeAppearanceBuilder.bottomLeftCornerSize = this.bottomLeftCornerSize;
    shapeAppearanceBuilder.topEdge = this.topEdge;
    shapeAppearanceBuilder.rightEdge = this.rightEdge;
    shapeAppearanceBuilder.bottomEdge = this.bottomEdge;
    shapeAppearanceBuilder.leftEdge = this.leftEdge;
    return shapeAppearanceBuilder;
  }

  /**
   * Shows only the four sizes, clockwise from top-left.
   */
  @Override public final String toString() {
    return "[" + this.topLeftCornerSize + ", " + this.topRightCornerSize + ", " + this.bottomRightCornerSize + ", " + this.bottomLeftCornerSize + "]";
  }

  /**
   * Round corners of size 0 with plain edges, so isRoundRect is true for any rectangle.
   */
  public ShapeAppearanceModel() {
    this.topLeftCorner = new RoundCornerStyle();
    this.topRightCorner = new RoundCornerStyle();
    this.bottomRightCorner = new RoundCornerStyle();
    this.bottomLeftCorner = new RoundCornerStyle();
    this.topLeftCornerSize = new AbsoluteCornerSize(0.0f);
    this.topRightCornerSize = new AbsoluteCornerSize(0.0f);
    this.bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
    this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
    this.topEdge = new EdgeTreatment();
    this.rightEdge = new EdgeTreatment();
    this.bottomEdge = new EdgeTreatment();
    this.leftEdge = new EdgeTreatment();
  }

  /**
   * Leaves every field null, so all twelve must be assigned before a method such as isRoundRect
   * reads them.
   */
  public ShapeAppearanceModel(final int unused) {}
}
