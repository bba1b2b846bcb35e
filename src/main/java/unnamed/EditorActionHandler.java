package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import kpw.util.view.PagingBar;

/**
 * Editor action listener of a PagingBar's page field: the action goes to the page typed in it.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final PagingBar bar;
    public final int kind;

    public EditorActionHandler(PagingBar bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        bar.applyPageIndicator();
        // Not consumed, so the field's default handling (closing the keyboard) still runs.
        return false;
    }
}
