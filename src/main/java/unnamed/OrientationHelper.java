/*
 * Abstract base for measuring views along one axis of a layout manager. Subclasses report
 * decorated starts, ends and sizes in this and the other axis, padding, total space and measure
 * modes, and shift children. create picks an AxisOrientationHelper for orientation 0 or 1, while a
 * second constructor stores an int and two strings.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Orientation-dependent measurements for a layout manager. The delegate callbacks taking a
 * {@link DelegateState} are no-ops that throw when called.
 */
public abstract class OrientationHelper {

    /**
     * Sentinel the layout-manager constructor puts in startAxis.
     */
    private static final int INVALID_SIZE = Integer.MIN_VALUE;

    /**
     * Holds the LayoutManager for the one-argument constructor, or the left string for the
     * three-argument one, so callers must know which form they hold before casting.
     */
    public final Object source;

    /**
     * The given orientation for the three-argument constructor, otherwise INVALID_SIZE.
     */
    public int startAxis;

    /**
     * A new Rect for the layout-manager constructor, or the right string otherwise.
     */
    public final Object bounds;

    public abstract int getDecoratedStart(View v);

    public abstract int getDecoratedEnd(View v);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getTotalSpace();

    public abstract int getDecoratedStartInOther(View v);

    public abstract int getDecoratedEndInOther(View v);

    public abstract void offsetChildren(int amount);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getStartPadding();

    public void onStop(DelegateState config) {
        // Checks the argument first, so a null config gives a NullPointerException rather than the
        // IllegalStateException.
        config.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onPause(DelegateState config) {
        config.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onResume(DelegateState config) {
        config.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onDetach(DelegateState config) {
        config.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onDestroy(DelegateState config) {
        config.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public WriterListener createAnimator(DelegateState config) {
        config.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onStart(DelegateState config) {
        config.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public abstract int getModeInOther();

    public abstract int getMode();

    public OrientationHelper(int orientation, String left, String right) {
        // Stores the orientation as given, without the check that create applies.
        this.startAxis = orientation;
        this.source = left;
        this.bounds = right;
    }

    public OrientationHelper(LayoutManager layoutManager) {
        this.startAxis = INVALID_SIZE;
        this.bounds = new Rect();
        this.source = layoutManager;
    }

    public static OrientationHelper create(LayoutManager layoutManager, int orientation) {

        switch (orientation) {
            case 0:
                return new AxisOrientationHelper(layoutManager, (byte)0);
            case 1:
                return new AxisOrientationHelper(layoutManager, (byte)1);
            default:

                String invalid = "invalid orientation";
                // Any orientation other than 0 or 1 goes to PreconditionUtils.fail; the null
                // return is reached only if fail returns normally.
                PreconditionUtils.fail(invalid);
                return null;
        }
    }

}
