/*
 * Wraps Bundle reads that take a class argument, zero-valued PackageManager flag objects, and
 * back-callback casting and registration. Every getter passes an expected class to the typed
 * Bundle getter: either a fixed key with Bitmap, Throwable or Bundle, or a key from the caller
 * with Parcelable, Serializable or Bitmap. The typed getters, the flag classes and the
 * back-invocation types exist only from API 33, so callers must check the SDK level before calling
 * any of these methods.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BundleUtils2 {

    public static Object getBitmapValue(Bundle bundle) {
        return bundle.getParcelable("bitmapValue", Bitmap.class);
    }

    public static Serializable getExceptionThrowable(Bundle bundle) {
        return bundle.getSerializable("exception", Throwable.class);
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        return bundle.getSerializable(key, Serializable.class);
    }

    public static Object getImage(Bundle bundle) {
        return bundle.getParcelable("image", Bitmap.class);
    }

    public static Object getParcelable(Bundle bundle, String key) {
        return bundle.getParcelable(key, Parcelable.class);
    }

    public static Object[] getAccessibleRootItems(Bundle bundle) {
        return bundle.getParcelableArray("accessibleRootItems", Bundle.class);
    }

    public static Object[] getParcelableArray(Bundle bundle, String key) {
        return bundle.getParcelableArray(key, Parcelable.class);
    }

    public static Serializable getExceptionValue(Bundle bundle) {
        return bundle.getSerializable("exception", Throwable.class);
    }

    public static Object getExportFileImage(Bundle bundle) {
        return bundle.getParcelable("exportFileImage", Bitmap.class);
    }

    public static Object getBitmap(Bundle bundle, String key) {
        return bundle.getParcelable(key, Bitmap.class);
    }

    public static ArrayList getParcelableArrayList(Bundle bundle, String key) {
        return bundle.getParcelableArrayList(key, Parcelable.class);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        // of(0) sets no flags, so the query uses its default behaviour.
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0);
    }

    public static OnBackInvokedCallback asBackInvokedCallback(Object wrapper) {
        // Throws ClassCastException if the object passed is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) wrapper;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallbackWrapper callback) {
        // PRIORITY_OVERLAY makes this callback receive back events before callbacks registered at
        // default priority.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static ArrayList getParcelableArrayListOfBundles(Bundle bundle, String key) {
        // Each element must be a Bundle, unlike getParcelableArrayList, which accepts any
        // Parcelable.
        return bundle.getParcelableArrayList(key, Bundle.class);
    }
}
