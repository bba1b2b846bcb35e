package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/**
 * How a view slides out of sight toward one screen edge: its size along that edge, the edge, and
 * the translation animation.
 */
public abstract class SlideEdgeStrategy {

    /** The view's size along the slide direction plus its margin on that edge. */
    public abstract int getOuterSize(View view, ViewGroup.MarginLayoutParams margins);

    /** The edge the view slides toward. */
    public abstract int getSwipeEdge();

    /** Starts animating the view's translation toward the edge by translation pixels. */
    public abstract ViewPropertyAnimator animateTranslation(View view, int translation);
}
