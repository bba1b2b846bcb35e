/*
 * Holds a text, an int, a view, a TabLayout and a cx0, with no behaviour.
 */
package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class ax0 {
    public CharSequence a;
    public int b;
    public View c;
    public TabLayout d;
    public cx0 e;
}
