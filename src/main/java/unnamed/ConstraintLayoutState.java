/*
 * Reads a layout-state element's styled attributes into a layout resource id and four dimensions:
 * width, height, radius and cornerSize. Each field starts as NaN, or -1 for the id, so a caller
 * can tell which attributes the XML left out. Each attribute present in the element overwrites its
 * own field. Any other attribute index is only logged.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

import androidx.constraintlayout.widget.ConstraintSet;

public final class ConstraintLayoutState {
    public float cornerSize;
    public float height;
    public float radius;
    public float width;
    public int layoutId;

    public ConstraintLayoutState(Context context, XmlResourceParser parser) {
        this.cornerSize = Float.NaN;
        this.height = Float.NaN;
        this.radius = Float.NaN;
        this.width = Float.NaN;
        this.layoutId = -1;
        // The attributes are resolved against the parser's current element, so the parser must be
        // positioned on that element.
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.layoutState);
        // getIndexCount counts only attributes actually set in the XML, so the loop visits present
        // attributes only.
        int tagCount = typedArray.getIndexCount();
        for (int i = 0; i < tagCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                this.layoutId = typedArray.getResourceId(attr, this.layoutId);
                // Only a resource whose type is "layout" goes on to ConstraintSet.load; any other
                // type leaves just the id recorded.
                String resTypeName = context.getResources().getResourceTypeName(this.layoutId);
                context.getResources().getResourceName(this.layoutId);
                if (!"layout".equals(resTypeName)) {
                    continue;
                }
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.load(context, this.layoutId);
                continue;
            }
            if (attr == 1) {
                this.width = typedArray.getDimension(attr, this.width);
                continue;
            }
            if (attr == 2) {
                this.height = typedArray.getDimension(attr, this.height);
                continue;
            }
            if (attr == 3) {
                this.radius = typedArray.getDimension(attr, this.radius);
                continue;
            }
            if (attr == 4) {
                this.cornerSize = typedArray.getDimension(attr, this.cornerSize);
                continue;
            }
            Log.v("ConstraintLayoutStates", "Unknown tag");
        }
        // A TypedArray must be recycled once read; nothing reads it after this point.
        typedArray.recycle();
    }
}
