/*
 * Holds the per-animation state for a float property of an AnimationTarget and writes each frame's
 * value to that property. The constructor picks a minimum visible change from which ViewProperty
 * constant was passed. doAnimationFrame writes the property first and then notifies the update
 * listeners kept in endListeners.
 */
package unnamed;

import java.util.ArrayList;

public final class PhysicsAnimation {
    /**
     * The constructor compares these six ViewProperty constants by identity, so only these exact
     * instances select the finer thresholds.
     */
    public static final ViewProperty SCALE_X = new ViewProperty((byte) 1);
    public static final ViewProperty SCALE_Y = new ViewProperty((byte) 2);
    public static final ViewProperty TRANSLATION_X = new ViewProperty((byte) 3);
    public static final ViewProperty TRANSLATION_Y = new ViewProperty((byte) 4);
    public static final ViewProperty TRANSLATION_Z = new ViewProperty((byte) 5);
    public static final ViewProperty ALPHA = new ViewProperty((byte) 0);

    public float value;

    public float endValue;

    public boolean valueSet;
    public boolean running;
    public final float maxValue;
    public final float minValue;
    public long lastFrameTime;

    public final AnimationTarget target;

    public final FloatProperty<OffsetSource> property;

    public final float minVisibleChange;

    public ShapeAppearanceModel2 springForce;
    public float startValue;
    public boolean mStartValueIsSet;
    public final ArrayList startListeners;
    public final ArrayList endListeners;

    public PhysicsAnimation(AnimationTarget target, FloatProperty<OffsetSource> viewPropertyAccessor) {
        this.value = 0.0f;
        this.endValue = Float.MAX_VALUE;
        this.valueSet = false;
        this.running = false;
        this.maxValue = Float.MAX_VALUE;
        this.minValue = -Float.MAX_VALUE;
        this.lastFrameTime = 0L;
        this.startListeners = new ArrayList();
        this.endListeners = new ArrayList();
        this.target = target;
        this.property = viewPropertyAccessor;
        // Thresholds follow the property: 0.1 for translations, 0.00390625 for alpha, 0.002 for
        // scale, and 1.0 for any other accessor, including a ViewProperty built separately with
        // the same byte.
        if (viewPropertyAccessor == TRANSLATION_X || viewPropertyAccessor == TRANSLATION_Y || viewPropertyAccessor == TRANSLATION_Z) {
            this.minVisibleChange = 0.1f;
        } else if (viewPropertyAccessor == ALPHA) {
            this.minVisibleChange = 0.00390625f;
        } else if (viewPropertyAccessor == SCALE_X || viewPropertyAccessor == SCALE_Y) {
            this.minVisibleChange = 0.002f;
        } else {
            this.minVisibleChange = 1.0f;
        }
        this.springForce = null;
        this.startValue = Float.MAX_VALUE;
        this.mStartValueIsSet = false;
    }

    /**
     * The property is written before any listener is told of the value (endValue) and the
     * velocity (value).
     */
    public final void doAnimationFrame(float f) {
        this.property.setValue(this.target, f);
        // The size is read again on every pass and null slots are skipped, so an entry set to null
        // is not called.
        for (int i = 0; i < this.endListeners.size(); i++) {
            if (this.endListeners.get(i) != null) {
                ((OnUpdateListener) this.endListeners.get(i)).onAnimationUpdate(this, this.endValue, this.value);
            }
        }
        // Null slots are removed afterward, walking backward so that each removal does not shift
        // indices still to be checked.
        for (int i2 = this.endListeners.size() - 1; i2 >= 0; i2--) {
            if (this.endListeners.get(i2) == null) {
                this.endListeners.remove(i2);
            }
        }
    }
}
