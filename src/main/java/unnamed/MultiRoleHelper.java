/*
 * Combines several small roles in one class, told apart only by the type byte. Shared static
 * instances serve as context keys; DualModeCoroutine, for example, fetches its dispatcher under
 * TYPE_ONE. The class also holds static tables of book column names, reader style values and
 * drawable ids. Its methods cover reflective Worker construction, a provider URI, package
 * signatures, window-inset padding and WorkSpec migration SQL. Only updateWorkSpec reads type,
 * choosing between two sets of updates. The other methods behave the same for every instance.
 */
package unnamed;
import androidx.core.view.WindowInsetsCompat;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kpw.ebook0.R;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;

public class MultiRoleHelper implements ContextKey, BoundaryFeatures, PageCallback, StaticsProvider {
    /**
     * Used as the context key for the Dispatcher element; see DualModeCoroutine.
     */
    public static final MultiRoleHelper TYPE_ONE;
    public static final MultiRoleHelper TYPE_TWO;
    public static final MultiRoleHelper TYPE_THREE;
    public static final MultiRoleHelper TYPE_FOUR;
    /**
     * Five rows of six entries each: a string, a Boolean, a field name or null, two Booleans and
     * an int.
     */
    public static final Object[][] filterTemplates;
    public static final String[] bookFieldNames;
    public static final String[] fontSizeKeys;
    /**
     * Five widths, the same count as coverDrawables.
     */
    public static final int[] coverWidths;
    public static final int[] coverDrawables;
    /**
     * Refers to the same array object as coverDrawables, so a write through either name shows in
     * both.
     */
    public static final int[] PLACEHOLDER_IMAGES;
    /**
     * Ten entries rising in half-star steps, so index i stands for (i + 1) / 2 stars; for example,
     * index 4 is two and a half stars.
     */
    public static final int[] ratingDrawables;
    public static final String[] ebookFilterFields;
    public static final String[] summaryFields;
    public static final String[] sortFields;
    public static final String[] coverFields;
    /**
     * Nineteen names that include every name in the smaller field arrays above.
     */
    public static final String[] allColumnNames;
    public static final String[] textAlignValues;
    public static final String[] letterSpacingValues;
    public static final String[] lineHeightValues;
    public static final int[] ordinals;
    /**
     * Shared zero-length array that getFeatureNames returns on every call.
     */
    public static final String[] emptyStringArray;
    public static final MultiRoleHelper TYPE_THIRTEEN;
    /** Key of the Job element of a coroutine context. */
    public static final MultiRoleHelper JOB_KEY;
    public static final MultiRoleHelper TYPE_FOURTEEN;
    public static final MultiRoleHelper TYPE_FIFTEEN;

    public final byte type;

    static {
        TYPE_ONE = new MultiRoleHelper((byte)1);
        TYPE_TWO = new MultiRoleHelper((byte)2);
        TYPE_THREE = new MultiRoleHelper((byte)3);
        TYPE_FOUR = new MultiRoleHelper((byte)4);

        filterTemplates = new Object[][] {
            {
                "timestamp:true",
                Boolean.TRUE,
                null,
                Boolean.TRUE,
                Boolean.TRUE,
                0
            },
            {
                "lastOpened:true",
                Boolean.TRUE,
                "lastOpened",
                Boolean.FALSE,
                Boolean.TRUE,
                0
            },
            {
                "timestamp:true",
                Boolean.TRUE,
                "timestamp",
                Boolean.FALSE,
                Boolean.TRUE,
                0
            },
            {
                "timestamp:true",
                Boolean.FALSE,
                null,
                Boolean.TRUE,
                Boolean.FALSE,
                0
            },
            {
                "downloaded:=true",
                Boolean.TRUE,
                null,
                Boolean.TRUE,
                Boolean.TRUE,
                24
            }
        };

        bookFieldNames = new String[] {
            "title",
            "creator",
            "subject",
            "description",
            "page",
            "pages",
            "series",
            "seriesIndex"
        };

        fontSizeKeys = new String[] {
            "font_size_0",
            "font_size_1",
            "font_size_2",
            "font_size_3",
            "font_size_4",
            "font_size_5",
            "font_size_6"
        };

        coverWidths = new int[] {
            40,
            80,
            120,
            200,
            260
        };

        coverDrawables = new int[] {
            R.drawable.kpw_ebook_cover_small,
            R.drawable.kpw_ebook_cover_medium,
            R.drawable.kpw_ebook_cover_large,
            R.drawable.kpw_ebook_cover_x_large,
            R.drawable.kpw_ebook_cover_xx_large
        };
        PLACEHOLDER_IMAGES = coverDrawables;

        ratingDrawables = new int[] {
            R.drawable.kpw_ebook_0_half_star,
            R.drawable.kpw_ebook_1_star,
            R.drawable.kpw_ebook_1_half_stars,
            R.drawable.kpw_ebook_2_stars,
            R.drawable.kpw_ebook_2_half_stars,
            R.drawable.kpw_ebook_3_stars,
            R.drawable.kpw_ebook_3_half_stars,
            R.drawable.kpw_ebook_4_stars,
            R.drawable.kpw_ebook_4_half_stars,
            R.drawable.kpw_ebook_5_stars
        };

        ebookFilterFields = new String[] {
            "rating",
            "publisher",
            "date",
            "timestamp",
            "lastOpened",
            "filePath"
        };

        summaryFields = new String[] {
            "title",
            "creator",
            "description"
        };

        sortFields = new String[] {
            "title",
            "creator",
            "timestamp",
            "lastOpened",
            "series"
        };

        coverFields = new String[] {
            "cover"
        };

        textAlignValues = new String[] {
            "",
            "justify",
            "left"
        };

        lineHeightValues = new String[] {
            "1.0",
            "1.2",
            "1.4"
        };

        letterSpacingValues = new String[] {
            "0",
            "0.5em",
            "1.0em"
        };

        ordinals = new int[] {
            0,
            1,
            2,
            3
        };

        allColumnNames = new String[] {
            "pages",
            "page",
            "timestamp",
            "lastOpened",
            "title",
            "cover",
            "creator",
            "description",
            "subject",
            "identifier",
            "publisher",
            "date",
            "language",
            "series",
            "seriesIndex",
            "titleSort",
            "rating",
            "filePath",
            "downloaded"
        };

        emptyStringArray = new String[0];

        TYPE_THIRTEEN = new MultiRoleHelper((byte)13);
        JOB_KEY = TYPE_THIRTEEN;
        TYPE_FOURTEEN = new MultiRoleHelper((byte)14);
        TYPE_FIFTEEN = new MultiRoleHelper((byte)15);
    }

