package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kpw.util.view.FastScroller;

/**
 * Animator listener that finishes an owner's animation; kind 4 hides a fast scroller's handle
 * when its hide animation ends or is cancelled.
 */
public final class AnimatorListenerAdapter2 extends AnimatorListenerAdapter {
    public final Object owner;
    public final byte kind;

    public AnimatorListenerAdapter2(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private void finish() {
        if (kind == 4) {
            ((FastScroller) owner).hideHandle();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        finish();
    }
}
