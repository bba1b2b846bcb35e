package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

/**
 * Behavior that slides its view out of sight on scroll down and back on scroll up.
 */
public class HideViewOnScrollBehavior<V extends View> extends HideBottomViewOnScrollBehavior<V> {
    public HideViewOnScrollBehavior() {
    }

    public HideViewOnScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
