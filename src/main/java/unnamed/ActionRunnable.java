/*
 * Runnable with four untyped slots whose meaning depends on kind, which is fixed by the
 * constructor used. Kind 0 hides a popup entry, if any, then opens the menu item's submenu through
 * the action-mode wrapper. Kind 1 reports an animation start to a callback and then starts the
 * animator. The casts in run() only match what the matching constructor stored.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ActionRunnable implements Runnable {
    public final Object owner;
    public final Object payload;
    public final Object item;
    public final Object host;
    // Selects what run() does:
    // 0 -> MultiTypeListener owner (owner), MenuItemEntry item (item),
    // PopupEntry menu (payload), ActionModeWrapper modeMenu (host)
    // 1 -> ValueAnimator anim (owner), View target (payload), ViewAnimation animation (item),
    // AnimationCallback listener (host)
    public final byte kind;

    public ActionRunnable(View target, ViewAnimation animation, AnimationCallback listener, ValueAnimator anim) {
        this.payload = target;
        this.item = animation;
        this.host = listener;
        this.owner = anim;
        this.kind = 1;
    }
    public ActionRunnable(MultiTypeListener owner, PopupEntry menu, MenuItemEntry item, ActionModeWrapper modeMenu) {
        this.kind = 0;
        this.owner = owner;
        this.payload = menu;
        this.item = item;
        this.host = modeMenu;
    }


    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                MenuPopupHost popup = (MenuPopupHost) ((MultiTypeListener) this.owner).target;
                MenuItemEntry menuItem = (MenuItemEntry) this.item;
                PopupEntry entry = (PopupEntry) this.payload;
                if (entry != null) {
                    // suppressed is true only while setShown(false) runs and is reset right after,
                    // so only this hide sees the flag set.
                    popup.suppressed = true;
                    entry.helper.setShown(false);
                    popup.suppressed = false;
                }
                // Opens the submenu only for an enabled item that has one; a null entry skips the
                // hide but not this step.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {

                    ((ActionModeWrapper) this.host).openSubMenu(menuItem, null, 4);
                }
                break;
            case 1: {
                // The callback is told of the start before ValueAnimator.start() runs, so it sees
                // the start before the animator does.
                AnimationDispatcher.dispatchStart((View) this.payload, (ViewAnimation) this.item, (AnimationCallback) this.host);
                ((ValueAnimator) this.owner).start();
                break;
            }
        }
    }

}
