/*
 * Animation listener that shows the view while it animates and then applies the stored visibility.
 * A cancelled animation leaves the view visible, and the cancelled flag is never cleared
 * afterwards.
 */
package unnamed;

public final class VisibilityAction extends AnimationListenerAdapter {
    public final AnimatedViewHolder holder;

    public final byte visibility;
    public boolean cancelled;

    @Override
    public final void onAnimationStart() {
        // 0 is View.VISIBLE, so the view shows for the whole animation whatever the target
        // visibility is.
        this.holder.view.setVisibility(0);
    }

    @Override
    public final void onAnimationEnd() {
        if (!this.cancelled) {
            this.holder.view.setVisibility((int) this.visibility);
        }
    }

    @Override
    public final void onAnimationCancel() {
        this.cancelled = true;
    }

    public VisibilityAction(AnimatedViewHolder vh, int visibility) {
        this.holder = vh;
        // Android's visibility constants 0, 4 and 8 all fit in a byte.
        this.visibility = (byte) visibility;
        this.cancelled = false;
    }
}
