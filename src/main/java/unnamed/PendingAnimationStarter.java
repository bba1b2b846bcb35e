/*
 * Starts one batch of pending item animations for a DefaultItemAnimator, chosen by type: 0 runs
 * moves, 1 runs changes and any other value runs additions. Each item's holder is added to the
 * owner's matching running list before its ViewPropertyAnimator starts with a listener that
 * receives the holder. The batch list is then emptied and removed from the owner's pending
 * batches.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

public final class PendingAnimationStarter implements Runnable {
    public final byte type;
    public final DefaultItemAnimator owner;
    public final ArrayList items;

    public PendingAnimationStarter(DefaultItemAnimator defaultItemAnimator, ArrayList arrayList, byte b) {
        this.type = b;
        this.owner = defaultItemAnimator;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        byte b = this.type;
        ArrayList arrayList = this.items;
        switch (b) {
            case 0: {
                // The size is read once, and the list is cleared only after every item has been
                // started.
                int size = arrayList.size();
                for (int index = 0; index < size; index++) {
                    MoveInfo moveInfo = (MoveInfo) arrayList.get(index);
                    DefaultItemAnimator defaultItemAnimator = this.owner;
                    final ViewHolder viewHolder = moveInfo.holder;
                    final int startOffset = moveInfo.startOffset;
                    int endOffset = moveInfo.endOffset;
                    int startPosition = moveInfo.startPosition;
                    int endPosition = moveInfo.endPosition;
                    defaultItemAnimator.getClass();
                    final View view = viewHolder.itemView;
                    // For example, startPosition 120 and startOffset 100 give deltaX 20, so the X
                    // translation animates to 0 and MoveAnimationListener receives 20; an axis
                    // with delta 0 is not animated.
                    int deltaX = startPosition - startOffset;
                    final int deltaY = endPosition - endOffset;
                    if (deltaX != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        view.animate().translationY(0.0f);
                    }
                    // View.animate() returns the same animator for a view, so the translations set
                    // above become part of this animation instead of starting on their own.
                    final ViewPropertyAnimator animate = view.animate();
                    defaultItemAnimator.moveAnimations.add(viewHolder);
                    animate.setDuration(defaultItemAnimator.moveDuration).setListener(new MoveAnimationListener(defaultItemAnimator, viewHolder, deltaX, view, deltaY, animate)).start();
                }
                // Removing the emptied list from movesList keeps the owner's pending batches free
                // of spent lists.
                arrayList.clear();
                this.owner.movesList.remove(arrayList);
                return;
            }
            case 1: {
                int size = arrayList.size();
                for (int index = 0; index < size; index++) {
                    ChangeInfo changeInfo = (ChangeInfo) arrayList.get(index);
                    ArrayList changeAnimations = this.owner.changeAnimations;
                    long changeDuration = this.owner.changeDuration;
                    ViewHolder viewHolder2 = changeInfo.oldHolder;
                    // Either holder may be null, and only views that are present are animated.
                    View view2 = viewHolder2 == null ? null : viewHolder2.itemView;
                    ViewHolder viewHolder3 = changeInfo.newHolder;
                    View view3 = viewHolder3 != null ? viewHolder3.itemView : null;
                    if (view2 != null) {
                        // The outgoing view slides by the target offset minus the source offset
                        // while fading to alpha 0; for example, fromX 0 and toX 40 move it 40 to
                        // the right.
                        ViewPropertyAnimator duration = view2.animate().setDuration(changeDuration);
                        changeAnimations.add(changeInfo.oldHolder);
                        duration.translationX(changeInfo.toX - changeInfo.fromX);
                        duration.translationY(changeInfo.toY - changeInfo.fromY);
                        duration.alpha(0.0f).setListener(new ChangeAnimationListener(this.owner, changeInfo, duration, view2, (byte) 0)).start();
                    }
                    if (view3 != null) {
                        // The incoming view returns to zero translation and full opacity over the
                        // same duration, so both views move in step.
                        final ViewPropertyAnimator animate2 = view3.animate();
                        changeAnimations.add(changeInfo.newHolder);
                        animate2.translationX(0.0f).translationY(0.0f).setDuration(changeDuration).alpha(1.0f).setListener(new ChangeAnimationListener(this.owner, changeInfo, animate2, view3, (byte) 1)).start();
                    }
                }
                arrayList.clear();
                this.owner.changesList.remove(arrayList);
                return;
            }
            default: {
                int size = arrayList.size();
                for (int index = 0; index < size; index++) {
                    ViewHolder viewHolder4 = (ViewHolder) arrayList.get(index);
                    DefaultItemAnimator defaultItemAnimator2 = this.owner;
                    defaultItemAnimator2.getClass();
                    final View view4 = viewHolder4.itemView;
                    final ViewPropertyAnimator animate3 = view4.animate();
                    defaultItemAnimator2.addAnimations.add(viewHolder4);
                    // Additions only fade in to alpha 1 over addDuration; their position is not
                    // animated here.
                    animate3.alpha(1.0f).setDuration(defaultItemAnimator2.addDuration).setListener(new AddAnimationListener(defaultItemAnimator2, viewHolder4, view4, animate3)).start();
                }
                arrayList.clear();
                this.owner.additionsList.remove(arrayList);
                return;
            }
        }
    }
}
