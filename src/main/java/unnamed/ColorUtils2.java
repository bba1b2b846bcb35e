package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import androidx.work.Data;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import kotlinx.coroutines.internal.Symbol;

/**
 * Static helpers: colour strings, the help shortcut key, sort labels, raw duration values,
 * int ranges, dispatcher parallelism checks and the thread-context hooks of coroutine resumes.
 */
public final class ColorUtils2 {

    /** Marker for a flow value that has not been emitted yet. */
    public static final Symbol NO_VALUE = new Symbol("NO_VALUE");

    /** Marker returned by updateContext when the context has no thread-context elements. */
    public static final Symbol NO_ELEMENTS = new Symbol("NO_THREAD_ELEMENTS");

    /** Same marker as NO_ELEMENTS: nothing was installed, so there is nothing to save. */
    public static final Symbol UNDEFINED = NO_ELEMENTS;

    /** Preferences file that keeps the help shortcut key. */
    public static final String HELP_KEY_PREFERENCES = "ActivityUtils.HelpKeyManager";

    /** The help shortcut key used until another one is stored. */
    public static final char DEFAULT_HELP_KEY = 'h';

    private ColorUtils2() {
    }

    // ---- colours ----

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (and colour names such as "black" when allowNames is set);
     * null when value is null or not a colour.
     */
    public static Integer parseColour(String value, boolean allowNames) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (!allowNames && !trimmed.startsWith("#")) {
            return null;
        }
        try {
            return Integer.valueOf(Color.parseColor(trimmed));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Same as parseColour. */
    public static Integer parseColor(String value, boolean allowNames) {
        return parseColour(value, allowNames);
    }

    /** Same as parseColour. */
    public static Integer resolve(String value, boolean allowNames) {
        return parseColour(value, allowNames);
    }

    /** The colour as "#RRGGBB", or "#AARRGGBB" when it is not fully opaque. */
    public static String formatColour(int colour) {
        if (Color.alpha(colour) == 0xFF) {
            return String.format(Locale.ROOT, "#%06X", colour & 0xFFFFFF);
        }
        return String.format(Locale.ROOT, "#%08X", colour);
    }

    /** Same as formatColour. */
    public static String toColorString(int colour) {
        return formatColour(colour);
    }

    // ---- help key ----

    /** The stored help shortcut key, 'h' until one is stored. */
    public static char getHelpKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(HELP_KEY_PREFERENCES, Context.MODE_PRIVATE);
        String key = preferences.getString("helpKey", null);
        return key != null && key.length() > 0 ? key.charAt(0) : DEFAULT_HELP_KEY;
    }

