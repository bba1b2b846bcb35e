package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.webkit.MimeTypeMap;
import androidx.appcompat.content.res.AppCompatResources;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import kotlinx.coroutines.internal.Symbol;
import kpw.util.view.SettingsRowView;

/**
 * Static helpers for bundles and parcelables, snackbars, small lists, resources, MIME types,
 * bitmaps and database calls; also the base of the window insets controllers, whose light-bar
 * methods do nothing here.
 */
public abstract class BundleUtils {

    /** Marker for a continuation state that has not been set. */
    public static final Symbol UNDEFINED = new Symbol("UNDEFINED");

    /**
     * Network capabilities a request carries by default: NOT_RESTRICTED, TRUSTED and NOT_VPN.
     */
    public static final int[] defaultCapabilities = {13, 14, 15};

    /** Turns the status bar icons dark (true) or light (false); no-op in this base. */
    public void setLightStatusBar(boolean light) {
    }

    /** Turns the navigation bar icons dark (true) or light (false); no-op in this base. */
    public void setLightNavigationBar(boolean light) {
    }

    /** Same as setLightStatusBar. */
    public void setStatusBarAppearance(boolean light) {
        setLightStatusBar(light);
    }

    /** Same as setLightNavigationBar. */
    public void setNavigationBarAppearance(boolean light) {
        setLightNavigationBar(light);
    }

    // ---- bundles and parcelables ----

    /** The parcelable array under key, or null. */
    public static Parcelable[] getParcelableArray(Bundle bundle, String key) {
        return bundle.getParcelableArray(key);
    }

    /** Same as getParcelableArray(bundle, key). */
    public static Parcelable[] getParcelableArray(String key, Bundle bundle) {
        return bundle.getParcelableArray(key);
    }

    /** Same as getParcelableArray. */
    public static Parcelable[] getParcelables(Bundle bundle, String key) {
        return bundle.getParcelableArray(key);
    }

