/*
 * Immutable value holding one navigation gesture sample: progress, touch position, swipe edge and
 * frame time. equals and hashCode both use all five fields, and toString lists them by name.
 */
package unnamed;

public final class NavigationEvent {
    public final int swipeEdge;
    public final long frameTimeMillis;
    public final float progress;
    public final float touchX;
    public final float touchY;

    public NavigationEvent(float progress, float touchX, float touchY, int swipeEdge, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // A getClass match is required, so an object of any other class is never equal.
        if (NavigationEvent.class != object.getClass()) {
            return false;
        }
        NavigationEvent self = (NavigationEvent)object;
        // Floats are compared with ==, so an event holding NaN equals only itself, never a
        // separate copy.
        return this.touchX == self.touchX && this.touchY == self.touchY && this.progress == self.progress && this.swipeEdge == self.swipeEdge && this.frameTimeMillis == self.frameTimeMillis;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order touchX, touchY, progress, swipeEdge, frameTimeMillis,
        // with a factor of 31 between each.
        return (((Float.hashCode(this.touchX) * 31 + Float.hashCode(this.touchY)) * 31 + Float.hashCode(this.progress)) * 31 + Integer.hashCode(this.swipeEdge)) * 31 + Long.hashCode(this.frameTimeMillis);
    }

    @Override
    public final String toString() {
        return "NavigationEvent(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + ", frameTimeMillis=" + this.frameTimeMillis + ")";
    }
}
