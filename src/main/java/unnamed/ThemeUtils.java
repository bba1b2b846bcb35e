/*
 * Reads colors from the current theme: single colors, color state lists and a disabled variant.
 * getDisabledThemeColor uses the disabled entry of a stateful list when there is one. Otherwise it
 * scales the plain color's alpha by the theme's disabledAlpha. Both attribute lookups share one
 * static one-element array, which each call overwrites before reading.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public abstract class ThemeUtils {

    /**
     * The negative attribute matches "not enabled", which selects a state list's disabled entry.
     */
    public static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = new int[]{android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * One TypedValue per thread, created on first use and reused afterwards by
     * getDisabledThemeColor.
     */
    public static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    public static final int[] TEMP_ARRAY = new int[1];

    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray a = context.obtainStyledAttributes(ThemeAttrs2.AppCompatTheme);
        try {
            // Only logs an error; the method does not throw.
            if (!a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            a.recycle();
        }
    }

    public static int getDisabledThemeColor(Context context, int i) {
        ColorStateList themeAttrColorStateList = getThemeAttrColorStateList(context, i);
        // A list that is not stateful falls through to the alpha path.
        if (themeAttrColorStateList != null && themeAttrColorStateList.isStateful()) {
            return themeAttrColorStateList.getColorForState(
                    DISABLED_STATE_SET,
                    themeAttrColorStateList.getDefaultColor());
        }
        TypedValue value = TL_TYPED_VALUE.get();
        if (value == null) {
            value = new TypedValue();
            TL_TYPED_VALUE.set(value);
        }
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        float f2 = value.getFloat();
        int themeAttrColor = getThemeAttrColor(context, i);
        // Example: a color alpha of 255 and a disabledAlpha of 0.5 give round(127.5) = 128.
        return ColorUtils.setAlphaComponent(themeAttrColor, Math.round(((float)Color.alpha(themeAttrColor)) * f2));
    }

    public static int getThemeAttrColor(Context context, int i) {
        TEMP_ARRAY[0] = i;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, TEMP_ARRAY);
        try {
            // If the attribute is missing, the result is 0, which is fully transparent black.
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int i) {
        TEMP_ARRAY[0] = i;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, TEMP_ARRAY);
        try {
            // A resource reference is loaded through BundleUtils first. If that returns null, or
            // the attribute holds a literal value, the TypedArray's own list is returned, which
            // may be null.
            if (obtainStyledAttributes.hasValue(0)) {
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    ColorStateList l = BundleUtils.getColorStateList(context, resourceId);
                    if (l != null) {
                        return l;
                    }
                }
            }
            return obtainStyledAttributes.getColorStateList(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

}
