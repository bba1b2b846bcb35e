package unnamed;

import android.util.Log;

/**
 * Logger of the background work code: one shared instance that writes to logcat at or above a
 * minimum level, and tags prefixed with "WM-" (at most 23 characters).
 */
public final class LogSink {

    private static final int MAX_TAG_LENGTH = 23;
    private static final String TAG_PREFIX = "WM-";
    private static final LogSink INSTANCE = new LogSink(Log.INFO);

    /** The minimum android.util.Log priority that is written. */
    public final int level;

    public LogSink(int level) {
        this.level = level;
    }

    /** The shared logger. */
    public static LogSink getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance. */
    public static LogSink get() {
        return INSTANCE;
    }

    /** The log tag for name: "WM-" plus name, cut to 23 characters. */
    public static String tagFor(String name) {
        String tag = TAG_PREFIX + name;
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    /** Same as tagFor. */
    public static String tag(String name) {
        return tagFor(name);
    }

    /** Same as tagFor. */
    public static String create(String name) {
        return tagFor(name);
    }

    /** Same as tagFor. */
    public static String createTag(String name) {
        return tagFor(name);
    }

    /** Writes a debug message. */
    public final void debug(String tag, String message) {
        if (this.level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    /** Same as debug. */
    public final void log(String tag, String message) {
        debug(tag, message);
    }

    /** Writes an informational message. */
    public final void info(String tag, String message) {
        if (this.level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    /** Writes a warning with its cause. */
    public final void warn(String tag, String message, Throwable cause) {
        if (this.level <= Log.WARN) {
            Log.w(tag, message, cause);
        }
    }

    /** Writes an error with its cause. */
    public final void error(String tag, String message, Throwable cause) {
        if (this.level <= Log.ERROR) {
            Log.e(tag, message, cause);
        }
    }
}
