package unnamed;

import android.view.View;

/**
 * View visibilities by the index of the android:visibility enum value (visible, invisible, gone).
 */
public abstract class LayoutTypes {
    public static final int[] VALUES = {View.VISIBLE, View.INVISIBLE, View.GONE};
}
