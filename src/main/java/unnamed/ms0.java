/*
 * Calls the behavior's w with the stored value and always returns true. The int given at
 * construction is narrowed to a byte, so values above 127 wrap.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ms0
    implements g1
{

    public final SideSheetBehavior b;
    public final byte c;

    @Override
    public final boolean d(View view)
    {
        b.w(c);
        return true;
    }

    public ms0(SideSheetBehavior sidesheetbehavior, int i)
    {
        b = sidesheetbehavior;
        c = (byte)i;
    }
}
