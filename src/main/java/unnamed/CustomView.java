/*
 * BaseDialog subclass with one public view slot; its constructor forwards every argument
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class CustomView extends BaseDialog
{
    public View view;

    public CustomView(final Context context, final int themeResId,
        final int count, final boolean nighttime)
    {
        super(context, themeResId, count, nighttime);
    }
}
