/*
 * Runnable posted for a BaseRecyclerView that does one of two jobs, chosen by the action byte.
 * Action 0 consumes pending adapter updates once layout has completed. It calls requestLayout
 * instead when the view is not attached, or only sets layoutDeferred when layout is suppressed.
 * Any other action starts the DefaultItemAnimator's queued removals, moves, changes and additions
 * in stages, then clears animatorRunnerPosted. In that sequence removals fade at once, moves and
 * changes wait for the removals, and additions wait for the longest of those.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class ItemAnimatorRunnable implements Runnable {
    public final byte action;
    public final BaseRecyclerView itemHostView;

    public ItemAnimatorRunnable(BaseRecyclerView recyclerView, byte b) {
        this.action = b;
        this.itemHostView = recyclerView;
    }

    @Override
    public final void run() {
        byte b = this.action;
        BaseRecyclerView recyclerView = this.itemHostView;
        switch (b) {
            case 0: {
                // Nothing happens before the first completed layout, or while a layout request is
                // already outstanding.
                if (!recyclerView.layoutComplete || recyclerView.isLayoutRequested()) break;
                if (!recyclerView.attached) {
                    recyclerView.requestLayout();
                    break;
                }
                if (recyclerView.layoutSuppressed) {
                    recyclerView.layoutDeferred = true;
                    break;
                }
                recyclerView.consumePendingUpdates();
                break;
            }
            default:
                RecyclerItemAnimator itemAnimator = recyclerView.itemAnimator;
                if (itemAnimator != null) {
                    // The cast requires the animator to be a DefaultItemAnimator; any other type
                    // throws ClassCastException here.
                    DefaultItemAnimator animator = (DefaultItemAnimator) itemAnimator;
                    long j = animator.removeDuration;
                    ArrayList pendingRemoval = animator.pendingRemovals;
                    // Each flag is true when its queue is empty, so juststarted means "no removals
                    // pending".
                    boolean juststarted = pendingRemoval.isEmpty();
                    ArrayList pendingMove = animator.pendingMoves;
                    boolean movesStart = pendingMove.isEmpty();
                    ArrayList pendingAnimation0 = animator.pendingChanges;
                    boolean changesStart = pendingAnimation0.isEmpty();
                    ArrayList pendingAnimation = animator.pendingAdditions;
                    boolean addsStart = pendingAnimation.isEmpty();
                    // The staged start runs only if at least one of the four queues holds work.
                    if (!juststarted || !movesStart || !addsStart || !changesStart) {
                        Iterator iterator = pendingRemoval.iterator();
                        while (iterator.hasNext()) {
                            ViewHolder holder = (ViewHolder) iterator.next();
                            View view = holder.itemView;
                            ViewPropertyAnimator viewAnimator = view.animate();
                            // The holder is recorded as animating before its fade starts, then
                            // faded to alpha 0 over removeDuration.
                            animator.removeAnimations.add(holder);
                            viewAnimator.setDuration(j).alpha(0.0f).setListener(new AddAnimatorListener(animator, holder, viewAnimator, view)).start();
                        }
                        // The queue is cleared only after the loop, since clearing it while
                        // iterating would fail.
                        pendingRemoval.clear();
                        if (!movesStart) {
                            // Moves are copied into their own batch so the pending list can be
                            // cleared and refilled while this batch waits.
                            ArrayList moves = new ArrayList();
                            moves.addAll(pendingMove);
                            animator.movesList.add(moves);
                            pendingMove.clear();
                            PendingAnimationStarter itemAnimationStarter = new PendingAnimationStarter(animator, moves, (byte) 0);
                            // Moves wait out the removal fade only when there were removals, for
                            // example 120 ms when removeDuration is 120; otherwise they start now.
                            if (!juststarted) {
                                // Any view in the batch will do as the posting target; the first
                                // entry is used.
                                View v = ((ScrollRange) moves.get(0)).holder.itemView;
                                WeakHashMap animatorMap = ViewHelper.animatorMap;
                                v.postOnAnimationDelayed(itemAnimationStarter, j);
                            } else {
                                itemAnimationStarter.run();
                            }
                        }
                        if (!changesStart) {
                            ArrayList changes = new ArrayList();
                            changes.addAll(pendingAnimation0);
                            animator.changesList.add(changes);
                            pendingAnimation0.clear();
                            PendingAnimationStarter itemAnimationStarter = new PendingAnimationStarter(animator, changes, (byte) 1);
                            // Changes use the same rule as moves: they are delayed by
                            // removeDuration only when removals ran.
                            if (!juststarted) {
                                View view = ((ChangeInfo) changes.get(0)).holder.itemView;
                                WeakHashMap animatorMap = ViewHelper.animatorMap;
                                view.postOnAnimationDelayed(itemAnimationStarter, j);
                            } else {
                                itemAnimationStarter.run();
                            }
                        }
                        if (!addsStart) {
                            ArrayList additions = new ArrayList();
                            additions.addAll(pendingAnimation);
                            animator.additionsList.add(additions);
                            pendingAnimation.clear();
                            PendingAnimationStarter itemAnimationStarter = new PendingAnimationStarter(animator, additions, (byte) 2);
                            // Additions start immediately only when nothing else is animating
                            // ahead of them.
                            if (juststarted && movesStart && changesStart) {
                                itemAnimationStarter.run();
                            } else {
                                long removeDelay = juststarted ? 0L : j;
                                // With removals present, removeDuration 120, moveDuration 250,
                                // pending moves and no changes, the delay is max(250, 0) + 120 =
                                // 370 ms.
                                long totalDelay = Math.max(!movesStart ? animator.moveDuration : 0L, !changesStart ? animator.changeDuration : 0L) + removeDelay;
                                View view = ((ViewHolder) additions.get(0)).itemView;
                                WeakHashMap animatorMap = ViewHelper.animatorMap;
                                view.postOnAnimationDelayed(itemAnimationStarter, totalDelay);
                            }
                        }
                    }
                }
                // This is reached whether or not anything was started, including when the animator
                // is null.
                recyclerView.animatorRunnerPosted = false;
        }
    }

}
