/*
 * Tracks one activity through application lifecycle callbacks: onActivityStarted marks it started,
 * and onActivityDestroyed marks it destroyed and drops the reference. After destruction, if it was
 * never seen starting, each pause or save-instance-state callback calls
 * RecreateHelper.queueOnStopIfNecessary with the stored token and hash code. Once that returns
 * true, stopQueued ends further tries.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated on API 26-27: once it is saved while still started, its
 * stop is queued by hand, since the platform would skip it.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    public Activity activity;
    /**
     * The hash code is kept because the activity field is nulled on destruction, while the pause
     * and save checks still pass it on.
     */
    public final int recreatingHashCode;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public LifecycleCallbacks(Activity activity) {
        this.activity = activity;
        this.recreatingHashCode = activity.hashCode();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            this.started = true;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (this.destroyed && !this.stopQueued && !this.started
                && RecreateHelper.queueOnStopIfNecessary(this.currentlyRecreatingToken, this.recreatingHashCode, activity)) {
            this.stopQueued = true;
            // The token is dropped once the stop is queued; stopQueued keeps both this path and
            // the save path from trying again.
            this.currentlyRecreatingToken = null;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (this.destroyed && !this.stopQueued && !this.started
                && RecreateHelper.queueOnStopIfNecessary(this.currentlyRecreatingToken, this.recreatingHashCode, activity)) {
            this.stopQueued = true;
            this.currentlyRecreatingToken = null;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            this.destroyed = true;
        }
    }
}
