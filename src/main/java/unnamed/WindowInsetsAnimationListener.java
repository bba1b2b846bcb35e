/*
 * Turns window inset changes on a view into inset animations. mLastInsets holds the last insets
 * seen and is shared across calls. Each laid-out onApplyWindowInsets call compares the new insets
 * against it type by type. When some types grew or shrank, it builds an InsetsAnimation,
 * dispatches prepare, attaches listeners to a ValueAnimator and hands an ActionRunnable to the
 * view's next pre-draw. Each path then forwards the insets to the view unless a listener tag is
 * set.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import androidx.core.graphics.Insets;

import java.util.Objects;
import java.util.WeakHashMap;

import kpw.ebook0.R;

public final class WindowInsetsAnimationListener implements View.OnApplyWindowInsetsListener {
    public final InsetsAnimationCallback mCallback;
    public WindowInsetsCompat mLastInsets;

    /**
     * Seeds mLastInsets from the view's root insets, rebuilt through the builder for the running
     * SDK level, checking the newest level first. When the view has no root insets, mLastInsets
     * stays null and a later call tries the root insets again.
     */
    public WindowInsetsAnimationListener(final View view, final InsetsAnimationCallback mCallback) {
        this.mCallback = mCallback;
        final WeakHashMap viewMap = ViewHelper.viewMap;
        final WindowInsetsCompat rootInsets = RootInsetsHelper.getRootWindowInsets(view);
        WindowInsetsCompat lastInsets;
        if(rootInsets != null) {
            final int sdkInt = Build.VERSION.SDK_INT;
            lastInsets = (sdkInt >= 36 ? new InsetsBuilderApi36(rootInsets)
                    : sdkInt >= 35 ? new InsetsBuilderApi35(rootInsets)
                    : sdkInt >= 34 ? new InsetsBuilderApi34(rootInsets)
                    : sdkInt >= 31 ? new BaseDecoder(rootInsets)
                    : sdkInt >= 30 ? new AbstractDecoder(rootInsets)
                    : sdkInt >= 29 ? new WindowInsetsBuilderCompat(rootInsets)
                    : new InsetsBuilderLegacy(rootInsets)).build();
        }
        else {
            lastInsets = null;
        }
        this.mLastInsets = lastInsets;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        // Before the view's first layout no animation runs; the insets only become the baseline
        // for the next comparison.
        if(!view.isLaidOut()) {
            this.mLastInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);
            final Object tag = view.getTag(R.id.tag_on_apply_window_listener);
            if(tag == null) {
                // Here and on each return below, the view's own onApplyWindowInsets handles the
                // insets when no tag_on_apply_window_listener tag is set; otherwise they are
                // returned unchanged.
                return view.onApplyWindowInsets(windowInsets);
            }
            return windowInsets;
        }
        else {
            final WindowInsetsCompat targetInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);
            final WindowInsetsImpl targetImpl = targetInsets.impl;
            WindowInsetsCompat lastInsets;
            if((lastInsets = this.mLastInsets) == null) {
                final WeakHashMap viewMap = ViewHelper.viewMap;
                lastInsets = RootInsetsHelper.getRootWindowInsets(view);
                this.mLastInsets = lastInsets;
            }
            // Still no baseline after trying the root insets, so the new insets become the
            // baseline without any animation.
            if(lastInsets == null) {
                this.mLastInsets = targetInsets;
                final Object tag2 = view.getTag(R.id.tag_on_apply_window_listener);
                if(tag2 == null) {
                    return view.onApplyWindowInsets(windowInsets);
                }
                return windowInsets;
            }
            else {
                final InsetsAnimationCallback callback = InsetsAnimationHelper.getCallback(view);
                // Insets equal to the callback's dispatchedInsets pass through with no new
                // animation, and mLastInsets is not set to them.
                if(callback != null && Objects.equals(callback.dispatchedInsets, targetInsets)) {
                    final Object tag3 = view.getTag(R.id.tag_on_apply_window_listener);
                    if(tag3 == null) {
                        return view.onApplyWindowInsets(windowInsets);
                    }
                    return windowInsets;
                }
                else {
                    final int[] showMask = { 0 };
                    final int[] hideMask = { 0 };
                    final WindowInsetsCompat previousInsets = this.mLastInsets;
                    // sort each inset type into growing (shown) or shrinking (hidden)
                    for(int type = 1; type <= 512; type <<= 1) {
                        final Insets current = targetImpl.getInsets(type);
                        final Insets previous = previousInsets.impl.getInsets(type);
                        final int left = current.left;
                        final int bottom = current.bottom;
                        final int right = current.right;
                        final int top = current.top;
                        final int previousLeft = previous.left;
                        final int previousBottom = previous.bottom;
                        final int previousRight = previous.right;
                        final int previousTop = previous.top;
                        int grows;
                        if(left > previousLeft || top > previousTop || right > previousRight || bottom > previousBottom) {
                            grows = 1;
                        }
                        else {
                            grows = 0;
                        }
                        final int shrinks = (left < previousLeft || top < previousTop || right < previousRight || bottom < previousBottom) ? 1 : 0;
                        if(grows != shrinks) {
                            if(grows != 0) {
                                showMask[0] |= type;
                            }
                            else {
                                hideMask[0] |= type;
                            }
                        }
                    }
                    final int showTypes = showMask[0];
                    final int hideTypes = hideMask[0];
                    final int animationMask = showTypes | hideTypes;
                    // No type changed in a single direction, so the new insets become the baseline
                    // without an animation.
                    if(animationMask == 0) {
                        this.mLastInsets = targetInsets;
                        final Object tag4 = view.getTag(R.id.tag_on_apply_window_listener);
                        if(tag4 == null) {
                            return view.onApplyWindowInsets(windowInsets);
                        }
                        return windowInsets;
                    }
                    else {
                        final WindowInsetsCompat startInsets = this.mLastInsets;
                        Interpolator interpolator;
                        // Interpolator priority is bit 0x8 shown, then 0x8 hidden, then any 0x207
                        // bit shown, then hidden. Any other mix gets a null interpolator.
                        if((showTypes & 0x8) != 0x0) {
                            interpolator = InsetsAnimationHelper.showImeInterpolator;
                        }
                        else if((hideTypes & 0x8) != 0x0) {
                            interpolator = InsetsAnimationHelper.hideImeInterpolator;
                        }
                        else if((showTypes & 0x207) != 0x0) {
                            interpolator = InsetsAnimationHelper.showBarsInterpolator;
                        }
                        else if((hideTypes & 0x207) != 0x0) {
                            interpolator = InsetsAnimationHelper.hideBarsInterpolator;
                        }
                        else {
                            interpolator = null;
                        }
                        long duration;
                        // Any animation that includes bit 0x8 runs 160 ms, even with other types
                        // alongside it; all others run 250 ms.
                        if((animationMask & 0x8) != 0x0) {
                            duration = 160L;
                        }
                        else {
                            duration = 250L;
                        }
                        final InsetsAnimation animation = new InsetsAnimation(animationMask, interpolator, duration);
                        animation.impl.setFraction(0.0f);
                        final long durationMillis = animation.impl.getDurationMillis();
                        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(durationMillis);
                        final Insets targetTypeInsets = targetImpl.getInsets(animationMask);
                        final Insets startTypeInsets = startInsets.impl.getInsets(animationMask);
                        // For each side, lowerBound takes the smaller and upperBound the larger of
                        // the start and target insets, over all animated types together. Start
                        // bottom 0 and target bottom 300 give a bottom of 0 and 300.
                        final Insets lowerBound = Insets.of(Math.min(targetTypeInsets.left, startTypeInsets.left), Math.min(targetTypeInsets.top, startTypeInsets.top), Math.min(targetTypeInsets.right, startTypeInsets.right), Math.min(targetTypeInsets.bottom, startTypeInsets.bottom));
                        final Insets upperBound = Insets.of(Math.max(targetTypeInsets.left, startTypeInsets.left), Math.max(targetTypeInsets.top, startTypeInsets.top), Math.max(targetTypeInsets.right, startTypeInsets.right), Math.max(targetTypeInsets.bottom, startTypeInsets.bottom));
                        final StateResetter stateResetter = new StateResetter(lowerBound, upperBound, (byte)7);
                        InsetsAnimationHelper.dispatchOnPrepare(view, animation, targetInsets, false);
                        animator.addUpdateListener(new InsetsAnimationUpdateListener(animation, targetInsets, startInsets, animationMask, view));
                        animator.addListener(new SwitchAnimatorListener(animation, view, (byte)4));
                        PreDrawRunner.attachOnPreDraw(view, new ActionRunnable(view, animation, stateResetter, animator));
                        // The target becomes the baseline before the animation runs, so a later
                        // change is compared against these insets rather than the ones being
                        // animated from.
                        this.mLastInsets = targetInsets;
                        final Object tag5 = view.getTag(R.id.tag_on_apply_window_listener);
                        if(tag5 == null) {
                            return view.onApplyWindowInsets(windowInsets);
                        }
                        return windowInsets;
                    }
                }
            }
        }
    }
}
