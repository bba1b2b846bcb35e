/*
 * Creates views during layout inflation. Fixed methods return AppCompat versions of common
 * widgets, and createView loads any other view class by name through reflection. It caches that
 * class's Context/AttributeSet constructor in a shared static cache.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;

import kpw.ebook0.R;

public class ViewInflater {

    public static final Class[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    public final Object[] constructorArgs = new Object[2];

    public static final ConstructorCache CONSTRUCTOR_CACHE = new ConstructorCache(0);

    public static final int[] ON_CLICK_ATTRS = {android.R.attr.onClick};
    public static final int[] ACCESSIBILITY_HEADING_ATTRS = {android.R.attr.accessibilityHeading};
    public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = {android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = {android.R.attr.screenReaderFocusable};

    /**
     * Each framework package prefix ends with a dot, so it can be joined directly to a simple
     * class name.
     */
    public static final String[] WIDGET_PACKAGES = {"android.widget.", "android.view.", "android.webkit."};

    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        // Unlike the other factory methods, this one passes the app's buttonStyle attribute as the
        // default style.
        return new AppCompatButton(context, attrs, R.attr.buttonStyle);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs);
    }

    public AppCompatImageView createImageView(Context context, AttributeSet attrs) {
        return new AppCompatImageView(context, attrs);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new AppCompatRadioButton(context, attrs);
    }

    public final View createView(Context context, String name, String prefix) {
        ConstructorCache cache = CONSTRUCTOR_CACHE;
        // The cache key is the bare name without the prefix.
        Constructor constructor = (Constructor) cache.get(name);
        try {
            if (constructor == null) {
                // For example, prefix "android.widget." and name "TextView" give
                // android.widget.TextView, while a null prefix means name is already fully
                // qualified.
                String className = prefix != null ? prefix.concat(name) : name;
                ClassLoader classLoader = context.getClassLoader();
                // The class is loaded without being initialized, and asSubclass makes any class
                // that is not a View fail here with an exception.
                constructor = Class.forName(className, false, classLoader).asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                cache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