    public MultiRoleHelper(byte type) {
        this.type = type;
    }

    public MultiRoleHelper() {
        // Type 18 has no branch of its own, so updateWorkSpec takes its default path for this
        // instance.
        this.type = 18;
        new AtomicReference((Object)null);
    }

    @Override
    public void onClose(ActionModeWrapper wrapper, boolean isSelected) {}

    @Override
    public boolean onOpen(ActionModeWrapper wrapper) {
        return false;
    }

    /**
     * The class must be a Worker subclass with a (Context, WorkerParameters) constructor. A failed
     * lookup or construction is logged and then rethrown. An instance already used is
     * rejected because each call must yield a fresh worker.
     */
    public Worker createWorker2(Context context, String className, WorkerParameters params) {
        try {
            Class<? extends Worker> clazz;
            try {
                // asSubclass throws ClassCastException when the class is not a Worker, which is
                // logged and rethrown like a missing class.
                clazz = Class.forName(className).asSubclass(Worker.class);
            } catch (Throwable e) {
                LogSink.getInstance().error(WorkerTags.TAG, "Invalid class: " + className, e);
                throw e;
            }

            Worker worker;
            try {
                // Reflection failures, such as a missing constructor or an exception inside it,
                // which arrives wrapped in InvocationTargetException, are logged with the class
                // name and rethrown.
                worker = clazz.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
            } catch (Throwable e) {
                LogSink.getInstance().error(WorkerTags.TAG, "Could not instantiate " + className, e);
                throw e;
            }
            if (worker.isUsed()) {
                throw new IllegalStateException("WorkerFactory (" + this.getClass().getName() + ") returned an instance of a ListenableWorker (" + className + ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.");
            }
            return worker;
        } catch (Throwable throwable) {
            // Rethrows the caught throwable unchanged, so callers see the original exception type.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String[] getFeatureNames() {
        return emptyStringArray;
    }

    public Uri getLStateUri(Context context) {
        // The authority is built from the caller's package name plus the provider suffix, so each
        // installed package gets its own URI.
        return StringUtils2.buildUri("content://", StringUtils2.concat(context.getPackageName(), ".provider.eLibrary"), "/lstate");
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES. NameNotFoundException propagates when the
        // package is not installed.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets, PaddingState initialState) {
        // The insets are added into initialState, so every call grows the stored padding further
        // instead of recomputing it from a fixed base.
        initialState.bottom += insets.getSystemWindowInsetBottom();

        // Direction 1 is View.LAYOUT_DIRECTION_RTL; in RTL the right inset goes to the start side.
        // Example: left 16 with a right inset of 24 in RTL gives a start padding of 40.
        boolean isRtl = view.getLayoutDirection() == 1;
        int systemInsetLeft = insets.getSystemWindowInsetLeft();
        int systemInsetRight = insets.getSystemWindowInsetRight();

        int newLeft = initialState.left + (isRtl ? systemInsetRight : systemInsetLeft);
        initialState.left = newLeft;

        int newRight = initialState.right + (isRtl ? systemInsetLeft : systemInsetRight);
        initialState.right = newRight;

        // Top padding is never changed by insets; the insets are returned unconsumed.
        view.setPaddingRelative(newLeft, initialState.top, newRight, initialState.bottom);

        return insets;
    }

    public void updateWorkSpec(CoroutineContext2 database) {
        // Type 19 runs two updates, and every other type runs the single default update.
        switch (this.type) {
            case 19:
                // Sets period_count to 1 on every row with both a last enqueue time and an
                // interval.
                database.execSQL("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
                ContentValues contentValues = new ContentValues(1);
                // Rows with an interval but no enqueue time later get the current time as their
                // last_enqueue_time.
                contentValues.put("last_enqueue_time", Long.valueOf(System.currentTimeMillis()));
                String str = "last_enqueue_time = 0 AND interval_duration <> 0 ";
                Object[] bindArgs = {};

                // Only one value was put, so size is 1 and args holds one element.
                int size = contentValues.size();
                if (size != 0) {
                    int length = bindArgs.length + size;
                    Object[] args = new Object[length];
                    StringBuilder sb = new StringBuilder();
                    sb.append("UPDATE ");
                    // The table name is tableNames[3] followed directly by WorkSpec.
                    sb.append(CoroutineContext2.tableNames[3]);
                    sb.append("WorkSpec SET ");

                    Set keys = contentValues.keySet();
                    int i = 0;
                    // Builds a comma-separated "key=?" list, filling args in the same order so
                    // each placeholder lines up with its value.
                    for (int j = 0; j < keys.size(); j++) {
                        Object key = keys.toArray()[j];
                        sb.append(i > 0 ? "," : "");
                        sb.append((String)key);
                        args[i] = contentValues.get((String)key);
                        sb.append("=?");
                        i++;
                    }
                    // Extra bind arguments go after the SET values; bindArgs is empty here, so
                    // nothing is added.
                    for (i = size; i < length; i++) {
                        args[i] = bindArgs[i - size];
                    }
                    if (!TextUtils.isEmpty(str)) {
                        sb.append(" WHERE ");
                        sb.append(str);
                    }

                    String sql = sb.toString();
                    BindingStatement immediateBinder = database.compileStatement(sql);

                    // bind indexes are 1-based
                    int index = 0;
                    // Example: args[0] is bound at index 1, because index is incremented before
                    // binding.
                    while (index < args.length) {
                        Object arg = args[index];
                        index += 1;

                        if (arg == null) {
                            ((SqliteProgramBinder)immediateBinder).bindNull(index);
                            continue;
                        } else {
                            if (arg instanceof byte[]) {
                                ((SqliteProgramBinder)immediateBinder).program.bindBlob(index, (byte[]) arg);
                                continue;
                            } else {
                                // Float and Double bind as double. Long, Integer, Short, Byte and
                                // Boolean bind as long, with Boolean as 1 or 0.
                                if (arg instanceof Float) {
                                    ((SqliteProgramBinder)immediateBinder).bindDouble(index, ((Float) arg).doubleValue());
                                    continue;
                                } else {
                                    if (arg instanceof Double) {
                                        ((SqliteProgramBinder)immediateBinder).bindDouble(index, ((Number) arg).doubleValue());
                                    } else if (arg instanceof Long) {
                                        ((SqliteProgramBinder)immediateBinder).bindLong(index, ((Long) arg).longValue());
                                    } else if (arg instanceof Integer) {
                                        ((SqliteProgramBinder)immediateBinder).bindLong(index, (long) ((Integer) arg).intValue());
                                    } else {
                                        if (arg instanceof Short) {
                                            ((SqliteProgramBinder)immediateBinder).bindLong(index, (long) ((Short) arg).shortValue());
                                        } else {
                                            if (arg instanceof Byte) {
                                                ((SqliteProgramBinder)immediateBinder).bindLong(index, (long) ((Byte) arg).byteValue());
                                            } else if (arg instanceof String) {
                                                ((SqliteProgramBinder)immediateBinder).program.bindString(index, (String) arg);
                                            } else {
                                                if (arg instanceof Boolean) {
                                                    ((SqliteProgramBinder)immediateBinder).bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
                                                } else {
                                                    // Any other type aborts the update before it runs.
                                                    StringBuilder message = new StringBuilder();
                                                    message.append("Cannot bind ");
                                                    message.append(arg);
                                                    message.append(" at index ");
                                                    message.append(index);
                                                    message.append(" Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
                                                    throw new IllegalArgumentException(message.toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs the built UPDATE with the bound values.
                    immediateBinder.delegate.executeUpdateDelete();
                } else {
                    PreconditionUtils.fail("Empty values");
                }
                return;
            default:
                // Marks never-enqueued rows with -1 instead of 0.
                database.execSQL("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
                return;
        }
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        // Always throws UnsupportedOperationException and never returns statics.
        String message = "This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily";
        throw new UnsupportedOperationException(message);
    }

    /**
     * The cast is erased, so the original throwable is thrown unchanged without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
