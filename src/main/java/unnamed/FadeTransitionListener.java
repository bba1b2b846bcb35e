/*
 * Tracks a fade animation on one view. At the start it switches the view to a hardware layer if
 * the view draws overlapping content and has no layer yet. At the end or on cancel it restores the
 * layer and the full transition alpha. Of the item-listener callbacks, only onCleared and
 * onRefresh act: they store the view's alpha in a tag and clear it again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kpw.ebook0.R;

public final class FadeTransitionListener extends AnimatorListenerAdapter implements ItemListener2 {

	public final View view;
	/**
	 * Set only when onAnimationStart added the layer, so onAnimationEnd removes only a layer this
	 * listener created.
	 */
	public boolean layerChanged = false;

    public FadeTransitionListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ViewUtilsHolder.impl.setTransitionAlpha(this.view, 1f);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        onAnimationEnd(animator, false);
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean z) {
        if (this.layerChanged) {
            this.view.setLayerType(0, null);
        }
        // When z is true, the alpha is left at the value the animation gave it instead of being
        // reset to 1.
        if (!z) {
            ColorUtils3 viewUtils = ViewUtilsHolder.impl;
            viewUtils.setTransitionAlpha(this.view, 1.0f);
            viewUtils.getClass();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.view.hasOverlappingRendering() && this.view.getLayerType() == 0) {
            this.layerChanged = true;
            // Layer type 2 is the hardware layer and 0 means no layer.
            this.view.setLayerType(2, null);
        }
    }

	@Override
	public final void onItemAdded(ListItem item) {
	}

	@Override
	public final void onItemRemoved(ListItem item) {
	}

	@Override
	public final void onItemChanged(ListItem item) {
	}

	@Override
	public final void onItemSelected(ListItem item) {
	}

	@Override
	public final void onCleared() {
		View view = this.view;
		// A view that is not VISIBLE (0) records alpha 0, whatever its transition alpha is.
		float currentAlpha = view.getVisibility() == 0 ? ViewUtilsHolder.impl.getTransitionAlpha(view) : 0;
		view.setTag(R.id.transition_pause_alpha, currentAlpha);
	}

	@Override
	public final void onRefresh() {
		view.setTag(R.id.transition_pause_alpha, null);
	}

}
