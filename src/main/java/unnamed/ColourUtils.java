package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Static helpers: single-choice list dialogs, text normalising, content URIs for shared files,
 * layout suppression, the CAM16 default viewing constants and coroutine result helpers.
 */
public final class ColourUtils {

    /** The D65 white point in XYZ (Y = 100). */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    /** Matrix from XYZ to the CAM16 cone space, one row per channel. */
    public static final float[][] transformMatrix = {
        {0.401288f, 0.650173f, -0.051461f},
        {-0.250268f, 1.204414f, 0.045854f},
        {-0.002079f, 0.048952f, 0.953127f}
    };

    private ColourUtils() {
    }

    // ---- dialogs ----

    /**
     * A single-choice list dialog over labels with the item at selected checked (-1 for none);
     * each item carries its label, its index and, when values is given, its value.
     */
    public static SingleChoiceListDialog newListDialog(String[] values, String[] labels, int selected) {
        SingleChoiceListDialog dialog = new SingleChoiceListDialog();
        ArrayList<Bundle> items = new ArrayList<Bundle>(labels.length);
        for (int i = 0; i < labels.length; i++) {
            Bundle item = new Bundle();
            item.putString("label", labels[i]);
            item.putInt("index", i);
            if (values != null && i < values.length) {
                item.putString("value", values[i]);
            }
            items.add(item);
        }
        dialog.mItems = items;
        dialog.mSelectedItemPos = selected;
        return dialog;
    }

    /** Same as newListDialog. */
    public static SingleChoiceListDialog newChoiceDialog(String[] values, String[] labels, int selected) {
        return newListDialog(values, labels, selected);
    }

    /**
     * A single-choice list dialog over labels with the item at selected checked; title is null
     * at every caller, as the list dialog shows no title.
     */
    public static SingleChoiceListDialog createChoiceDialog(String title, String[] labels, int selected) {
        return newListDialog(null, labels, selected);
    }

    // ---- text and files ----

    /**
     * The text, trimmed first when trim is set; null when it is null or ends up empty. Without
     * trim, blanks such as a space separator are kept.
     */
    public static String normalize(String text, boolean trim) {
        if (text == null) {
            return null;
        }
        String value = trim ? text.trim() : text;
        return value.length() == 0 ? null : value;
    }

    /**
     * The media store content URI of a file in shared storage; FileNotFoundException when the
     * media store does not know the file.
     */
    public static Uri toContentUri(Context context, File file) throws FileNotFoundException {
        Uri collection = MediaStore.Files.getContentUri("external");
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(collection, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        throw new FileNotFoundException(path);
    }

    /** Stops (true) or resumes (false) layout passes of the group, from API 29 on. */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
        }
    }

    // ---- colour science ----

    /** Relative luminance Y of the default background, L* = 50. */
    public static float getBackgroundY() {
        double ft = (50.0 + 16.0) / 116.0;
        double ft3 = ft * ft * ft;
        double y = ft3 > 216.0 / 24389.0 ? ft3 : (116.0 * ft - 16.0) / (24389.0 / 27.0);
        return (float) (100.0 * y);
    }

    // ---- coroutine results ----

    /** The result object for a successful value (the value itself). */
    public static Object toResult(Object value) {
        return value;
    }

    /** Throws the failure the result holds, if it holds one. */
    public static void throwOnFailure(Object result) {
        Throwable failure = Failures.extractFailure(result);
        if (failure != null) {
            ColourUtils.<RuntimeException>sneakyThrow(failure);
        }
    }

    /** Same as throwOnFailure. */
    public static void checkResult(Object result) {
        throwOnFailure(result);
    }

    /**
     * The continuation wrapped by its dispatcher's interception when it supports that, else the
     * continuation itself.
     */
    public static Completion intercept(Completion continuation) {
        return continuation instanceof ContinuationBase ? ((ContinuationBase) continuation).intercepted() : continuation;
    }

    /** Same as intercept(Completion), for a continuation of any type. */
    public static <T> T intercept(Object continuation) {
        return (T) (continuation instanceof ContinuationBase ? ((ContinuationBase) continuation).intercepted() : continuation);
    }

    /** The state itself; a completing job's state is already unboxed in this runtime. */
    public static Object unwrapState(Object state) {
        return state;
    }

    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
