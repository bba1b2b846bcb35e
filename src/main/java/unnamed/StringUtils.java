package unnamed;

import android.net.Uri;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

/**
 * Static string and URI helpers: searching, slicing, joining, splitting, plus a resource-text
 * snackbar.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Index of ch in text from start, or -1. mask is the caller's default-argument mask and is not read. */
    public static int indexOf(CharSequence text, char ch, int start, int mask) {
        return text.toString().indexOf(ch, Math.max(start, 0));
    }

    /** Index of target in text from start, or -1 (case-sensitive). mask is not read. */
    public static int indexOf(CharSequence text, String target, int start, int mask) {
        return indexOf(text, target, start, false);
    }

    /** Index of target in text from start, or -1; ignoreCase compares letters case-insensitively. */
    public static int indexOf(CharSequence text, String target, int start, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.toString().indexOf(target, Math.max(start, 0));
        }
        int last = text.length() - target.length();
        for (int i = Math.max(start, 0); i <= last; i++) {
            if (regionMatches(target, text, i, target.length(), true)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the last target in text, or -1 (case-sensitive). mask is not read. */
    public static int lastIndexOf(CharSequence text, String target, int mask) {
        return text.toString().lastIndexOf(target);
    }

    /** Whether other's first length chars match text from offset on. */
    public static boolean regionMatches(String other, CharSequence text, int offset, int length, boolean ignoreCase) {
        return text.toString().regionMatches(ignoreCase, offset, other, 0, length);
    }

    /** Whether text contains other (case-sensitive). */
    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    /** Same as contains. */
    public static boolean containsText(CharSequence text, CharSequence other) {
        return contains(text, other);
    }

    /** The first end chars of text. */
    public static String substringTo(int end, String text) {
        return text.substring(0, end);
    }

    /** The first end chars of text. */
    public static String take(int end, String text) {
        return text.substring(0, end);
    }

    /** The first end chars of text. */
    public static String takeFirst(int end, String text) {
        return text.substring(0, end);
    }

    /** The first end chars of text. */
    public static String prefix(int end, String text) {
        return text.substring(0, end);
    }

    /** The first end chars of text, that is text without its last char when end is length - 1. */
    public static String removeLastChar(int end, String text) {
        return text.substring(0, end);
    }

    /** Text shortened to its first length - 1 chars, for labels over the limit. */
    public static String truncate(int length, String text) {
        return text.length() < length ? text : text.substring(0, length - 1);
    }

    /** The chars of text from start up to end + extra (exclusive), e.g. a trimmed range. */
    public static String trimRange(int end, int extra, int start, CharSequence text) {
        return text.subSequence(start, end + extra).toString();
    }

    /** Same as trimRange. */
    public static String sliceToString(int end, int extra, int start, CharSequence text) {
        return trimRange(end, extra, start, text);
    }

    /** Text before the last delimiter, or the whole text when it has none. mask is not read. */
    public static String substringBeforeLast(String text, String delimiter, int mask) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }

    /**
     * The last path segment of path (the part after its last '/'), or path itself when it has no
     * '/'; original is the path the segment was derived from and is not read.
     */
    public static String substringAfterLast(String path, String original) {
        int index = path.lastIndexOf('/');
        return index < 0 ? path : path.substring(index + 1);
    }

    /** a followed by b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** a, b and c joined. */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** Parses the joined scheme, authority and path. */
    public static Uri concatParts(String scheme, String authority, String path) {
        return Uri.parse(scheme + authority + path);
    }

    /** value between prefix and suffix. */
    public static String surround(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    /** prefix followed by number. */
    public static String appendNumber(int number, String prefix) {
        return prefix + number;
    }

    /** prefix followed by number. */
    public static String prefixWithNumber(int number, String prefix) {
        return prefix + number;
    }

    /** number between prefix and suffix. */
    public static String wrapNumber(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    /** Parses the joined scheme, authority and path. */
    public static Uri buildUri(String scheme, String authority, String path) {
        return Uri.parse(scheme + authority + path);
    }

    /**
     * Splits text around matches of regex, keeping trailing empty parts; limit 0 means no
     * limit.
     */
    public static List<String> split(int limit, String regex, CharSequence text) {
        return Arrays.asList(Pattern.compile(regex).split(text, limit == 0 ? -1 : limit));
    }

    /** New list of the elements before the iterator's position plus extra more. */
    public static <T> List<T> takeThrough(ListIterator iterator, int extra, List<T> list) {
        return new ArrayList<T>(list.subList(0, iterator.nextIndex() + extra));
    }

    /** Closes the resource; a failure while closing is thrown to the caller. */
    public static void closeSilently(AutoCloseable resource) throws Exception {
        if (resource != null) {
            resource.close();
        }
    }

    /** Shows a snackbar on view with the text of resId, read through resourceView. */
    public static void showSnackbar(View view, int resId, View resourceView) {
        BundleUtils.show(CustomSnackbar.make(view, resourceView.getResources().getText(resId)));
    }
}
