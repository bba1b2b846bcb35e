/*
 * Implements ViewPager2's page transformer with an empty transformPage, so pages stay unchanged
 * unless a subclass overrides it.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public abstract class PageTransformerAdapter implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
