/*
 * Per-item animation state: the holder, the start time and whether it is running.
 */
package unnamed;

public final class ItemAnimInfo extends BaseItemAnimator {
    public PreconditionUtils holder;
    public long startTime;
    public boolean animating;
}
