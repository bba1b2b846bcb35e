/*
 * Chooses and loads the enter or exit animation for a fragment held by an ut0, and caches the
 * result. createAnimation picks a resource id from the fragment's m00 info by direction and
 * visibility. If that gives no id, it falls back to a default resource chosen from the transit
 * value, then loads the resource as a view Animation or a property Animator wrapped in s90. A
 * fragment view with a LayoutTransition gets no animation. The first result, null included, is
 * stored and returned on every later call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import kpw.ebook0.R;

public final class FragmentAnimator extends gm {
    public final boolean isEntering;
    /**
     * Set once createAnimation has run. After that, cachedAnimation is returned as it is, even
     * when null, and the context argument is ignored.
     */
    public boolean animationCached;
    public s90 cachedAnimation;

    public FragmentAnimator(ut0 holder, boolean isEntering) {
        super(holder);
        this.isEntering = isEntering;
    }

    public final s90 createAnimation(Context context) {
        if (this.animationCached) {
            return this.cachedAnimation;
        }

        final ut0 owner = this.a;
        final p00 fragment = owner.c;
        // isEntering picks between the d/e and b/c pairs of info, and isVisible picks within the
        // pair. With info null every id and the transit are 0, so nothing is loaded and null is
        // cached.
        final boolean isVisible = owner.a == wt0.VISIBLE;
        final m00 info = fragment.K;
        final int transitRequest = info == null ? 0 : info.f;
        int animResId;

        if (isEntering) {
            if (isVisible) {
                animResId = (info == null) ? 0 : info.d;
            } else {
                animResId = (info == null) ? 0 : info.e;
            }
        } else {
            if (isVisible) {
                animResId = (info == null) ? 0 : info.b;
            } else {
                animResId = (info == null) ? 0 : info.c;
            }
        }

        // Called only after the resource id and transit have been copied into locals.
        fragment.T0(0, 0, 0, 0);

        if (fragment.G != null && fragment.G.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.G.setTag(R.id.visible_removing_fragment_view_tag, null);
        }

        s90 result = null;
        // When the fragment's view has a LayoutTransition nothing is loaded and null is cached.
        if (!(fragment.G != null && fragment.G.getLayoutTransition() != null)) {
            // Defaults apply only when info gave no id and the transit is non-zero. Each known
            // transit picks its enter resource when visible and its exit resource otherwise.
            if (animResId == 0 && transitRequest != 0) {
                // Map the transaction's transit to a default animation resource
                switch (transitRequest) {
                    case 4097:
                        if (isVisible) {
                            animResId = R.animator.fragment_open_enter;
                        } else {
                            animResId = R.animator.fragment_open_exit;
                        }
                        break;
                    case 8194:
                        if (isVisible) {
                            animResId = R.animator.fragment_close_enter;
                        } else {
                            animResId = R.animator.fragment_close_exit;
                        }
                        break;
                    case 4099:
                        if (isVisible) {
                            animResId = R.animator.fragment_fade_enter;
                        } else {
                            animResId = R.animator.fragment_fade_exit;
                        }
                        break;
                    case 4100:
                        if (isVisible) {
                            animResId = vk0.J(context, android.R.attr.activityOpenEnterAnimation);
                        } else {
                            animResId = vk0.J(context, android.R.attr.activityOpenExitAnimation);
                        }
                        break;
                    case 8197:
                        if (isVisible) {
                            animResId = vk0.J(context, android.R.attr.activityCloseEnterAnimation);
                        } else {
                            animResId = vk0.J(context, android.R.attr.activityCloseExitAnimation);
                        }
                        break;
                    default:
                        // An unknown transit yields -1, which is non-zero, so it still reaches
                        // getResourceTypeName below.
                        animResId = -1;
                        break;
                }
            }
            if (animResId != 0) {
                String typeName = context.getResources().getResourceTypeName(animResId);
                // A resource of type anim is tried as a view Animation first; any other type, such
                // as animator, goes straight to AnimatorInflater.
                boolean isAnim = "anim".equals(typeName);
                // Set once a view animation was loaded, even if it came back null
                boolean loaded = false;
                if (isAnim) {
                    try {
                        Animation animation = AnimationUtils.loadAnimation(context, animResId);
                        if (animation != null) {
                            result = new s90(animation);
                        }
                        loaded = true;
                    } catch (Resources.NotFoundException e) {
                        throw e;
                    } catch (RuntimeException e) {
                    }
                }
                if (!loaded) {
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(context, animResId);
                        if (animator != null) {
                            result = new s90(animator);
                        }
                    } catch (RuntimeException e) {
                        // For an anim resource the Animator failure is rethrown; for other types
                        // the resource is retried as a view Animation.
                        if (isAnim) {
                            throw e;
                        }
                        Animation animation = AnimationUtils.loadAnimation(context, animResId);
                        if (animation != null) {
                            result = new s90(animation);
                        }
                    }
                }
            }
        }

        this.cachedAnimation = result;
        this.animationCached = true;

        return result;
    }
}
