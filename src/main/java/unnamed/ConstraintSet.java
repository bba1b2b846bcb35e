/*
 * Holds one view's constraint settings in four groups (layout, motion, transform, and the
 * layoutType/weight/spacing/columnCount attrs), plus an id and a constraints map. The constructor
 * fills every group with defaults. applyToLayoutParams pushes only the layout group onto a
 * ConstraintParams object and then validates it. clone builds a fresh set through the constructor
 * and copies fields over it, so any field that clone skips keeps its constructor default. The
 * group references are final, but their fields are public and are edited in place.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class ConstraintSet {
  public final MotionSpec motion;
  /**
   * Starts empty, and clone never copies it, so a cloned set always has its own empty map.
   */
  public HashMap constraints;
  public final LayoutSpec layout;
  public final TransformSpec transform;
  public final LayoutAttrs propertySet;
  /**
   * The constructor leaves this at 0; clone carries it over.
   */
  public int id;

  /**
   * Cross-view references start at -1, biases at 0.5, scales and percents at 1, gone margins at
   * Integer.MIN_VALUE, and pivots plus several motion floats at NaN. This constructor does not set
   * width, height, constraintTag or the reference ids.
   */
  public ConstraintSet() {
    LayoutAttrs attrs = new LayoutAttrs();
    attrs.layoutType = 0;
    attrs.columnCount = 0;
    attrs.weight = 1.0F;
    attrs.spacing = Float.NaN;
    this.propertySet = attrs;
    MotionSpec motionSpec = new MotionSpec();
    motionSpec.animateRelativeTo = -1;
    motionSpec.animateCircleAngleTo = 0;
    motionSpec.pathMotionArc = -1;
    motionSpec.motionStagger = Float.NaN;
    motionSpec.pathRotate = Float.NaN;
    motionSpec.quantizeMotionPhase = Float.NaN;
    motionSpec.quantizeMotionSteps = -1;
    motionSpec.quantizeInterpolator = null;
    motionSpec.quantizeInterpolatorType = -1;
    this.motion = motionSpec;
    LayoutSpec layoutSpec = new LayoutSpec();
    layoutSpec.isGuideline = false;
    layoutSpec.guideBegin = -1;
    layoutSpec.guideEnd = -1;
    layoutSpec.guidePercent = -1.0F;
    layoutSpec.guidelineUseRtl = true;
    layoutSpec.leftToLeft = -1;
    layoutSpec.leftToRight = -1;
    layoutSpec.rightToLeft = -1;
    layoutSpec.rightToRight = -1;
    layoutSpec.topToTop = -1;
    layoutSpec.topToBottom = -1;
    layoutSpec.bottomToTop = -1;
    layoutSpec.bottomToBottom = -1;
    layoutSpec.baselineToBaseline = -1;
    layoutSpec.baselineToTop = -1;
    layoutSpec.baselineToBottom = -1;
    layoutSpec.startToEnd = -1;
    layoutSpec.startToStart = -1;
    layoutSpec.endToStart = -1;
    layoutSpec.endToEnd = -1;
    layoutSpec.horizontalBias = 0.5F;
    layoutSpec.verticalBias = 0.5F;
    layoutSpec.dimensionRatio = null;
    layoutSpec.circleConstraint = -1;
    layoutSpec.circleRadius = 0;
    layoutSpec.circleAngle = 0.0F;
    layoutSpec.editorAbsoluteX = -1;
    layoutSpec.editorAbsoluteY = -1;
    layoutSpec.orientation = -1;
    layoutSpec.leftMargin = 0;
    layoutSpec.rightMargin = 0;
    layoutSpec.topMargin = 0;
    layoutSpec.bottomMargin = 0;
    layoutSpec.endMargin = 0;
    layoutSpec.startMargin = 0;
    layoutSpec.baselineMargin = 0;
    // Using Integer.MIN_VALUE rather than 0 keeps a real gone margin of 0 distinguishable from one
    // that was never set.
    layoutSpec.goneLeftMargin = Integer.MIN_VALUE;
    layoutSpec.goneTopMargin = Integer.MIN_VALUE;
    layoutSpec.goneRightMargin = Integer.MIN_VALUE;
    layoutSpec.goneBottomMargin = Integer.MIN_VALUE;
    layoutSpec.goneEndMargin = Integer.MIN_VALUE;
    layoutSpec.goneStartMargin = Integer.MIN_VALUE;
    layoutSpec.goneBaselineMargin = Integer.MIN_VALUE;
    layoutSpec.verticalWeight = -1.0F;
    layoutSpec.horizontalWeight = -1.0F;
    layoutSpec.horizontalChainStyle = 0;
    layoutSpec.verticalChainStyle = 0;
    layoutSpec.widthDefault = 0;
    layoutSpec.heightDefault = 0;
    layoutSpec.widthMax = 0;
    layoutSpec.heightMax = 0;
    layoutSpec.widthMin = 0;
    layoutSpec.heightMin = 0;
    layoutSpec.widthPercent = 1.0F;
    layoutSpec.heightPercent = 1.0F;
    layoutSpec.barrierDirection = -1;
    layoutSpec.barrierMargin = 0;
    layoutSpec.helperType = -1;
    layoutSpec.constrainedWidth = false;
    layoutSpec.constrainedHeight = false;
    // guidelineUseRtl and barrierAllowsGoneWidgets are the only layout booleans that default to
    // true.
    layoutSpec.barrierAllowsGoneWidgets = true;
    layoutSpec.wrapBehavior = 0;
    this.layout = layoutSpec;
    TransformSpec transformSpec = new TransformSpec();
    transformSpec.rotation = 0.0F;
    transformSpec.rotationX = 0.0F;
    transformSpec.rotationY = 0.0F;
    transformSpec.scaleX = 1.0F;
    transformSpec.scaleY = 1.0F;
    transformSpec.pivotX = Float.NaN;
    transformSpec.pivotY = Float.NaN;
    transformSpec.pivotTarget = -1;
    transformSpec.translationX = 0.0F;
    transformSpec.translationY = 0.0F;
    transformSpec.translationZ = 0.0F;
    transformSpec.applyElevation = false;
    transformSpec.elevation = 0.0F;
    this.transform = transformSpec;
    this.constraints = new HashMap<>();
  }

  /**
   * Copies the layout group field by field onto params, moving widthDefault/heightDefault, Max,
   * Min and Percent into the matchConstraint fields. Some layout fields have no target here:
   * isGuideline, guidelineUseRtl, the left, right and baseline gone margins, baselineMargin, the
   * barrier settings, helperType and the reference ids. The motion, transform and attrs groups are
   * not applied at all.
   */
  public final void applyToLayoutParams(ConstraintParams params) {
    LayoutSpec layoutSpec = this.layout;
    params.leftToLeft = layoutSpec.leftToLeft;
    params.leftToRight = layoutSpec.leftToRight;
    params.rightToLeft = layoutSpec.rightToLeft;
    params.rightToRight = layoutSpec.rightToRight;
    params.topToTop = layoutSpec.topToTop;
    params.topToBottom = layoutSpec.topToBottom;
    params.bottomToTop = layoutSpec.bottomToTop;
    params.bottomToBottom = layoutSpec.bottomToBottom;
    params.baselineToBaseline = layoutSpec.baselineToBaseline;
    params.baselineToTop = layoutSpec.baselineToTop;
    params.baselineToBottom = layoutSpec.baselineToBottom;
    params.startToEnd = layoutSpec.startToEnd;
    params.startToStart = layoutSpec.startToStart;
    params.endToStart = layoutSpec.endToStart;
    params.endToEnd = layoutSpec.endToEnd;
    params.leftMargin = layoutSpec.leftMargin;
    params.rightMargin = layoutSpec.rightMargin;
    params.topMargin = layoutSpec.topMargin;
    params.bottomMargin = layoutSpec.bottomMargin;
    params.goneStartMargin = layoutSpec.goneStartMargin;
    params.goneEndMargin = layoutSpec.goneEndMargin;
    params.goneTopMargin = layoutSpec.goneTopMargin;
    params.goneBottomMargin = layoutSpec.goneBottomMargin;
    params.horizontalBias = layoutSpec.horizontalBias;
    params.verticalBias = layoutSpec.verticalBias;
    params.circleConstraint = layoutSpec.circleConstraint;
    params.circleRadius = layoutSpec.circleRadius;
    params.circleAngle = layoutSpec.circleAngle;
    params.dimensionRatio = layoutSpec.dimensionRatio;
    params.editorAbsoluteX = layoutSpec.editorAbsoluteX;
    params.editorAbsoluteY = layoutSpec.editorAbsoluteY;
    params.verticalWeight = layoutSpec.verticalWeight;
    params.horizontalWeight = layoutSpec.horizontalWeight;
    params.verticalChainStyle = layoutSpec.verticalChainStyle;
    params.horizontalChainStyle = layoutSpec.horizontalChainStyle;
    params.constrainedWidth = layoutSpec.constrainedWidth;
    params.constrainedHeight = layoutSpec.constrainedHeight;
    params.matchConstraintDefaultWidth = layoutSpec.widthDefault;
    params.matchConstraintDefaultHeight = layoutSpec.heightDefault;
    params.matchConstraintMaxWidth = layoutSpec.widthMax;
    params.matchConstraintMaxHeight = layoutSpec.heightMax;
    params.matchConstraintMinWidth = layoutSpec.widthMin;
    params.matchConstraintMinHeight = layoutSpec.heightMin;
    params.matchConstraintPercentWidth = layoutSpec.widthPercent;
    params.matchConstraintPercentHeight = layoutSpec.heightPercent;
    params.orientation = layoutSpec.orientation;
    params.guidePercent = layoutSpec.guidePercent;
    params.guideBegin = layoutSpec.guideBegin;
    params.guideEnd = layoutSpec.guideEnd;
    params.width = layoutSpec.width;
    params.height = layoutSpec.height;
    // A null tag leaves whatever tag params already carried instead of clearing it.
    String tag = layoutSpec.constraintTag;
    if (tag != null) {
      params.constraintTag = tag;
    }

    params.wrapBehaviorInParent = layoutSpec.wrapBehavior;
    // Start and end margins go through setters after the left and right margins are assigned
    // directly as fields.
    params.setMarginStart(layoutSpec.startMargin);
    params.setMarginEnd(layoutSpec.endMargin);
    // validate runs last so it sees every value copied above; any assignment moved below it would
    // not be validated.
    params.validate();
  }

  /**
   * Returns a new ConstraintSet, typed as Object, built by the constructor and then overwritten
   * with this set's values; it does not call super.clone. Layout fields are copied one by one,
   * only four motion fields are copied, and the constraints map stays the new empty one.
   */
  @Override
  public final Object clone() {
    ConstraintSet copy = new ConstraintSet();
    LayoutSpec srcLayout = this.layout;
    boolean isGuideline = srcLayout.isGuideline;
    LayoutSpec dstLayout = copy.layout;
    dstLayout.isGuideline = isGuideline;
    dstLayout.width = srcLayout.width;
    dstLayout.height = srcLayout.height;
    dstLayout.guideBegin = srcLayout.guideBegin;
    dstLayout.guideEnd = srcLayout.guideEnd;
    dstLayout.guidePercent = srcLayout.guidePercent;
    dstLayout.guidelineUseRtl = srcLayout.guidelineUseRtl;
    dstLayout.leftToLeft = srcLayout.leftToLeft;
    dstLayout.leftToRight = srcLayout.leftToRight;
    dstLayout.rightToLeft = srcLayout.rightToLeft;
    dstLayout.rightToRight = srcLayout.rightToRight;
    dstLayout.topToTop = srcLayout.topToTop;
    dstLayout.topToBottom = srcLayout.topToBottom;
    dstLayout.bottomToTop = srcLayout.bottomToTop;
    dstLayout.bottomToBottom = srcLayout.bottomToBottom;
    dstLayout.baselineToBaseline = srcLayout.baselineToBaseline;
    dstLayout.baselineToTop = srcLayout.baselineToTop;
    dstLayout.baselineToBottom = srcLayout.baselineToBottom;
    dstLayout.startToEnd = srcLayout.startToEnd;
    dstLayout.startToStart = srcLayout.startToStart;
    dstLayout.endToStart = srcLayout.endToStart;
    dstLayout.endToEnd = srcLayout.endToEnd;
    dstLayout.horizontalBias = srcLayout.horizontalBias;
    dstLayout.verticalBias = srcLayout.verticalBias;
    dstLayout.dimensionRatio = srcLayout.dimensionRatio;
    dstLayout.circleConstraint = srcLayout.circleConstraint;
    dstLayout.circleRadius = srcLayout.circleRadius;
    dstLayout.circleAngle = srcLayout.circleAngle;
    dstLayout.editorAbsoluteX = srcLayout.editorAbsoluteX;
    dstLayout.editorAbsoluteY = srcLayout.editorAbsoluteY;
    dstLayout.orientation = srcLayout.orientation;
    dstLayout.leftMargin = srcLayout.leftMargin;
    dstLayout.rightMargin = srcLayout.rightMargin;
    dstLayout.topMargin = srcLayout.topMargin;
    dstLayout.bottomMargin = srcLayout.bottomMargin;
    dstLayout.endMargin = srcLayout.endMargin;
    dstLayout.startMargin = srcLayout.startMargin;
    dstLayout.baselineMargin = srcLayout.baselineMargin;
    dstLayout.goneLeftMargin = srcLayout.goneLeftMargin;
    dstLayout.goneTopMargin = srcLayout.goneTopMargin;
    dstLayout.goneRightMargin = srcLayout.goneRightMargin;
    dstLayout.goneBottomMargin = srcLayout.goneBottomMargin;
    dstLayout.goneEndMargin = srcLayout.goneEndMargin;
    dstLayout.goneStartMargin = srcLayout.goneStartMargin;
    dstLayout.goneBaselineMargin = srcLayout.goneBaselineMargin;
    dstLayout.verticalWeight = srcLayout.verticalWeight;
    dstLayout.horizontalWeight = srcLayout.horizontalWeight;
    dstLayout.horizontalChainStyle = srcLayout.horizontalChainStyle;
    dstLayout.verticalChainStyle = srcLayout.verticalChainStyle;
    dstLayout.widthDefault = srcLayout.widthDefault;
    dstLayout.heightDefault = srcLayout.heightDefault;
    dstLayout.widthMax = srcLayout.widthMax;
    dstLayout.heightMax = srcLayout.heightMax;
    dstLayout.widthMin = srcLayout.widthMin;
    dstLayout.heightMin = srcLayout.heightMin;
    dstLayout.widthPercent = srcLayout.widthPercent;
    dstLayout.heightPercent = srcLayout.heightPercent;
    dstLayout.barrierDirection = srcLayout.barrierDirection;
    dstLayout.barrierMargin = srcLayout.barrierMargin;
    dstLayout.helperType = srcLayout.helperType;
    dstLayout.constraintTag = srcLayout.constraintTag;
    int[] referenceIds = srcLayout.referenceIds;
    // ids are only copied when they were not given as a string
    if (referenceIds != null && srcLayout.referenceIdString == null) {
      // Arrays.copyOf gives the copy its own array, so later edits to either set's ids do not
      // reach the other.
      dstLayout.referenceIds = Arrays.copyOf(referenceIds, referenceIds.length);
    } else {
      dstLayout.referenceIds = null;
    }

    // The string is copied whether or not the ids were. For example, a source with ids {4, 9} and
    // a null string yields a new {4, 9} array, while a source with both set yields null ids and
    // the same string.
    dstLayout.referenceIdString = srcLayout.referenceIdString;
    dstLayout.constrainedWidth = srcLayout.constrainedWidth;
    dstLayout.constrainedHeight = srcLayout.constrainedHeight;
    dstLayout.barrierAllowsGoneWidgets = srcLayout.barrierAllowsGoneWidgets;
    dstLayout.wrapBehavior = srcLayout.wrapBehavior;
    MotionSpec srcMotion = this.motion;
    int animateRelativeTo = srcMotion.animateRelativeTo;
    MotionSpec dstMotion = copy.motion;
    // Only animateRelativeTo, pathMotionArc, pathRotate and motionStagger carry over;
    // animateCircleAngleTo and the quantize fields keep the constructor defaults in the copy.
    dstMotion.animateRelativeTo = animateRelativeTo;
    dstMotion.pathMotionArc = srcMotion.pathMotionArc;
    dstMotion.pathRotate = srcMotion.pathRotate;
    dstMotion.motionStagger = srcMotion.motionStagger;
    LayoutAttrs srcAttrs = this.propertySet;
    int layoutType = srcAttrs.layoutType;
    LayoutAttrs dstAttrs = copy.propertySet;
    dstAttrs.layoutType = layoutType;
    dstAttrs.weight = srcAttrs.weight;
    dstAttrs.spacing = srcAttrs.spacing;
    dstAttrs.columnCount = srcAttrs.columnCount;
    TransformSpec srcTransform = this.transform;
    float rotation = srcTransform.rotation;
    TransformSpec dstTransform = copy.transform;
    // Every transform field that the constructor sets is copied, including pivotTarget and
    // elevation.
    dstTransform.rotation = rotation;
    dstTransform.rotationX = srcTransform.rotationX;
    dstTransform.rotationY = srcTransform.rotationY;
    dstTransform.scaleX = srcTransform.scaleX;
    dstTransform.scaleY = srcTransform.scaleY;
    dstTransform.pivotX = srcTransform.pivotX;
    dstTransform.pivotY = srcTransform.pivotY;
    dstTransform.pivotTarget = srcTransform.pivotTarget;
    dstTransform.translationX = srcTransform.translationX;
    dstTransform.translationY = srcTransform.translationY;
    dstTransform.translationZ = srcTransform.translationZ;
    dstTransform.applyElevation = srcTransform.applyElevation;
    dstTransform.elevation = srcTransform.elevation;
    copy.id = this.id;
    return copy;
  }
}
