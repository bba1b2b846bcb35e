package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Per-view animation helper: keeps one ViewAnimation per view, as ViewCompat.animate does.
 */
public final class ViewHelper {
    /** The ViewAnimation of each view, kept while the view lives. */
    public static final WeakHashMap<View, ViewAnimation> animatorMap = new WeakHashMap<>();
    /** The same per-view map, under the names other callers read. */
    public static final WeakHashMap<View, ViewAnimation> viewRegistry = animatorMap;
    public static final WeakHashMap<View, ViewAnimation> viewMap = animatorMap;

    private ViewHelper() {
    }

    public static ViewAnimation animate(View view) {
        ViewAnimation animation = animatorMap.get(view);
        if (animation == null) {
            animation = new ViewAnimation(view);
            animatorMap.put(view, animation);
        }
        return animation;
    }
}
