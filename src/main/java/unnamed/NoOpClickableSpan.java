/*
 * Clickable text span whose click only null-checks the view and does nothing else.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public final class NoOpClickableSpan extends ClickableSpan {
    @Override
    public final void onClick(View widget) {
        widget.getClass();
    }
}
