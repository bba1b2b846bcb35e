/*
 * Animates a side container during a predictive-back gesture. updateBackProgress2 scales the view
 * and its children as the gesture progresses. startBackProgress2 slides the view out toward its
 * gravity side when the back is committed. cancelBackProgress2 animates the scales back to 1. The
 * three scale distances are read once from dimension resources and turned into ratios of the
 * view's current size on each update. cancelBackProgress2 needs a BackEvent stored in the shared
 * base state; without one it logs a warning and returns.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import kpw.ebook0.R;

public final class BackProgressHelper extends BackHelperBase
{
    /**
     * Largest vertical shrink in pixels; divided by the height to get the Y scale reduction at
     * full progress.
     */
    public final float distanceY;
    /**
     * Largest horizontal growth in pixels, used when the swipe edge is on the gravity side.
     */
    public final float inDistanceX;
    /**
     * Largest horizontal shrink in pixels, used when the swipe comes from the opposite edge.
     */
    public final float outDistanceX;

    public BackProgressHelper(final View view)
    {
        super(view);

        final Resources resources = view.getResources();
        final float dimension = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);

        inDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        outDistanceX = dimension;
        distanceY = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    public final void cancelBackProgress2()
    {
        if (event == null) {
            Log.w("MaterialBackHelper", "Must call startBackProgress() and updateBackProgress() before cancelBackProgress()");
        }

        final BackEvent event = this.event;

        // The event is cleared before animating, so a second cancel only warns and returns.
        this.event = null;

        if (event == null) {
            return;
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        final View view = this.view;

        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, new float[] { 1.0f })
            , ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[] { 1.0f }));

        // Each direct child's Y scale is animated back to 1 together with the view.
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)view;

            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, new float[] { 1.0f }));
            }
        }

        animatorSet.setDuration(this.duration);
        animatorSet.start();
    }

    public final void startBackProgress2(final BackEvent backEvent, final int gravity, final AnimatorListenerAdapter animatorListenerAdapter, final ValueAnimator.AnimatorUpdateListener animatorUpdateListener)
    {
        // A swipeEdge of 0 is taken as a left-edge swipe and passed on to BackAnimatorListener.
        final boolean isLeftSwipe = backEvent.swipeEdge == 0;
        final View view = this.view;
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection());
        // Masking with 0x3 tests Gravity.LEFT on the absolute gravity, so START and END are first
        // resolved against the layout direction.
        final boolean isLeftGravity = (absoluteGravity & 0x3) == 0x3;

        final float scaledWidth = view.getWidth() * view.getScaleX();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        float margin;

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;

            margin = isLeftGravity ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;

        } else {
            margin = 0.0f;
        }

        float translation;

        // The view moves by its full scaled width plus its margin on the gravity side, so it ends
        // off-screen. Example: width 300 at scale 1.1 with a 16 px left margin gives -(330 + 16) =
        // -346.
        if (isLeftGravity) {
            translation = -(scaledWidth + margin);

        } else {
            translation = scaledWidth + margin;
        }

        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[] { translation });

        if (animatorUpdateListener != null) {
            animator.addUpdateListener(animatorUpdateListener);
        }

        animator.setInterpolator(new BackInterpolator((byte)1));
        animator.setDuration(AnimationUtils.lerpDuration(this.startDuration, backEvent.progress, this.edge));
        animator.addListener(new BackAnimatorListener(this, isLeftSwipe, gravity));
        animator.addListener(animatorListenerAdapter);
        animator.start();
    }

    public final void updateBackProgress2(final float progress, final boolean isLeftSwipe, final int gravity)
    {
        final float interpolation = this.progressInterpolator.getInterpolation(progress);
        final View view = this.view;
        final boolean isLeftGravity = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 0x3) == 0x3;
        // The view grows when the swipe edge matches its gravity side; a swipe from the other edge
        // shrinks it horizontally.
        final boolean isGrowing = isLeftSwipe == isLeftGravity;
        final int width = view.getWidth();
        final int height = view.getHeight();
        // A view not yet laid out has zero size; returning here avoids dividing by zero in the
        // ratios below.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }

        // Example: inDistanceX 24 on a width of 240 gives a growRatio of 0.1, so scaleX is 1.1 at
        // full interpolation. A shrinking swipe with outDistanceX 24 would give 0.9.
        final float growRatio = this.inDistanceX / width;
        final float shrinkRatio = this.outDistanceX / width;
        final float scaleYRatio = this.distanceY / height;

        // Pivoting on the gravity edge keeps that edge fixed while the opposite side moves.
        view.setPivotX(isLeftGravity ? 0.0f : ((float)width));
        final float scaleXDelta = AnimationUtils.lerp(0.0f, isGrowing ? growRatio : -shrinkRatio, interpolation);
        final float scaleX = 1.0f + scaleXDelta;
        final float scaleY = 1.0f - AnimationUtils.lerp(0.0f, scaleYRatio, interpolation);

        if (Float.isNaN(scaleX) || Float.isNaN(scaleY)) {
            return;
        }

        view.setScaleX(scaleX);
        view.setScaleY(scaleY);

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)view;

            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                final View child = viewGroup.getChildAt(i);
                float childPivotX;

                if (isLeftGravity) {
                    childPivotX = width - child.getRight() + child.getWidth();

                } else {
                    childPivotX = -child.getLeft();
                }

                child.setPivotX(childPivotX);
                child.setPivotY(-child.getTop());
                float childScaleX;

                // A growing parent scales each child by 1 minus the same delta to counter the
                // stretch. For a delta of 0.1 the child gets 0.9, so its on-screen X factor is 1.1
                // × 0.9 = 0.99. A shrinking parent leaves the child's X scale at 1.
                if (isGrowing) {
                    childScaleX = 1.0f - scaleXDelta;

                } else {
                    childScaleX = 1.0f;
                }

                float childScaleY = 1.0f;

                // The parent's scaleY times this value equals scaleX × childScaleX, the child's
                // visible X factor, so children keep their proportions. A zero scaleY leaves the
                // child at 1.
                if (scaleY != 0.0f) {
                    childScaleY = scaleX / scaleY * childScaleX;
                }

                if (!Float.isNaN(childScaleX) && !Float.isNaN(childScaleY)) {
                    child.setScaleX(childScaleX);
                    child.setScaleY(childScaleY);
                }
            }
        }
    }
}