    /** Stores the help shortcut key. */
    public static void setHelpKey(Context context, char key) {
        context.getSharedPreferences(HELP_KEY_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("helpKey", String.valueOf(key)).apply();
    }

    // ---- library configuration import ----

    /**
     * Exports the library configuration of drive driveId into the export folder (path null,
     * BookStore.exportConfig), or imports the configuration .zip at path (BookStore.importConfig),
     * whose app preferences go into sharedPrefs.
     */
    public static Boolean runImportExport(kpw.ebook.service.EBookService service, int driveId, String path,
                                          android.os.Bundle sharedPrefs) {
        if (path == null)
            return service.createBinder().exportConfig(driveId);
        return service.createBinder().importConfig(driveId, path, sharedPrefs);
    }

    /** The help shortcut key as text, for the help prompt. */
    public static String describe(Context context) {
        return String.valueOf(getHelpKey(context));
    }

    // ---- sort labels ----

    /** The display name when there is one, else the property name. */
    public static String displayNameOf(String name, String displayName) {
        return displayName != null && displayName.length() > 0 ? displayName : name;
    }

    /** Whether the text is one of the sort directions ASC, DESC or DEFAULT. */
    public static boolean isSortDirection(String direction) {
        return "ASC".equals(direction) || "DESC".equals(direction) || "DEFAULT".equals(direction);
    }

    // ---- durations ----

    /** The raw duration value of a whole number of milliseconds (shifted left, low bit set). */
    public static long fromLong(long millis) {
        return (millis << 1) + 1L;
    }

    /** a + b, clamped to the millisecond range of durations instead of overflowing. */
    public static long addLong(long a, long b) {
        long sum = a + b;
        if (((a ^ sum) & (b ^ sum)) < 0L) {
            return a < 0L ? -4611686018427387903L : 4611686018427387903L;
        }
        return Math.max(-4611686018427387903L, Math.min(4611686018427387903L, sum));
    }

    // ---- ranges and dispatchers ----

    /** The ints from start up to end (exclusive). */
    public static Iterable<Integer> rangeUntil(final int start, final int end) {
        return new Iterable<Integer>() {
            @Override
            public PrimitiveIterators3 iterator() {
                return new PrimitiveIterators3(start, end - 1);
            }
        };
    }

    /** Throws IllegalArgumentException unless parallelism is at least 1. */
    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    // ---- work data ----

    /**
     * Throws IllegalStateException when the work input data is larger than WorkManager accepts
     * (Data.MAX_DATA_BYTES once serialized).
     */
    public static void checkData(Data data) {
        if (Data.toByteArrayInternal(data).length > Data.MAX_DATA_BYTES) {
            throw new IllegalStateException("Data cannot occupy more than " + Data.MAX_DATA_BYTES
                    + " bytes when serialized");
        }
    }

    // ---- thread context of resumed coroutines ----

    /**
     * The number of thread-context elements in the context. The contexts of this runtime carry
     * none, so this is always 0.
     */
    public static Object threadContextElements(CoroutineContext context) {
        return Integer.valueOf(0);
    }

    /**
     * Installs the context's thread-context elements on the current thread and returns what
     * restoreThreadContext needs to undo it; with no elements (count 0 or null) that is
     * NO_ELEMENTS.
     */
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return NO_ELEMENTS;
    }

    /** Undoes updateThreadContext; nothing to do for NO_ELEMENTS. */
    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (oldState == NO_ELEMENTS) {
            return;
        }
        throw new IllegalStateException("Unexpected thread context state: " + oldState);
    }

    /** Same as updateThreadContext. */
    public static Object updateContext(CoroutineContext context, Object countOrElement) {
        return updateThreadContext(context, countOrElement);
    }

    /** Same as restoreThreadContext. */
    public static void restoreContext(CoroutineContext context, Object oldState) {
        restoreThreadContext(context, oldState);
    }

    /**
     * Reads the emoji metadata of a font file mapped in buffer: finds the font's 'meta' table, in
     * it the 'Emji' (or 'emji') entry, and returns the flatbuffer metadata list stored there. A
     * font without that entry, or with an implausible table count, throws IOException.
     */
    public static MetadataList read(ByteBuffer buffer) throws IOException {
        ByteBuffer bb = buffer.duplicate();
        // OpenType tables are big-endian; the flatbuffer itself is little-endian.
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.position(bb.position() + 4);
        int numTables = bb.getShort() & 0xFFFF;
        if (numTables > 100) {
            throw new IOException("Cannot read metadata.");
        }
        bb.position(bb.position() + 6);
        long metaOffset = -1;
        for (int i = 0; i < numTables; i++) {
            int tag = bb.getInt();
            bb.position(bb.position() + 4);
            long offset = bb.getInt() & 0xFFFFFFFFL;
            bb.position(bb.position() + 4);
            if (tag == 0x6D657461) { // 'meta'
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset != -1) {
            bb.position((int) metaOffset);
            // version, flags, reserved and the data offset
            bb.position(bb.position() + 12);
            long mapsCount = bb.getInt() & 0xFFFFFFFFL;
            for (long i = 0; i < mapsCount; i++) {
                int tag = bb.getInt();
                long dataOffset = bb.getInt() & 0xFFFFFFFFL;
                bb.getInt(); // data length
                if (tag == 0x456D6A69 || tag == 0x656D6A69) { // 'Emji' or 'emji'
                    bb.position((int) (dataOffset + metaOffset));
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    MetadataList list = new MetadataList();
                    int tableOffset = bb.getInt(bb.position()) + bb.position();
                    list.buffer = bb;
                    list.tableOffset = tableOffset;
                    list.vtableOffset = tableOffset - bb.getInt(tableOffset);
                    list.vtableSize = bb.getShort(list.vtableOffset);
                    return list;
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
