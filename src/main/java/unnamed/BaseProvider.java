package unnamed;

import android.content.ContentProvider;

import java.util.ArrayList;

/**
 * Base of the app's content providers: splits their URI paths and joins selections, selection
 * arguments and projections.
 */
public abstract class BaseProvider extends ContentProvider {

    /**
     * Splits an encoded path ("/a/b/c") at "/" and keeps the parts from index start on, where index 1
     * is the first segment. The segments stay encoded.
     */
    public static Object[] splitPath(int start, String encodedPath) {
        String[] parts = encodedPath == null ? new String[0] : encodedPath.split("/");
        int count = Math.max(0, parts.length - start);
        Object[] segments = new Object[count];
        for (int i = 0; i < count; i++) {
            segments[i] = parts[start + i];
        }
        return segments;
    }

    /** Same as splitPath. */
    public static Object[] splitPathSegments(int start, String encodedPath) {
        return splitPath(start, encodedPath);
    }

    /** Like splitPath, but a segment that is a whole number becomes a Long. */
    public static Object[] parsePath(int start, String encodedPath) {
        Object[] segments = splitPath(start, encodedPath);
        for (int i = 0; i < segments.length; i++) {
            String s = (String) segments[i];
            if (isNumber(s)) {
                try {
                    segments[i] = Long.valueOf(s);
                } catch (NumberFormatException e) {
                    // too long for a long: stays a String
                }
            }
        }
        return segments;
    }

    private static boolean isNumber(String s) {
        int n = s.length();
        if (n == 0) return false;
        int i = s.charAt(0) == '-' && n > 1 ? 1 : 0;
        for (; i < n; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }

    /** The storage index (0 internal, 1 external) that the first path segment holds. */
    public static int getStorageIndex(Object[] segments) {
        if (segments.length > 0 && segments[0] instanceof Long) {
            return ((Long) segments[0]).intValue();
        }
        throw new IllegalArgumentException("No storage index in the path");
    }

    /** Joins the provider's own selection with the caller's one by AND. */
    public static String concatSelection(String own, String selection) {
        if (selection == null || selection.length() == 0) {
            return own;
        }
        return "(" + own + ") AND (" + selection + ")";
    }

    /** The provider's own selection arguments followed by the caller's ones. */
    public static String[] concatArgs(String[] own, String[] args) {
        if (args == null || args.length == 0) {
            return own;
        }
        String[] all = new String[own.length + args.length];
        System.arraycopy(own, 0, all, 0, own.length);
        System.arraycopy(args, 0, all, own.length, args.length);
        return all;
    }

    /**
     * The caller's projection with the required columns it lacks put in front; null (all columns)
     * stays null.
     */
    public static String[] mergeProjection(String[] required, String[] projection) {
        if (projection == null) {
            return null;
        }
        ArrayList<String> columns = new ArrayList<>();
        for (String column : required) {
            boolean found = false;
            for (String p : projection) {
                if (column.equals(p)) {
                    found = true;
                    break;
                }
            }
            if (!found) columns.add(column);
        }
        if (columns.isEmpty()) {
            return projection;
        }
        for (String p : projection) columns.add(p);
        return columns.toArray(new String[0]);
    }
}
