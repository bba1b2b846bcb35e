/*
 * Layout parameters that add a byte gravity field to LayoutParamsBase; each constructor simply
 * defers to the matching base constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExportLayoutParams extends LayoutParamsBase {
    public byte gravity;

    public ExportLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ExportLayoutParams(LayoutParamsBase source) {
        super(source);
    }

    public ExportLayoutParams() {}
    public ExportLayoutParams(Context context, AttributeSet attrs) { super(context, attrs); }
}