    /** The parcelable under key, or null. */
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        return (T) bundle.getParcelable(key);
    }

    /** Same as getParcelable(bundle, key). */
    public static <T extends Parcelable> T getParcelable(String key, Bundle bundle) {
        return (T) bundle.getParcelable(key);
    }

    /** Same as getParcelable. */
    public static <T extends Parcelable> T getParcelableCompat(Bundle bundle, String key) {
        return (T) bundle.getParcelable(key);
    }

    /** The parcelable list under key, or null. */
    public static <T> ArrayList<T> getParcelableList(Bundle bundle, String key) {
        return (ArrayList<T>) (ArrayList) bundle.getParcelableArrayList(key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> getParcelableArrayList(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> getBundleList(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> getList(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> getArrayList(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> getCollection(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> readArrayList(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> readParcelableList(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** Same as getParcelableList. */
    public static <T> ArrayList<T> readBundleList(Bundle bundle, String key) {
        return getParcelableList(bundle, key);
    }

    /** The bundle under key, or null. */
    public static Bundle getBundle(Bundle bundle, String key) {
        return bundle.getBundle(key);
    }

    /** Same as getBundle. */
    public static Bundle readSavedState(Bundle bundle, String key) {
        return bundle.getBundle(key);
    }

    /** The value under key whatever its type, or null. */
    public static Object getSerializable(Bundle bundle, String key) {
        return bundle.get(key);
    }

    /** Stores the row's current string value in data under key. */
    public static void putRowValue(SettingsRowView row, Bundle data, String key) {
        data.putString(key, row.getStringValue());
    }

    // ---- snackbars and labels ----

    /** Shows the snackbar. */
    public static void show(CustomSnackbar snackbar) {
        snackbar.show();
    }

    /** Same as show. */
    public static void showSnackbar(CustomSnackbar snackbar) {
        snackbar.show();
    }

    /**
     * Appends "value unit" to label when value is positive, after ", " if label already has
     * text; the unit is the singular label for 1 and the plural one otherwise.
     */
    public static void appendUnit(StringBuilder label, long value, String singularKey, String pluralKey) {
        if (value > 0L) {
            if (label.length() > 0) {
                label.append(", ");
            }
            label.append(value).append(" ").append(LogTag.messages.getString(value > 1L ? pluralKey : singularKey));
        }
    }

    // ---- small lists ----

    /** Read-only list of the elements. */
    public static <T> List<T> listOf(T... elements) {
        return ArrayUtils.listOf(elements);
    }

    /** Read-only list holding only element. */
    public static <T> List<T> singleList(T element) {
        return Collections.singletonList(element);
    }

    /** Same as singleList. */
    public static <T> List<T> toList(T element) {
        return Collections.singletonList(element);
    }

    /** Same as singleList. */
    public static <T> List<T> wrapInList(T element) {
        return Collections.singletonList(element);
    }

    // ---- resources ----

    /** The drawable with that id, through AppCompat so vector drawables work on every API. */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /** Same as getDrawable; used again after the image cache was cleared for memory. */
    public static Drawable loadDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /** The colour state list with that id, through AppCompat. */
    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }

    /** Reads the styled attributes into a tint-aware holder; the caller recycles it. */
    public static KeyUtils obtainTintedStyledAttributes(Context context, AttributeSet attrs, int[] styleable,
            int defStyleAttr, int defStyleRes, int[] textAppearanceIndices) {
        TypedArray array = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
        KeyUtils styled = new KeyUtils(context, array);
        return styled;
    }

    // ---- files and MIME types ----

    /** Whether a file at that path exists; allowEmpty also accepts zero-length files. */
    public static boolean isAvailable(String path, boolean allowEmpty) {
        File file = new File(path);
        return file.isFile() && (allowEmpty || file.length() > 0L);
    }

    /** Whether a non-empty file named name exists in the directory parentPath. */
    public static boolean isAvailableIn(String parentPath, String name) {
        return isAvailable(new File(parentPath, name).getPath(), false);
    }

    /**
     * The lower-case extension with its dot, e.g. ".jpg": of the path's file name when isPath is
     * set, otherwise the usual extension of the MIME type given in place of a path; null when
     * there is none.
     */
    public static String getExtension(Context context, String pathOrType, boolean isPath) {
        String extension;
        if (isPath) {
            String name = new File(pathOrType).getName();
            int dot = name.lastIndexOf('.');
            extension = dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : null;
        } else {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(pathOrType);
        }
        return extension == null ? null : ".".concat(extension.toLowerCase(Locale.ROOT));
    }

    /** The extension in the form stored for covers: lower case, ".jpeg" shortened to ".jpg". */
    public static String resolveExtension(String extension) {
        String lower = extension.toLowerCase(Locale.ROOT);
        return ".jpeg".equals(lower) ? ".jpg" : lower;
    }

    /**
     * The type of the file the path names (a file path when isFile is set, else an entry path
     * inside a book) as its extension with the dot, e.g. ".png", which the cover export appends to
     * the cover's file name; null when there is none.
     */
    public static String getMimeType(Context context, String path, boolean isFile) {
        if (path == null) {
            return null;
        }
        String name = isFile ? new File(path).getName() : path.substring(path.lastIndexOf('/') + 1);
        return getExtension(context, name, true);
    }

    /** Maps the file (a path or a content URI) read-only into memory; null when it can't be read. */
    public static MappedByteBuffer openBuffer(Context context, String path) {
        try {
            if (path.startsWith("content://")) {
                ContentResolver resolver = context.getContentResolver();
                ParcelFileDescriptor descriptor = resolver.openFileDescriptor(Uri.parse(path), "r");
                if (descriptor == null) {
                    return null;
                }
                try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                    FileChannel channel = stream.getChannel();
                    return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                } finally {
                    descriptor.close();
                }
            }
            try (FileInputStream stream = new FileInputStream(path)) {
                FileChannel channel = stream.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    // ---- bitmaps ----

    /**
     * Decodes the image file at path, subsampled to about width x height. Running out of memory
     * sets memoryPressure to TRUE and gives null; any other failure gives null. tempFlag is not
     * read by this decoder.
     */
    public static Bitmap decodeBitmap(Context context, String path, int width, int height,
            BooleanHolder2 tempFlag, BooleanHolder2 memoryPressure) {
        try {
            InputStream sizeInput = AndroidUtils.openInputStream(12, null, context, path);
            InputStream input = AndroidUtils.openInputStream(12, null, context, path);
            try {
                return decodeScaled(input, sizeInput, width, height, memoryPressure);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decodes the cover entry of the book source that loads holds, subsampled to about width x
     * height. Running out of memory sets memoryPressure to TRUE and gives null. providerResult
     * (the image source description on API 28 and up) and flag are not read by this decoder.
     */
    public static Bitmap decodeBitmapFromSource(Context context, Object providerResult, StateHolder loads,
            int width, int height, BooleanHolder2 flag, BooleanHolder2 memoryPressure) {
        String name = loads.entry.getName2();
        try {
            InputStream sizeInput = loads.source.openStream(loads.context, name, loads.cancellationSignal, null);
            InputStream input = null;
            try {
                input = loads.source.openStream(loads.context, name, loads.cancellationSignal, null);
                return decodeScaled(input, sizeInput, width, height, memoryPressure);
            } finally {
                if (input != null) {
                    input.close();
                }
                if (sizeInput != null) {
                    sizeInput.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Bitmap decodeScaled(InputStream input, InputStream sizeInput, int width, int height,
            BooleanHolder2 memoryPressure) throws IOException {
        if (input == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        if (sizeInput != null) {
            try {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(sizeInput, null, options);
            } finally {
                sizeInput.close();
            }
            // The largest power of two that keeps both sides at least as large as requested.
            while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } catch (OutOfMemoryError e) {
            if (memoryPressure != null) {
                memoryPressure.value = Boolean.TRUE;
            }
            return null;
        }
    }

    /** Writes the bitmap as PNG to file, replacing it; returns whether that worked. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream output = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    // ---- database calls ----

    /**
     * Runs block and returns its result; with inTransaction set and a Room database it runs inside
     * one transaction. readOnly only documents the intent.
     */
    public static <T> T performQuery(Object database, boolean readOnly, boolean inTransaction, Callable<T> block) {
        try {
            if (inTransaction && database instanceof RoomDatabase) {
                return ((RoomDatabase) database).runInTransaction(block);
            }
            return block.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Same as performQuery. */
    public static <T> T performBlocking(Object database, boolean readOnly, boolean inTransaction, Callable<T> block) {
        return performQuery(database, readOnly, inTransaction, block);
    }

    /** Same as performQuery. */
    public static <T> T awaitTransaction(Object database, boolean readOnly, boolean inTransaction, Callable<T> block) {
        return performQuery(database, readOnly, inTransaction, block);
    }

    /** Same as performQuery. */
    public static <T> T execute(Object database, boolean readOnly, boolean inTransaction, Callable<T> block) {
        return performQuery(database, readOnly, inTransaction, block);
    }

    /** Same as performQuery. */
    public static <T> T query(Object database, boolean readOnly, boolean inTransaction, Callable<T> block) {
        return performQuery(database, readOnly, inTransaction, block);
    }

    // ---- coroutines and debugging ----

    /** Resumes the continuation with result; a dispatched continuation dispatches it. */
    public static void resumeCancellable(Object continuation, Object result) {
        if (continuation instanceof Completion) {
            ((Completion) continuation).resumeWith(result);
        } else {
            ((Continuation) continuation).resumeWith(result);
        }
    }

    /** Text for a continuation in debug output: its own toString for dispatched ones, else class@hash. */
    public static String toDebugString(Object continuation) {
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        }
        return continuation.getClass().getName() + '@' + identityHash(continuation);
    }

    /** The object's identity hash code in hexadecimal. */
    public static String identityHash(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
