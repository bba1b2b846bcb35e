/*
 * In full-screen mode, keeps a view clear of a display cutout by turning the cutout's safe insets
 * into the view's margins. It then lets the view apply the insets as usual.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        Context context = v.getContext();
        if (context instanceof Activity && ReaderUtils.isFullscreen((Activity) context)) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // This cast assumes the parent gives the view margin layout params.
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
                margins.topMargin = cutout.getSafeInsetTop();
                margins.bottomMargin = cutout.getSafeInsetBottom();
                margins.leftMargin = cutout.getSafeInsetLeft();
                margins.rightMargin = cutout.getSafeInsetRight();
                v.setLayoutParams(margins);
            }
        }
        // Runs in every case, so the view's default insets handling happens whether or not its
        // margins changed.
        return v.onApplyWindowInsets(insets);
    }
}
