package unnamed;

import android.view.View;

import kpw.util.view.PagingBar;

/**
 * Focus listener of a PagingBar's page field: leaving the field goes to the page typed in it.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final PagingBar bar;

    public FocusChangeHandler(int kind, PagingBar bar) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            bar.applyPageIndicator();
        }
    }
}
