/*
 * On construction, sets an outline provider built with mode 1 on the given navigation view.
 */
package unnamed;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

public final class is0 extends fs0 {
    public is0(NavigationView navigationView) {
        d(navigationView);
    }

    private void d(View view) {
        view.setOutlineProvider(new gs0(this, (byte) 1));
    }
}
