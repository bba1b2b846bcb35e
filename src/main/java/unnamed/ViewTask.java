/*
 * Packs many small UI and loading jobs into one Runnable, picked by a type byte and applied to a
 * single target object, so the same class can be posted to handlers, executors or the
 * Choreographer. There are nineteen numbered cases plus a default. Case 0 recreates an activity,
 * using a reflective relaunch on older API levels and falling back to a plain recreate. Case 1 is
 * a frame step: it advances each active spring animation, ends the finished ones, compacts the
 * list and posts the next frame while animations remain. Case 11 fetches a font, builds emoji
 * metadata and reports the result to a callback read under a lock. Most other cases make one or
 * two calls on their target, with null checks where a field may be unset.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;

import androidx.collection.SimpleArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import kpw.ebook.activity.AppExtensionViewHolder;
import kpw.ebook.activity.AppFiles;
import kpw.ebook.activity.EPubReader;
import kpw.ebook.activity.ExportFilesFragment;
import kpw.ebook.activity.FontFileViewHolder;
import kpw.ebook.service.EBookService;

public final class ViewTask implements Runnable {
    public final byte type;
    public final Object object;

    public ViewTask(Object object, byte type) {
        this.type = type;
        this.object = object;
    }

    @Override
    public final void run() {
        byte b = this.type;
        Object obj2 = this.object;
        switch (b) {
            case 0: {
                Activity activity = (Activity) obj2;
                // An activity that is already finishing is left alone.
                boolean safeFinishing = activity.isFinishing();
                if (!safeFinishing) {
                    Handler handler = RecreateHelper.handler;
                    Method relaunchMethod = RecreateHelper.relaunchMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // A plain recreate runs on API 28 and above, on 26 or 27 when no relaunch
                    // method was found, or when neither stop method was found. Only the remaining
                    // cases try the reflective path; for example, API 25 with a stop method
                    // present registers callbacks and then calls recreate.
                    if (sdkInt >= 28 || ((sdkInt == 26 || sdkInt == 27) && relaunchMethod == null) || (RecreateHelper.stopMethod == null && RecreateHelper.legacyStopMethod == null)) {
                        activity.recreate();
                        return;
                    }
                    boolean recreated = false;
                    try {
                        // Both the token and the record must be found. If either lookup returns
                        // null, recreated stays false and the plain recreate below runs.
                        Object key = RecreateHelper.tokenMap.get(activity);
                        if (key != null) {
                            Object record = RecreateHelper.recordMap.get(activity);
                            if (record != null) {
                                Application application = activity.getApplication();
                                LifecycleCallbacks callbacks = new LifecycleCallbacks(activity);
                                // The callbacks are registered before the relaunch so they see it.
                                // The same cleanup RecreateStep is posted on success and before
                                // every rethrow, so registration never outlives the attempt.
                                application.registerActivityLifecycleCallbacks(callbacks);
                                handler.post(new RecreateStep(callbacks, key, (byte) 1));
                                if (sdkInt == 26 || sdkInt == 27) {
                                    try {
                                        // On API 26 and 27 the relaunch is invoked reflectively on
                                        // the record, with the token and the remaining arguments
                                        // fixed to null, 0 or false.
                                        relaunchMethod.invoke(record, key, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } catch (Throwable e) {
                                        handler.post(new RecreateStep(application, callbacks, (byte) 2));
                                        throw e;
                                    }
                                } else {
                                    try {
                                        activity.recreate();
                                    } catch (Throwable e) {
                                        handler.post(new RecreateStep(application, callbacks, (byte) 2));
                                        throw e;
                                    }
                                }
                                handler.post(new RecreateStep(application, callbacks, (byte) 2));
                                // Set only after the relaunch or recreate returned and cleanup was
                                // posted. Any throw inside the try skips it and leads to the
                                // fallback recreate.
                                recreated = true;
                            }
                        }
                    } catch (Throwable e) {
                        // falls back to a plain recreate below
                    }
                    if (!recreated) {
                        activity.recreate();
                    }
                }

                return;
            }
            case 1: {
                AnimationFrameHandler handler = (AnimationFrameHandler) obj2;
                FrameCallbackUtil utilHolder = handler.frameHolder;
                AnimationFrameHandler afHandler = (AnimationFrameHandler) utilHolder.handler;
                // The clock is read twice: startTime stamps each animation's frame, and timeToPop
                // is compared with the delay entries in the cache.
                long startTime = SystemClock.uptimeMillis();
                ArrayList objects = afHandler.activeList;
                long timeToPop = SystemClock.uptimeMillis();
                // Loops by index over the live list. Finished animations are set to null rather
                // than removed during the loop, so the indexes stay valid, and the list is
                // compacted afterwards.
                for (int index1 = 0; index1 < objects.size(); ++index1) {
                    PhysicsAnimation animation = (PhysicsAnimation) objects.get(index1);
                    if (animation != null) {
                        SimpleArrayMap constructorCache = afHandler.cache;
                        Object callbackToRemove = constructorCache.get(animation);
                        Long value = (Long) callbackToRemove;
                        // A cache entry acts as a delay. An animation whose stored time is not yet
                        // before timeToPop is skipped this frame; once the time has passed, the
                        // entry is dropped and the animation steps.
                        if (value != null) {
                            long callbackTime = ((Number) callbackToRemove).longValue();
                            if (callbackTime < timeToPop) {
                                constructorCache.remove(animation);
                            } else continue;
                        }

                        long lastUpdateTime = animation.lastFrameTime;
                        // A lastFrameTime of 0 marks a first frame: only the time is recorded and
                        // the current value redrawn, with no spring step.
                        boolean firstRun = (lastUpdateTime == 0L);
                        boolean isComplete2 = false;
                        if (firstRun) {
                            animation.lastFrameTime = startTime;
                            animation.doAnimationFrame((float) animation.endValue);
                        } else {
                            animation.lastFrameTime = startTime;
                            long deltaTime = startTime - lastUpdateTime;
                            AnimationFrameHandler handlerTL = AnimationFrameHandler.getInstance();
                            float frameScale = handlerTL.frameScale;
                            long scaledDelta = 0L;
                            // A frameScale of 0 turns the step into Integer.MAX_VALUE ms.
                            // Otherwise the delta is divided by the scale, so 16 ms at scale 0.5
                            // becomes 32 ms.
                            if (frameScale == 0.0F) {
                                scaledDelta = Integer.MAX_VALUE;
                            } else {
                                double downDelta = deltaTime / frameScale;
                                scaledDelta = (long) downDelta;
                            }

                            // When mStartValueIsSet (the end request) is set, the animation jumps
                            // straight to the spring's final position, applying any pending
                            // startValue first, and completes this frame.
                            if (animation.mStartValueIsSet) {
                                float startValue = animation.startValue;
                                // Float.MAX_VALUE in startValue means no new target is pending.
                                if (startValue != Float.MAX_VALUE) {
                                    ShapeAppearanceModel2 spring = animation.springForce;
                                    spring.finalPosition = startValue;
                                    animation.startValue = Float.MAX_VALUE;
                                }

                                ShapeAppearanceModel2 springForce = animation.springForce;
                                double finalPosition2 = springForce.finalPosition;
                                animation.endValue = (float) finalPosition2;
                                animation.value = 0.0F;
                                animation.mStartValueIsSet = false;
                                isComplete2 = true;
                            } else {
                                float startValue = animation.startValue;
                                if (startValue != Float.MAX_VALUE) {
                                    // advance half the frame towards the old target, then half towards the new one
                                    ShapeAppearanceModel2 spring = animation.springForce;
                                    float finalPosition = animation.endValue;
                                    float velocity = animation.value;
                                    // Integer division splits the frame, so a scaledDelta of 33
                                    // advances 16 ms toward each target and drops 1 ms.
                                    long duration0 = scaledDelta / 2L;
                                    SpringState state = spring.advance(finalPosition, velocity, duration0);
                                    ShapeAppearanceModel2 spring2 = animation.springForce;
                                    spring2.finalPosition = animation.startValue;
                                    animation.startValue = Float.MAX_VALUE;
                                    finalPosition = state.position;
                                    velocity = state.velocity;
                                    state = spring2.advance(finalPosition, velocity, duration0);
                                    animation.endValue = state.position;
                                    animation.value = state.velocity;
                                } else {
                                    ShapeAppearanceModel2 spring2 = animation.springForce;
                                    float finalPosition = animation.endValue;
                                    float finalVelocity = animation.value;
                                    SpringState state = spring2.advance(finalPosition, finalVelocity, scaledDelta);
                                    animation.endValue = state.position;
                                    animation.value = state.velocity;
                                }

                                // Clamps the stepped value into [minValue, maxValue] before the
                                // completion test.
                                float clampedValue = Math.max(animation.endValue, animation.minValue);
                                animation.endValue = clampedValue;
                                animation.endValue = Math.min(animation.endValue, animation.maxValue);
                                ShapeAppearanceModel2 spring = animation.springForce;
                                spring.getClass();
                                float velocity = animation.value;
                                // Speed is compared with valueThreshold and the distance to
                                // finalPosition with velocityThreshold, both strictly. Only when
                                // both hold does the value snap to the target with zero velocity.
                                boolean withinThreshold = Math.abs(velocity) < spring.valueThreshold;
                                float endValue2 = animation.endValue;
                                float diff = endValue2 - (float) spring.finalPosition;
                                boolean nearTarget = Math.abs(diff) < spring.velocityThreshold;
                                isComplete2 = withinThreshold && nearTarget;
                                if (isComplete2) {
                                    ShapeAppearanceModel2 spring2 = animation.springForce;
                                    float target = (float) spring2.finalPosition;
                                    animation.endValue = target;
                                    animation.value = 0.0F;
                                }
                            }

                            // Clamped again, which also covers the end-request branch and the
                            // snapped value. With min 0 and max 100, an endValue of 105 becomes
                            // 100 before the frame is drawn.
                            float endValue3 = animation.endValue;
                            float min = Math.min(endValue3, animation.maxValue);
                            animation.endValue = min;
                            endValue3 = animation.endValue;
                            min = Math.max(endValue3, animation.minValue);
                            animation.endValue = min;
                            endValue3 = animation.endValue;
                            animation.doAnimationFrame(endValue3);
                            if (isComplete2) {
                                ArrayList startListeners = animation.startListeners;
                                // A finished animation leaves the cache and its list slot is
                                // nulled with needsCleanup set. Its lastFrameTime is reset to 0,
                                // so a later restart is treated as a first frame.
                                animation.valueSet = false;
                                AnimationFrameHandler instance = AnimationFrameHandler.getInstance();
                                SimpleArrayMap cache = instance.cache;
                                cache.remove(animation);
                                ArrayList activeListToRemove = instance.activeList;
                                int endTimeList = activeListToRemove.indexOf(animation);
                                if (endTimeList >= 0) {
                                    activeListToRemove.set(endTimeList, null);
                                    instance.needsCleanup = true;
                                }

                                animation.lastFrameTime = 0L;
                                animation.running = false;

                                // Listeners are called in order and null slots are skipped. The
                                // null slots are then removed walking backwards, so removals do
                                // not shift indexes that are still to be checked.
                                for (int index3 = 0; index3 < startListeners.size(); ++index3) {
                                    if (startListeners.get(index3) != null) {
                                        AnimationListener listener = (AnimationListener) startListeners.get(index3);
                                        float finalValue = animation.endValue;
                                        listener.onAnimationEnd(animation, false, finalValue, animation.value);
                                    }
                                }

                                for (int sizeSub = startListeners.size() - 1; sizeSub >= 0; --sizeSub) {
                                    if (startListeners.get(sizeSub) == null) {
                                        startListeners.remove(sizeSub);
                                    }
                                }
                            }
                        }
                    }
                }

                if (afHandler.needsCleanup) {
                    // Walks backwards so that removing a null does not skip the element that
                    // slides into its slot.
                    for (int sizeSubete = objects.size() - 1; sizeSubete >= 0; --sizeSubete) {
                        if (objects.get(sizeSubete) == null) {
                            objects.remove(sizeSubete);
                        }
                    }

                    int size4 = objects.size();
                    int sdkInt = Build.VERSION.SDK_INT;
                    // On API 33 and above, once no animations remain, the duration-scale listener
                    // is unregistered and its reference cleared.
                    if (size4 == 0 && sdkInt >= 33) {
                        AnimationCallbackHolder callbacksHost = afHandler.durationHolder;
                        Object callback = callbacksHost.callback;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) callback);
                        callbacksHost.callback = null;
                    }

                    afHandler.needsCleanup = false;
                }

                int size4 = objects.size();
                // The next frame callback is posted only while animations remain, so the per-frame
                // loop stops once the list is empty.
                if (size4 > 0) {
                    AnimationCallbackHolder callbacksHost = afHandler.choreographerHolder;
                    Choreographer choreographer = (Choreographer) callbacksHost.callback;
                    ViewTask frameCallback = afHandler.frameCallback;
                    choreographer.postFrameCallback(new AnimationFrameCallback(frameCallback));
                }
                return;
            }
            case 2: {
                AppExtensionViewHolder holder = (AppExtensionViewHolder) obj2;
                holder.toggleView.toggle();
                return;
            }
            case 3: {
                AppFiles appFiles = (AppFiles) obj2;
                appFiles.onToolbarsCreated();
                return;
            }
            case 4: {
                FontFileViewHolder viewHolder = (FontFileViewHolder) obj2;
                viewHolder.toggleView.toggle();
                return;
            }
            case 5: {
                ToolbarActivity toolbarActivity = (ToolbarActivity) obj2;
                toolbarActivity.onToolbarsCreated();
                return;
            }
            case 6: {
                PageLoader pageLoader = (PageLoader) obj2;
                ArrayList histFiles = pageLoader.queued;
                PageController controller = pageLoader.bridge;
                EPubReader reader = controller.reader;
                // A null service means it is not connected yet. In that case, the handler's bound
                // flag decides whether loading counts as requested.
                EBookService serviceGetter = (EBookService) reader.getServiceHandler().getService(0);
                boolean dataReady = true;
                boolean issueRequest = false;
                if (serviceGetter != null) {
                    if (!histFiles.isEmpty()) {
                        String fragmentId = pageLoader.fragment;
                        fragmentId.getClass();
                        String[] array = (String[]) histFiles.toArray(new String[0]);
                        String bookPath = reader.bookFilePath;
                        bookPath.getClass();
                        // Results arrive through ReaderLoadCallback, so dataReady is cleared here
                        // and loading resumes as still waiting for data.
                        serviceGetter.queryBooks(fragmentId, array, bookPath, reader.cancellationSignal, new ReaderLoadCallback(controller, pageLoader, (byte) 1));
                        dataReady = false;
                    }

                    issueRequest = true;
                } else if (reader.getServiceHandler().bound) {
                    issueRequest = true;
                }

                // For example, a service with an empty queue gives (false, false, false), a
                // non-empty queue gives (false, true, false), and no service with an unbound
                // handler gives (true, false, false).
                pageLoader.resumeLoading(!issueRequest, !dataReady, false);
                return;
            }
            case 7: {
                CarouselLayoutManager layoutManager2 = (CarouselLayoutManager) obj2;
                layoutManager2.setCarouselAlignment(layoutManager2.getCarouselAlignment());
                return;
            }
            case 8: {
                DeferredRunnable runnable = (DeferredRunnable) obj2;
                Runnable task = runnable.task;
                // Runs the deferred task at most once, since it is cleared after running. If the
                // task throws, the field is not cleared.
                if (task != null) {
                    task.run();
                    runnable.task = null;
                }
                return;
            }
            case 9:
                AppComponent.release((AppComponent) obj2);
                return;
            case 10: {
                ExportFilesFragment filesFragment = (ExportFilesFragment) obj2;
                NestedScrollView scrollView = filesFragment.mScrollView;
                // A null view goes to throwUninitialized with the field name before any scroll is
                // attempted.
                if (scrollView == null) {
                    DocumentStorageUtils.throwUninitialized("mScrollView");
                }

                scrollView.scrollTo(0, 0);
                return;
            }
            case 11: {
                FontRequestLoader loader = (FontRequestLoader) obj2;
                // Checked under the lock: with no callback registered, nothing is fetched at all.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }

                Throwable error;
                try {
                    FontFile font = loader.fetchFonts();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                            // only waits for the current holder of the lock
                        }
                    }

                    // Any non-zero code, including 2 after the lock wait, is thrown and handled by
                    // the failure path below.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }

                    Result metadata;
                    try {
                        // Each nested trace section ends in its own finally, so the sections stay
                        // balanced when an exception leaves the block.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontFile[] fonts = {font};
                        Trace.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceHelper.impl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = BundleUtils.openBuffer(loader.context, font.path);
                        // Both the mapped buffer and the typeface must be non-null, or the load
                        // fails.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new Result(typeface, ColorUtils2.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }

                    // The callback is read again under the lock, because it may have changed
                    // during loading. If it is null, the metadata is dropped and only finish runs.
                    synchronized (loader.lock) {
                        CornerCalculator callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    // finish is called on the success path here and on the failure path below.
                    loader.finish();
                    return;
                } catch (Throwable e) {
                    error = e;
                }

                // The error is delivered under the lock to whichever callback is current at that
                // moment.
                synchronized (loader.lock) {
                    CornerCalculator callback = loader.callback;
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                }
                loader.finish();
                return;
            }
            case 12: {
                PendingItems pendingItems = (PendingItems) obj2;
                Iterator pendingIterator = pendingItems.items.iterator();
                // An empty collection returns quietly. Any remaining item makes this throw the
                // exception built from the iterator.
                if (pendingIterator.hasNext()) {
                    throw StringUtils2.toRuntimeException(pendingIterator);
                }
                return;
            }
            case 13: {
                LicenseDialog licenseDialog = (LicenseDialog) obj2;
                View mLicenseView = licenseDialog.licenseView;
                if (mLicenseView == null) {
                    DocumentStorageUtils.throwUninitialized("mLicenseView");
                }

                mLicenseView.scrollTo(0, 0);
                return;
            }
            case 14: {
                ViewLoader viewLoader = (ViewLoader) obj2;
                // A null loader is tolerated and nothing happens.
                if (viewLoader != null) {
                    viewLoader.setSource(null);
                }
                return;
            }
            case 15: {
                ButtonRefresher buttonRefresher = (ButtonRefresher) obj2;
                buttonRefresher.refresh();
                return;
            }
            case 16: {
                KeyUtils keyUtils = (KeyUtils) obj2;
                BackCallbackRegistrar registrar = (BackCallbackRegistrar) keyUtils.registrar;
                // Registration is skipped while no registrar is set. Otherwise the navigation and
                // drawer views are passed with true.
                if (registrar != null) {
                    registrar.register((BackDispatch) keyUtils.navigationView, (View) keyUtils.drawerView, true);
                }
                return;
            }
            case 17: {
                AppLifecycleOwner appLifecycleOwner = (AppLifecycleOwner) obj2;
                EmojiCallback lifecycleRegistry = appLifecycleOwner.lifecycleRegistry;
                // With no resumes, ON_PAUSE is sent and firstLaunch set. Then, with no starts,
                // ON_STOP follows, so pause always comes before stop when both fire in one run.
                if (appLifecycleOwner.resumeCount == 0) {
                    appLifecycleOwner.firstLaunch = true;
                    lifecycleRegistry.handleEvent(LifecycleEvent.ON_PAUSE);
                }

                if (appLifecycleOwner.startCount == 0 && appLifecycleOwner.firstLaunch) {
                    lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
                    appLifecycleOwner.paused = true;
                }
                return;
            }
            case 18: {
                SearchDialog searchDialog = (SearchDialog) obj2;
                // ready is set and the controls enabled even when no reader is attached. With a
                // reader, the search text must be non-null, or the getClass check throws.
                searchDialog.ready = true;
                searchDialog.setControlsEnabled(true);
                EPubReader reader = searchDialog.reader;
                if (reader != null) {
                    String query = searchDialog.searchText;
                    query.getClass();
                    reader.searchInChapter(searchDialog.startIndex, query);
                }
                return;
            }
            default: {
                SheetStateHandler handler = (SheetStateHandler) obj2;
                // Cleared first, so a new settle step can be posted again.
                handler.settlePending = false;
                SideSheetBehavior sheetView = (SideSheetBehavior) handler.sheet;
                ViewDragHelper dragHelper = handler.dragHelper;
                // While the drag helper is still settling, the current target state is dispatched
                // again. Once it stops, a sheet still reporting state 2 is set to that target
                // state.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    handler.dispatchState(handler.state);
                } else if (sheetView.getState() == 2) {
                    sheetView.setState(handler.state);
                }
                return;
            }
        }
    }
}
