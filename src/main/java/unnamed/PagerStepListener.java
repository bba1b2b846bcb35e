/*
 * View command that steps a ViewPager2 by one page: variant 0 moves forward and any other variant
 * moves back. The new position comes from the current item of the view passed in, but it is
 * applied to the pager held in holder.target, and only while that pager's s is true. perform
 * returns true either way.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerStepListener implements ViewCommand {

    public final Result holder;
    public final byte variant;

    public PagerStepListener(Result i1, byte b) {
        this.variant = b;
        this.holder = i1;
    }

    @Override
    public final boolean perform(View view) {
        switch (this.variant) {
            case 0:
                return updateNextViewPos((ViewPager2) view);
            default:
                return updatePreviousViewPos((ViewPager2) view);
        }
    }

    private boolean updateNextViewPos(ViewPager2 lrPagerView) {
        int history = lrPagerView.getCurrentItem() + 1;
        ViewPager2 vpRef = (ViewPager2) this.holder.target;
        if (vpRef.s) {
            vpRef.d(history, true);
        }
        return true;
    }

    private boolean updatePreviousViewPos(ViewPager2 lrPagerView) {
        int history = lrPagerView.getCurrentItem() - 1;
        ViewPager2 vpRef = (ViewPager2) this.holder.target;
        if (vpRef.s) {
            vpRef.d(history, true);
        }
        return true;
    }

}
