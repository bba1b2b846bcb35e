/*
 * Holds the shareable state behind a FocusRingDrawable: insets, padding, stroke, corner, shadow,
 * alpha, tint, scale, gravity, size limits, bounds, a state set and an optional shape. The
 * constructor first sets every value field to a sentinel, either Integer.MIN_VALUE or NaN. When
 * given another state, it then copies that state, duplicating the shape, bounds and state-set
 * array so the two states do not share them. newDrawable creates drawables that use this state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState {
  public Drawable.ConstantState delegateState;
  public int changingConfigs;
  public boolean visibleFlag;
  public int insetStart;
  public boolean rtl;
  public int insetEnd;
  public int paddingStart;
  public int paddingEnd;
  public int paddingTop;
  public float strokeWidth;
  public int strokeColor;
  public float cornerRadius;
  public int cornerColor;
  public float shadowRadius;
  public int shadowColor;
  public float alpha;
  public int tintColor;
  public float scale;
  public int gravity;
  public ShapeProvider shapeState;
  public int maxWidth;
  public int maxHeight;
  public Rect bounds;
  public int[] stateSet;

  public FocusRingState(final FocusRingState copy) {
    changingConfigs = 0;
    visibleFlag = false;
    insetStart = Integer.MIN_VALUE;
    rtl = false;
    insetEnd = Integer.MIN_VALUE;
    paddingStart = Integer.MIN_VALUE;
    paddingEnd = Integer.MIN_VALUE;
    paddingTop = Integer.MIN_VALUE;
    strokeWidth = (0.0F / 0.0F);
    strokeColor = Integer.MIN_VALUE;
    cornerRadius = (0.0F / 0.0F);
    cornerColor = Integer.MIN_VALUE;
    shadowRadius = (0.0F / 0.0F);
    shadowColor = Integer.MIN_VALUE;
    alpha = (0.0F / 0.0F);
    tintColor = Integer.MIN_VALUE;
    scale = (0.0F / 0.0F);
    gravity = Integer.MIN_VALUE;
    shapeState = null;
    maxWidth = Integer.MIN_VALUE;
    maxHeight = Integer.MIN_VALUE;
    bounds = null;
    // Without a source state, the array is the FocusRingDrawable.r reference itself; only the copy
    // path allocates a new array.
    stateSet = FocusRingDrawable.r;
    if (copy != null) {
      // delegateState is shared by reference, not cloned.
      delegateState = copy.delegateState;
      changingConfigs = copy.changingConfigs;
      visibleFlag = copy.visibleFlag;
      insetStart = copy.insetStart;
      rtl = copy.rtl;
      insetEnd = copy.insetEnd;
      paddingStart = copy.paddingStart;
      paddingEnd = copy.paddingEnd;
      paddingTop = copy.paddingTop;
      strokeWidth = copy.strokeWidth;
      strokeColor = copy.strokeColor;
      cornerRadius = copy.cornerRadius;
      cornerColor = copy.cornerColor;
      shadowRadius = copy.shadowRadius;
      shadowColor = copy.shadowColor;
      alpha = copy.alpha;
      tintColor = copy.tintColor;
      scale = copy.scale;
      gravity = copy.gravity;
      maxWidth = copy.maxWidth;
      maxHeight = copy.maxHeight;
      // Shapes are deep-copied so the new state does not share mutable shape data
      if (copy.shapeState instanceof tr0) {
        shapeState = ((tr0)copy.shapeState).j().a();
      } else if (copy.shapeState instanceof StateListShape) {
        StateListShape otherStateList = (StateListShape)copy.shapeState;
        TableState newState = new TableState();
        newState.stateCount = otherStateList.stateCount;
        newState.defaultValue = otherStateList.defaultValue;
        // The new arrays match the source lengths, but only the first stateCount entries are
        // copied and the rest stay null. A stateCount of 0 yields no shape at all.
        newState.stateSpecs = new int[otherStateList.stateSpecs.length][];
        newState.shapes = new tr0[otherStateList.shapes.length];
        System.arraycopy(otherStateList.stateSpecs, 0, newState.stateSpecs, 0, newState.stateCount);
        System.arraycopy(otherStateList.shapes, 0, newState.shapes, 0, newState.stateCount);
        shapeState = newState.stateCount != 0 ? new StateListShape(newState) : null;
      } else {
        shapeState = copy.shapeState;
      }
      // bounds stays null when the source has none.
      if (copy.bounds != null) {
        bounds = new Rect(copy.bounds);
      }
      stateSet = Arrays.copyOf(copy.stateSet, copy.stateSet.length);
    }
  }

  @Override
  public final int getChangingConfigurations() {
    // Combines the delegate's flags, or 0 without a delegate, with this state's own flags by
    // bitwise OR; for example 0x1 | 0x4 gives 0x5.
    return (delegateState != null ? delegateState.getChangingConfigurations() : 0) | changingConfigs;
  }

  @Override
  public final Drawable newDrawable() {
    // The no-argument form passes null Resources to the drawable.
    return new FocusRingDrawable(this, (Resources)null);
  }

  @Override
  public final Drawable newDrawable(final Resources res) {
    return new FocusRingDrawable(this, res);
  }
}
