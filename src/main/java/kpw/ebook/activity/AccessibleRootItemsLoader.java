/*
 * Handles the asynchronous result of an accessible-root-items request made for the permissions
 * fragment. The constructor takes a request id and handler from the host activity's service
 * handler. onUpdate unpacks the item bundles from the result and hands them to the
 * RootFolderBuilder. Failures go to the host activity's load-error display unless the service
 * handler has been destroyed.
 */
package kpw.ebook.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.BundleUtils2;
import unnamed.ResultCallback2;
import unnamed.RootFolderBuilder;

/**
 * Delivers accessible root item bundles to a RootFolderBuilder. Nothing is delivered if the bundle
 * is null or the dialog is no longer enabled.
 */
public final class AccessibleRootItemsLoader extends ResultCallback2 {
    public final ELibrarySettings.PermissionsFragment owner3;
    public final RootFolderBuilder rootSink;

    public AccessibleRootItemsLoader(ELibrarySettings.PermissionsFragment _owner, RootFolderBuilder _rootSink) {
        // The request id and the handler both come from the same host service handler. The
        // fragment must therefore be attached to an ELibrarySettings host when this is
        // constructed.
        super(((ELibrarySettings) _owner.getHostActivity()).getServiceHandler().requestId(0),
                (Handler) ((ELibrarySettings) _owner.getHostActivity()).getServiceHandler().handler);
        owner3 = _owner;
        rootSink = _rootSink;
    }

    @Override
    public final void onUpdate(Bundle b) {
        ELibrarySettings callbackLink = (ELibrarySettings) owner3.getHostActivity();
        callbackLink.getClass();
        // The destroyed flag is checked first, so results that arrive after the host service
        // handler is torn down are dropped.
        if (!callbackLink.getServiceHandler().destroyed && b != null) {
            // Get list of item bundles
            Bundle[] items = null;
            RootFolderBuilder sink = rootSink;
            if (sink.enabled) {
                // On API 33 and above, the helper reads the array. Below that, each element of the
                // parcelable array is cast to Bundle and copied into a new array, which yields a
                // genuine Bundle[] whatever the runtime array type is.
                if (Build.VERSION.SDK_INT >= 33)
                    items = (Bundle[]) BundleUtils2.getAccessibleRootItems(b);
                else {
                    Parcelable[] ql = b.getParcelableArray("accessibleRootItems");
                    if (ql != null) {
                        ArrayList<Bundle> ls = new ArrayList<>(ql.length);
                        for (Parcelable item : ql) {
                            // A null element throws NullPointerException here instead of passing a
                            // null Bundle on.
                            item.getClass();
                            ls.add((Bundle) item);
                        }
                        items = ls.toArray(new Bundle[0]);
                    }
                }

                // Show result
                sink.accept(items, true);
            }
        }
    }

    @Override
    public final void onError(Throwable err) {
        ELibrarySettings callbackLink = (ELibrarySettings) owner3.getHostActivity();
        callbackLink.getClass();
        // Only the destroyed flag suppresses errors; unlike onUpdate, the sink's enabled state is
        // not consulted.
        if (!callbackLink.getServiceHandler().destroyed)
            callbackLink.showLoadError(R.string.kpw_util_activity_message_loadError, err);
    }
}
