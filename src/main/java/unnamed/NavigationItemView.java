package unnamed;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

/**
 * Item view of a navigation bar; subclasses give its layout and default margin.
 */
public abstract class NavigationItemView extends NavigationBarItemView {
    public NavigationItemView(Context context) {
        super(context);
    }
}
