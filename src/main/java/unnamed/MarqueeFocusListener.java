package unnamed;

import android.view.View;
import android.widget.TextView;

import kpw.util.view.MarqueeTextView;

/**
 * Focus listener of a MarqueeTextView's text: the text scrolls as a marquee while it has focus.
 */
public final class MarqueeFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A marquee only runs on a selected text view.
        view.setSelected(hasFocus);
        MarqueeTextView.applyMarquee((TextView) view, hasFocus);
    }
}
