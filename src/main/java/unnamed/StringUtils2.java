package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;
import kpw.util.view.SettingsRowView;

/**
 * Static string, content-URI and message helpers used across the screens.
 */
public final class StringUtils2 {

    /** Names of the constraint anchor types, indexed by type. */
    private static final String[] ANCHOR_TYPE_NAMES = {
        "NONE", "LEFT", "TOP", "RIGHT", "BOTTOM", "BASELINE", "CENTER", "CENTER_X", "CENTER_Y"
    };

    private StringUtils2() {
    }

    /** a followed by b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** a, b and c joined. */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** prefix followed by value, e.g. an error message ending in the bad number. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /** builder with a and b appended, as a string. */
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** a followed by b. */
    public static String join(String a, String b) {
        return a + b;
    }

    /** a followed by b. */
    public static String append(String a, String b) {
        return a + b;
    }

    /** a, b and c joined. */
    public static String joinStrings(String a, String b, String c) {
        return a + b + c;
    }

    /** Parent id, separator and child name joined into a document id. */
    public static String joinPath(String parent, String separator, String child) {
        return parent + separator + child;
    }

    /** prefix followed by number. */
    public static String appendNumber(int number, String prefix) {
        return prefix + number;
    }

    /** prefix followed by number. */
    public static String prefixNumber(int number, String prefix) {
        return prefix + number;
    }

    /** builder with number and suffix appended, as a string. */
    public static String appendAndToString(StringBuilder builder, int number, String suffix) {
        return builder.append(number).append(suffix).toString();
    }

    /** firstLabel, first, secondLabel and second joined, e.g. "fromIndex: 3 > toIndex: 2". */
    public static String joinValues(int first, String firstLabel, int second, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }

    /** Text before the first delimiter, or the whole text when it has none. */
    public static String substringBefore(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }

    /** The chars of text from start up to end + extra (exclusive), e.g. a trimmed range. */
    public static String slice(int end, int extra, int start, CharSequence text) {
        return text.subSequence(start, end + extra).toString();
    }

    /** Same as slice. */
    public static String sliceInclusive(int end, int extra, int start, CharSequence text) {
        return slice(end, extra, start, text);
    }

    /** Same as slice. */
    public static String substring(int end, int extra, int start, CharSequence text) {
        return slice(end, extra, start, text);
    }

    /**
     * Splits text around matches of regex, keeping trailing empty parts; limit 0 means no
     * limit.
     */
    public static List<String> split(int limit, String regex, CharSequence text) {
        return Arrays.asList(Pattern.compile(regex).split(text, limit == 0 ? -1 : limit));
    }

    /** Same as split. */
    public static List<String> splitByRegex(int limit, String regex, CharSequence text) {
        return split(limit, regex, text);
    }

    /** New list of the elements before the iterator's position plus extra more. */
    public static <T> List<T> take(ListIterator iterator, int extra, List<T> list) {
        return new ArrayList<T>(list.subList(0, iterator.nextIndex() + extra));
    }

    /** Same as take. */
    public static <T> List<T> takeUpTo(ListIterator iterator, int extra, List<T> list) {
        return take(iterator, extra, list);
    }

    /** Same as take. */
    public static <T> List<T> takeThrough(ListIterator iterator, int extra, List<T> list) {
        return take(iterator, extra, list);
    }

    /** Same as take. */
    public static <T> List<T> prefixUpTo(ListIterator iterator, int extra, List<T> list) {
        return take(iterator, extra, list);
    }

    /** A builder holding a, b and c, to be extended into a content URI. */
    public static StringBuilder newBuilder(String a, String b, String c) {
        StringBuilder builder = new StringBuilder(a);
        builder.append(b).append(c);
        return builder;
    }

    /** Parses the joined scheme, authority and path. */
    public static Uri buildUri(String scheme, String authority, String path) {
        return Uri.parse(scheme + authority + path);
    }

    /** The URI in builder followed by separator, drive id, separator and row id. */
    public static Uri buildUri(long driveId, String separator, long id, StringBuilder builder) {
        builder.append(separator).append(driveId).append(separator).append(id);
        return Uri.parse(builder.toString());
    }

    /** uri followed by separator, drive id, separator and row id. */
    public static Uri appendIds(long driveId, String separator, long id, Uri uri) {
        return Uri.parse(uri.toString() + separator + driveId + separator + id);
    }

    /** Same as appendIds. */
    public static Uri appendPath(long driveId, String separator, long id, Uri uri) {
        return appendIds(driveId, separator, id, uri);
    }

    /** Stores the row's current string value in data under key. */
    public static void putRowValue(SettingsRowView row, Bundle data, String key) {
        data.putString(key, row.getStringValue());
    }

    /** Shows a snackbar on view with the text of resId, read through resourceView. */
    public static void showSnackbar(View view, int resId, View resourceView) {
        BundleUtils.show(CustomSnackbar.make(view, resourceView.getResources().getText(resId)));
    }

    /** Same as showSnackbar. */
    public static void showMessage(View view, int resId, View resourceView) {
        showSnackbar(view, resId, resourceView);
    }

    /** Same as showSnackbar. */
    public static void showMessageResource(View view, int resId, View resourceView) {
        showSnackbar(view, resId, resourceView);
    }

    /** Same as showSnackbar. */
    public static void showSnack(View view, int resId, View resourceView) {
        showSnackbar(view, resId, resourceView);
    }

    /** Same as showSnackbar. */
    public static void showText(View view, int resId, View resourceView) {
        showSnackbar(view, resId, resourceView);
    }

    /**
     * The next pending item as an exception to throw: a RuntimeException as it is, any other
     * Throwable wrapped, anything else described.
     */
    public static RuntimeException toRuntimeException(Iterator iterator) {
        Object item = iterator.next();
        if (item instanceof RuntimeException) {
            return (RuntimeException) item;
        }
        if (item instanceof Throwable) {
            return new RuntimeException((Throwable) item);
        }
        return new IllegalStateException("Pending item left: " + item);
    }

    /**
     * Maps a constraint anchor type to the switch index of its opposite anchor: 1 left (for
     * RIGHT), 2 right (for LEFT), 3 top (for BOTTOM), 4 bottom (for TOP), 0 none (other types).
     */
    public static int normalize(int anchorType) {
        switch (anchorType) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 1;
            case 4:
                return 3;
            default:
                return anchorType >= 0 && anchorType < ANCHOR_TYPE_NAMES.length ? 0 : -1;
        }
    }

    /** Name of a constraint anchor type, e.g. "LEFT" for 1. */
    public static String typeName(int anchorType) {
        return anchorType >= 0 && anchorType < ANCHOR_TYPE_NAMES.length
                ? ANCHOR_TYPE_NAMES[anchorType] : "null";
    }
}
