/*
 * Looks up three hidden AbsListView and AdapterView selection methods by reflection once, when the
 * class loads, and makes them accessible. available records whether all three were found, so
 * callers can check it before invoking any of them.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class ListViewReflection {

    public static final Method setSelectedPositionIntMethod;
    public static final Method setNextSelectedPositionIntMethod;
    public static final Method positionSelectorMethod;
    public static final boolean available;

    static {
        Method positionSelector = null;
        Method setSelectedPositionInt = null;
        Method setNextSelectedPositionInt = null;
        boolean found;
        // The lookups run in order and stop at the first missing method. For example, if
        // setSelectedPositionInt is absent, positionSelectorMethod is set, the other two stay
        // null, and available is false.
        try {
            positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", int.class, View.class,
                    boolean.class, float.class, float.class);
            positionSelector.setAccessible(true);
            setSelectedPositionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt",
                    int.class);
            setSelectedPositionInt.setAccessible(true);
            setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt",
                    int.class);
            setNextSelectedPositionInt.setAccessible(true);
            found = true;
        } catch (NoSuchMethodException e) {
            found = false;
            e.printStackTrace();
        }

        positionSelectorMethod = positionSelector;
        setSelectedPositionIntMethod = setSelectedPositionInt;
        setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
        available = found;
    }
}
