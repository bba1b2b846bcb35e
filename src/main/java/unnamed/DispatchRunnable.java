/*
 * Runs one of several deferred UI or I/O actions, chosen by the kind byte given at construction
 * and applied to the target object. Kinds 0 to 14 each select a fixed action: auto-scrolling a
 * list, settling a bottom sheet, peeking a drawer, fading or hiding a fast-scroll handle,
 * rebuilding a panel menu, publishing a result, and similar steps. Any other kind runs the default
 * action, which copies one zip entry into a ParcelFileDescriptor. Kind 0 reposts the same runnable
 * on each animation frame until its scroll stops.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import kpw.util.provider.ZipEntryProvider;
import kpw.util.view.FastScroller;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the action run() performs; it is fixed at construction, so one instance does the
     * same thing every time it runs.
     */
    public final byte kind;
    /**
     * Object the selected action works on; its runtime type must match what that case casts it to,
     * or run() throws ClassCastException. For the default case it is an Object array of arguments.
     */
    public final Object target;

    public DispatchRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object result;
        // Loop counter used by both the drawer child loop and the descriptor filter loop; only one
        // case runs per call, so the two never interfere.
        int i = 0;
        switch (this.kind) {
            case 0:
                // Auto-scroll step: runs once per animation frame while animating stays true,
                // scrolling the list by an amount that follows the ramp curve.
                ListAutoScroller scroller = (ListAutoScroller) this.target;
                ScrollHostView targetView = scroller.targetView;
                ScrollRamp ramp = scroller.ramp;
                if (scroller.animating) {
                    // After a restart, the ramp clock is reset to now and the stop time to -1, so
                    // the ramp-down check below cannot fire yet; stopValue is set to 0.5.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long startTime = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.lastTime = startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Stops once a requested stop's ramp-down period has fully passed, or when
                    // shouldAnimate returns false; the runnable is then not reposted, which ends
                    // the loop.
                    if (ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration
                            || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        // A pending cancel sends one synthetic ACTION_CANCEL (action 3) to the
                        // target view, ending its current touch sequence before the list moves
                        // under it.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // lastTime is zero only if the ramp was never started; the delta needs the
                        // time of a previous frame.
                        if (ramp.lastTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float interpolate = ramp.getValueAt(now);
                        long elapsed = now - ramp.lastTime;
                        ramp.lastTime = now;
                        // The ramp value v is shaped by 4v - 4v², which is 0 at v = 0 and v = 1
                        // and peaks at 1 when v = 0.5. Example: 16 ms elapsed, v = 0.5 and
                        // velocity 0.5 give (int)(16 × 1 × 0.5) = 8 pixels; the cast truncates
                        // toward zero.
                        int delta = (int) (elapsed * ((interpolate * 4.0f) + ((-4.0f * interpolate) * interpolate)) * ramp.velocity);
                        scroller.listView.scrollListBy(delta);
                        // Reposting this same runnable drives the next frame; without it the list
                        // would scroll only once.
                        targetView.postOnAnimation(this);
                    }
                }
                return;
            case 1:
                SheetStateHandler settleTask = (SheetStateHandler) this.target;
                // This is cleared first so that dispatchState can post this task again.
                settleTask.settlePending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleTask.sheet;
                ViewDragHelper dragHelper = settleTask.dragHelper;
                // While the drag helper is still settling, the task keeps going. Afterwards the
                // target state is applied only when the state is 2 (settling).
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settleTask.dispatchState(settleTask.state);
                    return;
                } else if (bottomSheetBehavior.getState() == 2) {
                    bottomSheetBehavior.setState(settleTask.state);
                    return;
                } else {
                    return;
                }
            case 2:
                // Forwards the dismissal of the host's dialog to its listener; a null
                // onDismissListener makes this throw NullPointerException.
                DialogHostFragment dialogHost = (DialogHostFragment) this.target;
                dialogHost.onDismissListener.onDismiss(dialogHost.dialog);
                return;
            case 3:
                // Edge peek: slides the drawer on the gravity side until only edgeSize pixels of
                // it show, closes the opposite drawer, and cancels the children's touches.
                EdgeDrawerRunnable drawerRunnable = (EdgeDrawerRunnable) this.target;
                DrawerLayout drawerLayout = drawerRunnable.drawer;
                int edgeSize = drawerRunnable.dragHelper.getEdgeSize();
                byte gravity = drawerRunnable.gravity;
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT; any gravity other than 3 is
                // handled as the right edge.
                boolean leftEdge = gravity == 3;
                View view;
                int left;
                if (leftEdge) {
                    view = drawerRunnable.findDrawer(3);
                    // Peek position as the drawer's left coordinate. Example: a 300 px left drawer
                    // with edge size 20 gives left = -300 + 20 = -280; a missing drawer gives 20,
                    // which is never used because of the null check below.
                    left = (view != null ? -view.getWidth() : 0) + edgeSize;
                } else {
                    view = drawerRunnable.findDrawer(5);
                    // For the right edge, the drawer's left side sits edgeSize inside the layout's
                    // right side, e.g. 1080 - 20 = 1060.
                    left = drawerLayout.getWidth() - edgeSize;
                }
                if (view != null) {
                    // Nothing happens if the drawer already shows at least up to the peek
                    // position, or if the drawer is locked.
                    if (((!leftEdge || view.getLeft() >= left) && (leftEdge || view.getLeft() <= left)) || drawerLayout.getDrawerLockMode(view) != 0) {
                        return;
                    }
                    // The slide is started through the drag helper; invalidate requests the redraw
                    // during which the layout continues the slide.
                    drawerRunnable.dragHelper.smoothSlideViewTo(view, left, view.getTop());
                    drawerLayout.invalidate();
                    // close the drawer on the opposite edge
                    View otherDrawer = drawerRunnable.findDrawer(gravity != 3 ? 3 : 5);
                    if (otherDrawer != null) {
                        drawerLayout.closeDrawer(otherDrawer, true);
                    }
                    // Children get the cancel event only once. cancelSent records that it was sent.
                    if (!drawerRunnable.cancelSent) {
                        long cancelTime = SystemClock.uptimeMillis();
                        MotionEvent drawerCancel = MotionEvent.obtain(cancelTime, cancelTime, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        while (i < childCount) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(drawerCancel);
                            i++;
                        }
                        drawerCancel.recycle();
                        drawerRunnable.cancelSent = true;
                        return;
                    }
                    return;
                }
                return;
            case 4:
                ((ScrollHostView) this.target).overlay = null;
                ((ScrollHostView) this.target).drawableStateChanged();
                return;
            case 5:
                // Starts a fade-out. In state 1 the running animator is cancelled first, state 2
                // fades without cancelling, and any other state leaves everything as is.
                FadeController fadeController = (FadeController) this.target;
                ValueAnimator valueAnimator = fadeController.animator;
                byte state = fadeController.state;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                fadeController.state = 3;
                // Animates from the current animated value down to 0 over 500 ms, so an
                // interrupted fade continues from where it stopped; state 3 marks the fade-out as
                // under way.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            case 6:
                FastScroller fastScroller = (FastScroller) this.target;
                // Hides the fast-scroll handle: a new AnimatorSet replaces the stored one, then
                // scale X, scale Y and alpha all run from 1 to 0 over 200 ms together.
                fastScroller.mHandleAnimator = new AnimatorSet();
                View pivotXView = fastScroller.mHandle;
                String handleProperty = "mHandle";
                // mHandle is read again before each use and must be non-null; throwUninitialized
                // reports the missing property by name, and the following throw null is reached
                // only if it returns.
                if (pivotXView == null) {
                    DocumentStorageUtils.throwUninitialized(handleProperty);
                    throw null;
                }
                // The pivot sits at the handle's right and bottom edges, so the shrink collapses
                // toward its bottom-right corner.
                pivotXView.setPivotX(pivotXView.getWidth());
                View pivotYView = fastScroller.mHandle;
                if (pivotYView == null) {
                    DocumentStorageUtils.throwUninitialized(handleProperty);
                    throw null;
                }
                pivotYView.setPivotY(pivotYView.getHeight());
                View scaleXView = fastScroller.mHandle;
                if (scaleXView == null) {
                    DocumentStorageUtils.throwUninitialized(handleProperty);
                    throw null;
                }
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(scaleXView, "scaleX", 1.0f, 0.0f).setDuration(200L);
                scaleXAnimator.getClass();
                View scaleYView = fastScroller.mHandle;
                if (scaleYView == null) {
                    DocumentStorageUtils.throwUninitialized(handleProperty);
                    throw null;
                }
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(scaleYView, "scaleY", 1.0f, 0.0f).setDuration(200L);
                scaleYAnimator.getClass();
                View alphaView = fastScroller.mHandle;
                if (alphaView == null) {
                    DocumentStorageUtils.throwUninitialized(handleProperty);
                    throw null;
                }
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(alphaView, "alpha", 1.0f, 0.0f).setDuration(200L);
                alphaAnimator.getClass();
                AnimatorSet animatorSet = fastScroller.mHandleAnimator;
                animatorSet.getClass();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                Animator animator = fastScroller.mHandleAnimator;
                animator.getClass();
                // The listener is added before start, so it is in place for every event of this
                // run.
                animator.addListener(new AnimatorListenerAdapter2(fastScroller, (byte) 4));
                AnimatorSet startSet = fastScroller.mHandleAnimator;
                startSet.getClass();
                startSet.start();
                return;
            case 7:
                DeferredTask deferredTask = (DeferredTask) this.target;
                // Runs only when there is pending work; a null pending makes this a no-op.
                if (deferredTask.pending != null) {
                    deferredTask.runPending();
                    return;
                }
                return;
            case 8:
                ((ControlHandle) this.target).setActive(true);
                return;
            case 9:
                RefreshTask refreshTask = (RefreshTask) this.target;
                // refreshing is cleared before finish, so finish already sees the task as not
                // refreshing.
                refreshTask.refreshing = false;
                refreshTask.finish();
                return;
            case 10:
                // Takes the stored result and swaps in NO_RESULT under the lock, so each stored
                // result is handed out at most once; deliver runs after the lock is released.
                synchronized (((ResultPublisher) this.target).lock) {
                    result = ((ResultPublisher) this.target).result;
                    ((ResultPublisher) this.target).result = ResultPublisher.NO_RESULT;
                }
                ((ResultPublisher) this.target).deliver(result);
                return;
            case 11:
                ((StaggeredGridLayoutManager) this.target).onScrollStateChanged(androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
                return;
            case 12:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 13:
                // Rebuilds the options panel menu (feature id 0) through the window callback.
                ActionBarWrapper actionBar = (ActionBarWrapper) this.target;
                Window.Callback callback = actionBar.windowCallback;
                Menu menu = actionBar.ensureMenu();
                androidx.appcompat.view.menu.MenuBuilder actionModeWrapper;
                if (menu instanceof androidx.appcompat.view.menu.MenuBuilder) {
                    actionModeWrapper = (androidx.appcompat.view.menu.MenuBuilder) menu;
                } else {
                    actionModeWrapper = null;
                }
                // Item-change dispatch is paused while the menu is rebuilt, so clearing and
                // re-adding items sends no updates item by item; the finally block resumes it even
                // if a callback throws.
                if (actionModeWrapper != null) {
                    actionModeWrapper.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If the callback declines to create or prepare the panel, the menu is left
                    // empty rather than partly filled.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (actionModeWrapper != null) {
                        actionModeWrapper.startDispatchingItemsChanged();
                    }
                }
            case 14:
                // abort() is the public way to end in the idle drag state (0).
                ((ViewDragHelper) this.target).abort();
                return;
            default:
                // Default action: copies one zip entry from an archive into a file descriptor.
                // copyOf pads a shorter argument array with nulls up to length 5, so a missing
                // fifth element gives a null CancellationSignal; elements 0 to 3 must be present,
                // or getClass throws NullPointerException.
                Object[] args = Arrays.copyOf((Object[]) this.target, 5);
                Object providerArg = args[0];
                providerArg.getClass();
                ZipEntryProvider zipEntryProvider = (ZipEntryProvider) providerArg;
                Object sourceArg = args[1];
                sourceArg.getClass();
                String sourcePath = (String) sourceArg;
                Object entryArg = args[2];
                entryArg.getClass();
                String entryPath = (String) entryArg;
                Object descriptorsArg = args[3];
                descriptorsArg.getClass();
                Object[] descriptorArgs = (Object[]) descriptorsArg;
                ArrayList arrayList = new ArrayList();
                int length = descriptorArgs.length;
                // Keeps only the ParcelFileDescriptor elements, in order; index 1 of the filtered
                // list is the descriptor written to and closed, so at least two are needed.
                while (i < length) {
                    Object candidate = descriptorArgs[i];
                    if (candidate instanceof ParcelFileDescriptor) {
                        arrayList.add(candidate);
                    }
                    i++;
                }
                CancellationSignal signal = (CancellationSignal) args[4];
                // Failure flag shared with openStream and copyStream; it starts false, and any
                // step may set it to true.
                BooleanHolder2 booleanHolder2 = new BooleanHolder2(Boolean.FALSE);
                EpubSource source = null;
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    Context context = zipEntryProvider.getContext();
                    context.getClass();
                    source = LockUtil.openSource(context, sourcePath);
                    input = source.openStream(context, entryPath, signal, booleanHolder2);
                    // Retries with the URL-decoded entry path when the raw one finds nothing; for
                    // example, my%20file.html is looked up as my file.html.
                    if (input == null) {
                        input = source.openStream(context, Uri.decode(entryPath), signal, booleanHolder2);
                    }
                    // An entry that is found under neither name counts as a failure.
                    if (input == null) {
                        booleanHolder2.value = Boolean.TRUE;
                    } else {
                        output = new FileOutputStream(((ParcelFileDescriptor) arrayList.get(1)).getFileDescriptor());
                        AndroidUtils.copyStream(input, output, signal, booleanHolder2, 4);
                    }
                } catch (Throwable th) {
                    booleanHolder2.value = Boolean.TRUE;
                    Log.w("ZipEntryProvider", "==> " + LogTag.Messages2.format("OPEN_ZIP_ENTRY_EXCEPTION", entryPath, sourcePath, th.toString()));
                } finally {
                    AndroidUtils.closeSilently(input);
                    AndroidUtils.closeSilently(output);
                    Object failed = booleanHolder2.value;
                    failed.getClass();
                    // On failure the descriptor is closed with an error, so the reading side sees
                    // an error instead of a normal end of data; otherwise it is closed normally.
                    // Exceptions from either close are ignored, so the source is still closed.
                    if ((Boolean) failed) {
                        ParcelFileDescriptor errorDescriptor = (ParcelFileDescriptor) arrayList.get(1);
                        if (errorDescriptor != null) {
                            try {
                                errorDescriptor.closeWithError("IO Error");
                            } catch (Throwable ignored) {
                                // ignored
                            }
                        }
                    } else {
                        ParcelFileDescriptor okDescriptor = (ParcelFileDescriptor) arrayList.get(1);
                        if (okDescriptor != null) {
                            try {
                                okDescriptor.close();
                            } catch (Throwable ignored) {
                                // ignored
                            }
                        }
                    }
                    // The archive source is closed last, after every stream read from it.
                    AndroidUtils.closeSilently(source);
                }
                return;
        }
    }
}
