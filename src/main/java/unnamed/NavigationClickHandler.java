package unnamed;

import android.view.View;

import kpw.util.view.PagingBar;

/**
 * Click listener of a PagingBar's previous and next buttons: moves the bar's listeners one page back or on.
 */
public final class NavigationClickHandler implements View.OnClickListener {
    public final PagingBar bar;
    public final boolean isNext;
    public final int kind;

    public NavigationClickHandler(PagingBar bar, boolean isNext, int kind) {
        this.bar = bar;
        this.isNext = isNext;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final int offset;
        if (isNext) {
            // The next page starts after the items shown now.
            offset = bar.getMOffset() + bar.getMCurrentSize();
        } else {
            final int previous = bar.getMOffset() - bar.getMPageSize();
            offset = previous > 0 ? previous : 0;
        }
        bar.notifyPageChanged(offset);
    }
}
