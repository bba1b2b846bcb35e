/*
 * Animates one of eight targets through a single Property, chosen by the byte type given at
 * construction. Types 0 and 1 store the top-left or bottom-right corner of a BoundsTracker. Types
 * 2 to 4 move a View's bottom-right corner, top-left corner or whole position from a PointF. Types
 * 5 to 7 drive a SwitchCompat thumb position, the transition alpha and the clip bounds. get
 * returns null for the five PointF types, so those work only when the animator supplies every
 * value.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class AnimationProperty extends Property {
  /**
   * Selects the branch in get and set; 0 to 6 have their own cases and any other value falls
   * through to the clip-bounds case.
   */
  public final byte type;

  public AnimationProperty(Class valueType, String name, byte type) {
    super(valueType, name);
    this.type = type;
  }

  @Override
  public final Object get(Object target) {
    switch(this.type) {
    // Types 0 to 4 cast the target, which throws ClassCastException on a wrong target type, and
    // then return null.
    case 0:
      BoundsTracker topLeftBounds = (BoundsTracker)target;
      return null;
    case 1:
      BoundsTracker bottomRightBounds = (BoundsTracker)target;
      return null;
    case 2:
      View bottomRightView = (View)target;
      return null;
    case 3:
      View topLeftView = (View)target;
      return null;
    case 4:
      View positionView = (View)target;
      return null;
    case 5:
      return Float.valueOf(((SwitchCompat)target).mThumbPosition);
    case 6:
      return Float.valueOf(TransitionViewUtils.impl.getTransitionAlpha((View)target));
    default:
      return ((View)target).getClipBounds();
    }
  }

  @Override
  public final void set(Object target, Object value) {
    switch(this.type) {
    case 0:
      BoundsTracker topLeftBounds = (BoundsTracker)target;
      PointF topLeft = (PointF)value;
      topLeftBounds.left = Math.round(topLeft.x);
      int top = Math.round(topLeft.y);
      topLeftBounds.top = top;
      // The two corners arrive as separate set calls, so each side counts its calls and the view
      // is laid out only when both counts match. For example, top-left set once gives 1 against 0
      // and nothing is applied; the next bottom-right call makes 1 equal 1, so all four edges are
      // applied and both counts reset to 0.
      int topLeftCalls = topLeftBounds.topLeftCalls + 1;
      topLeftBounds.topLeftCalls = topLeftCalls;
      if(topLeftBounds.bottomRightCalls == topLeftCalls) {
        TransitionViewUtils.setLeftTopRightBottom(topLeftBounds.view, topLeftBounds.left, top, topLeftBounds.right, topLeftBounds.bottom);
        topLeftBounds.topLeftCalls = 0;
        topLeftBounds.bottomRightCalls = 0;
      }
      break;
    case 1:
      BoundsTracker bottomRightBounds = (BoundsTracker)target;
      PointF bottomRight = (PointF)value;
      bottomRightBounds.right = Math.round(bottomRight.x);
      int bottom = Math.round(bottomRight.y);
      bottomRightBounds.bottom = bottom;
      // Mirrors type 0: after the counts match, the stored left and top are combined with the new
      // right and bottom.
      int bottomRightCalls = 1 + bottomRightBounds.bottomRightCalls;
      bottomRightBounds.bottomRightCalls = bottomRightCalls;
      if(bottomRightBounds.topLeftCalls == bottomRightCalls) {
        TransitionViewUtils.setLeftTopRightBottom(bottomRightBounds.view, bottomRightBounds.left, bottomRightBounds.top, bottomRightBounds.right, bottom);
        bottomRightBounds.topLeftCalls = 0;
        bottomRightBounds.bottomRightCalls = 0;
      }
      break;
    case 2:
      View bottomRightView = (View)target;
      PointF bottomRightPoint = (PointF)value;
      s41Call(bottomRightView, bottomRightPoint);
      return;
    case 3:
      View topLeftView = (View)target;
      PointF topLeftPoint = (PointF)value;
      int viewRight = topLeftView.getRight();
      int viewBottom = topLeftView.getBottom();
      // Keeps the current right and bottom edges, so moving the top-left corner also resizes the
      // view.
      TransitionViewUtils.setLeftTopRightBottom(topLeftView, Math.round(topLeftPoint.x), Math.round(topLeftPoint.y), viewRight, viewBottom);
      return;
    case 4:
      View positionView = (View)target;
      PointF position = (PointF)value;
      int left = Math.round(position.x);
      int positionTop = Math.round(position.y);
      // Keeps the current size. For example, a point of (10.4, 20.6) on a 100 by 50 view gives the
      // bounds 10, 21, 110, 71.
      int right = positionView.getWidth() + left;
      int positionBottom = positionView.getHeight() + positionTop;
      TransitionViewUtils.setLeftTopRightBottom(positionView, left, positionTop, right, positionBottom);
      return;
    case 5:
      ((SwitchCompat)target).setThumbPosition(((Float)value).floatValue());
      return;
    case 6:
      View alphaView = (View)target;
      float alpha = ((Float)value).floatValue();
      TransitionViewUtils.impl.setTransitionAlpha(alphaView, alpha);
      return;
    default:
      ((View)target).setClipBounds((Rect)value);
    }
  }

  /**
   * Keeps the current left and top, and places the right and bottom edges at the rounded point.
   */
  private static void s41Call(View view, PointF bottomRight) {
    TransitionViewUtils.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(bottomRight.x), Math.round(bottomRight.y));
  }
}
