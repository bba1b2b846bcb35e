package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Static view helpers: adding and removing children once, hit tests in screen coordinates,
 * enabled, shown and editable states, layout direction and the navigation mode.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Adds child to parent unless it is already one of its children. */
    public static void attach(ViewGroup parent, View child) {
        ReaderUtils.addChildView(child, parent);
    }

    /** Removes child from parent when it is one of its children. */
    public static void detach(ViewGroup parent, View child) {
        ReaderUtils.removeChildView(child, parent);
    }

    /** Same as attach. */
    public static void showIn(ViewGroup parent, View child) {
        attach(parent, child);
    }

    /** Same as detach. */
    public static void hideIn(ViewGroup parent, View child) {
        detach(parent, child);
    }

    /** Adds view to parent at index unless it is already one of its children. */
    public static void addViewAtIfAbsent(int index, View view, ViewGroup parent) {
        ReaderUtils.addChildViewAt(index, view, parent);
    }

    /** Adds view to the end of parent unless it is already one of its children. */
    public static void addViewIfAbsent(View view, ViewGroup parent) {
        ReaderUtils.addChildView(view, parent);
    }

    /** Removes view from parent when it is one of its children. */
    public static void removeViewIfPresent(View view, ViewGroup parent) {
        ReaderUtils.removeChildView(view, parent);
    }

    /** Same as removeViewIfPresent, with the parent first. */
    public static void removeView(ViewGroup parent, View view) {
        ReaderUtils.removeChildView(view, parent);
    }

    /** Same as addViewAtIfAbsent, with the parent first. */
    public static void addView(ViewGroup parent, View view, int index) {
        ReaderUtils.addChildViewAt(index, view, parent);
    }

    /** Whether the screen point (x, y) lies within the view's bounds on screen. */
    public static boolean containsPoint(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return bounds.contains(x, y);
    }

    /** Enables or disables the view. */
    public static void setEnabledState(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /** Enables the view and lets it take focus, or disables it and keeps focus away. */
    public static void setActive(View view, boolean active) {
        view.setEnabled(active);
        view.setFocusable(active);
    }

    /** Shows the view (VISIBLE) or hides it (GONE). */
    public static void setShown(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** Lets the user edit the text (focusable, cursor shown) or makes it read-only. */
    public static void setEditable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        editText.setLongClickable(editable);
    }

    /** Whether the view is laid out right to left. */
    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Whether the system navigation uses gestures instead of buttons. */
    public static boolean hasGestureNavigation(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        return id > 0 && resources.getInteger(id) == 2;
    }
}
