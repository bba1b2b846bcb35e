/*
 * Holds outline-clipping state for a navigation view and rebuilds an outline path from a shape
 * model on request.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.material.navigation.NavigationView;

public abstract class OutlineClipper {
   public ShapeAppearanceModel outlineShadow;
   public boolean clipToOutline = false;
   public boolean forceClip = false;
   public RectF outlineBounds = new RectF();
   /**
    * Final and rebuilt in place, so holders of this path see each new outline.
    */
   public final Path outlinePath = new Path();

   public void applyClip(NavigationView view) {
      view.setClipToOutline(!this.clipToOutline);
      if (this.clipToOutline) {
         view.invalidate();
         return;
      }
      view.invalidateOutline();
   }

   public boolean isClipToOutline() {
      return this.clipToOutline;
   }

   public final void drawOutline() {
      RectF bounds = this.outlineBounds;
      // Inverted bounds or a missing shape model leave outlinePath with its earlier contents.
      if (bounds.left <= bounds.right && bounds.top <= bounds.bottom && this.outlineShadow != null) {
         SharedInstances.SHARED.buildPath(this.outlineShadow, null, 1.0F, bounds, null, this.outlinePath);
      }
   }
}
