/*
 * Gathers static helpers for the reader's screens: system-bar and immersive-mode control that
 * records its result in ToolbarActivity.barsHidden, app-bar fade animations, toolbar and
 * marquee-title setup, theme attribute lookups, intent building from a settings bundle, default
 * settings and query bundles derived from MultiRoleHelper.filterTemplates, and JSON, collection
 * and coroutine plumbing. The bar helpers call one another in fixed chains: applyImmersiveFlags
 * goes through applyImmersiveMode, which consults isStatusBarHidden before hideSystemBars, and
 * setSystemBarsVisible goes through setSystemUiMode to showSystemBars or hideSystemBars. Query
 * templates link three methods through the "P:" plus index naming: createDefaultSettings lists the
 * names, buildPageQueryBundle builds the query for one, and resolveQueryLabel maps a name back to
 * a label. Apart from the cached reflection handles used by isTraceEnabled, the helpers keep no
 * state of their own.
 */
package unnamed;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.animation.TimeInterpolator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Insets;
import android.graphics.Path;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.PathParser;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.view.MarqueeTextView;
import kpw.util.view.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class is abstract only for findView and hasView; every other member is static, so the
 * helpers are called on the class itself.
 */
public abstract class ReaderUtils {

    /**
     * Shared zero-length array that toObjectArray returns for any empty collection, so that result
     * is one instance for every caller and has no slots to write.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * Named marker instances, each built from its label and the same byte argument 1; as static
     * finals, each is a single shared instance.
     */
    public static final LiteralMatcher COMPLETING_ALREADY_STATE = new LiteralMatcher("COMPLETING_ALREADY", (byte) 1);
    public static final LiteralMatcher COMPLETING_WAITING_CHILDREN_STATE = new LiteralMatcher("COMPLETING_WAITING_CHILDREN", (byte) 1);
    public static final LiteralMatcher COMPLETING_RETRY_STATE = new LiteralMatcher("COMPLETING_RETRY", (byte) 1);
    public static final LiteralMatcher TOO_LATE_TO_CANCEL_STATE = new LiteralMatcher("TOO_LATE_TO_CANCEL", (byte) 1);
    public static final LiteralMatcher SEALED_STATE = new LiteralMatcher("SEALED", (byte) 1);

    /**
     * One preallocated holder for each boolean value.
     */
    public static final BooleanHolder FALSE_HOLDER = new BooleanHolder(false);
    public static final BooleanHolder TRUE_HOLDER = new BooleanHolder(true);

    public static final byte[] codeA = {48, 49, 53, 0};
    public static final byte[] codeB = {48, 49, 48, 0};
    public static final byte[] codeC = {48, 48, 57, 0};
    public static final byte[] codeD = {48, 48, 53, 0};
    public static final byte[] codeE = {48, 48, 49, 0};
    public static final byte[] codeF = {48, 48, 49, 0};
    public static final byte[] codeG = {48, 48, 50, 0};

    /**
     * On API 33 and later, the PackageManager overload that takes the flags object from
     * BundleUtils2.packageInfoFlags() is used; older releases get the int overload with no flags.
     * A package that is not installed surfaces as NameNotFoundException from either call.
     */
    public static PackageInfo getPackageInfoCompat(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Calling getClass() on an argument acts as a null check: a null context fails here with
        // NullPointerException before any lookup.
        context.getClass();

        if (Build.VERSION.SDK_INT >= 33){
            PackageInfo packageInfo;

            packageInfo = context.getPackageManager().getPackageInfo(packageName, BundleUtils2.packageInfoFlags());

            // The same null check on the returned info, so callers never receive null.
            packageInfo.getClass();

            return packageInfo;
        }
        else{
            PackageInfo packageInfo;

            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            packageInfo.getClass();


            return packageInfo;
        }

    }

    /**
     * Runs block once with object and with a DelegatingContinuation built around coroutine and
     * coroutineContext. The thread context is switched by object2 for the length of the call. The
     * result is whatever block returns, which may be the COROUTINE_SUSPENDED marker instead of a
     * value.
     */
    public static final Object runWithContext(CoroutineContext coroutineContext, Object object, Object object2, BatchFunction block, Continuation coroutine) {
        // updateThreadContext hands back the prior thread state, which must be kept so the switch
        // can be undone.
        Object previousState = ColorUtils2.updateThreadContext(coroutineContext, object2);
        Object result;
        try {
            DelegatingContinuation continuation = new DelegatingContinuation((Completion) coroutine, coroutineContext);
            // Rejects a block that does not take two arguments before it is invoked, because it is
            // called with the receiver object and the continuation.
            ColorUtils3.checkArity(2, block);
            result = block.invoke(object, continuation);
        } finally {
            // Restored in finally so that a block that throws still leaves the thread with its
            // earlier context; without this, object2's context would stay on the thread for later
            // work.
            ColorUtils2.restoreThreadContext(coroutineContext, previousState);
        }
        // The suspension marker is passed back unchanged; the getClass() call only checks that
        // coroutine is non-null.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            coroutine.getClass();
        }
        return result;
    }

    // 查询参数构建方法
    public static Bundle buildPageQueryBundle(int pageIndex, int pageSize) {
        // Only indexes 0 to 4 are accepted, matching the five template rows that
        // createDefaultSettings also walks; any other index yields null, not an exception.
        if (pageIndex < 0 || pageIndex >= 5) {
            return null;
        }

        // 检查模板对当前系统版本是否可用
        Object[] template = MultiRoleHelper.filterTemplates[pageIndex];
        // Row layout as used here and in createDefaultSettings: slot 0 is the query text, 1
        // whether the query is paged, 2 the sort property, 3 the ascending flag, 4 whether it is
        // listed by default, and 5 the lowest SDK level. A row that needs SDK 30 returns null on
        // an SDK 29 device.
        if (Build.VERSION.SDK_INT < (int) template[5]) {
            return null;
        }

        // The "P:" plus index name is what resolveQueryLabel later parses back into a label. The
        // limit is pageSize for a paged row and 0 otherwise: pageIndex 1 with pageSize 20 gives 20
        // when slot 1 is true, and 0 when it is false.
        Bundle queryBundle = new Bundle();

        // 添加查询名称
        queryBundle.putString("name", "P:" + pageIndex);

        // 添加查询表达式
        queryBundle.putString("query", (String) template[0]);

        // 添加分页信息
        queryBundle.putInt("limit", !(boolean)template[1] ? 0 : pageSize);

        // 添加排序信息
        queryBundle.putString("sortProp", (String) template[2]);
        queryBundle.putBoolean("sortAsc", (boolean) template[3]);

        return queryBundle;
    }

    /**
     * Casts obj to RefCountedNode unless it is the SEGMENT_CLOSED sentinel, which goes to
     * PreconditionUtils.illegalState with a message instead; the null return follows only that
     * call. isSentinel tests for the same sentinel.
     */
    public static final RefCountedNode toSegment(Object obj) {
        if (obj != ColorUtils3.SEGMENT_CLOSED) {
            return (RefCountedNode) obj;
        }
        PreconditionUtils.illegalState("Does not contain segment");
        return null;
    }

    /**
     * Builds one text from the full trace of th, followed by one block for each cause in the
     * getCause() chain, each rendered through the CAUSED_BY_MESSAGE format with that cause's
     * trace. A throwable with no cause yields just its own trace.
     */
    public static final String getStackTraceWithCauses(Throwable th) {
        th.getClass();
        String stackTraceString = Log.getStackTraceString(th);
        stackTraceString.getClass();
        Throwable cause = th.getCause();
        StringBuilder builder = new StringBuilder(stackTraceString);
        while (cause != null) {
            // The separator keeps each cause's block on its own line after the previous trace.
            String lineSeparator = IoConstants.LINE_SEPARATOR;
            builder.append(lineSeparator);
            Object[] objArr = new Object[1];
            String stackTraceString2 = Log.getStackTraceString(cause);
            stackTraceString2.getClass();
            objArr[0] = stackTraceString2;
            builder.append(LogTag.Messages2.format("CAUSED_BY_MESSAGE", objArr));
            // The walk stops when getCause() returns null; Throwable reports null for a cause set
            // to itself, so a self-caused exception adds no block.
            cause = cause.getCause();
        }
        return builder.toString();
    }

    /**
     * Acts only on a non-null group that is visible (0). With an animation, the group stays
     * visible while the animation runs, and a HideViewOnAnimationEnd built for this group is set
     * as the listener. Without one, the group becomes gone (8) at once. True means a hide was
     * started; false means nothing changed.
     */
    public static boolean hideWithAnimation(ViewGroup viewGroup, Animation animation) {
        if (viewGroup != null && viewGroup.getVisibility() == 0) {
            if (animation != null) {
                animation.setAnimationListener(new HideViewOnAnimationEnd(viewGroup));
                viewGroup.startAnimation(animation);
            } else {
                viewGroup.setVisibility(8);
            }
            return true;
        }
        return false;
    }

    /**
     * Fades out the reader's app-bar container with the fade-out animation; returns false when the
     * container is missing or already not visible.
     */
    public static final boolean hideAppBar(EPubReader reader) {
        Animation loadAnimation = AnimationUtils.loadAnimation(reader, R.anim.kpw_ebook_fade_out);
        return hideWithAnimation((ViewGroup) reader.findViewById(R.id.appBarContainer), loadAnimation);
    }

    /**
     * Hides the system bars only when the activity is not in multi-window mode and its recorded
     * bars-hidden state is set, and then only if z forces it or the inset check shows the bars
     * still taking space. z2 is passed through as hideSystemBars' behavior choice. True reports
     * that hideSystemBars ran.
     */
    public static boolean applyImmersiveMode(Window window, Activity activity, boolean z, boolean z2) {
        View decorView = window.getDecorView();
        decorView.getClass();
        if (isNotInMultiWindowMode(activity) && isStatusBarHidden(decorView, false, activity) && (z || !isStatusBarHidden(decorView, true, activity))) {
            hideSystemBars(window, activity, z2);
            return true;
        }
        return false;
    }

    public static boolean applyImmersiveFlags(Activity activity, int i) {
        Window window;
        // z is true when bit 2 of i is clear: i = 1 gives z true and i = 3 gives z false. Setting
        // bit 2 therefore leaves the decision to the inset check instead of forcing a re-hide.
        boolean z = (i & 2) == 0;
        activity.getClass();
        window = activity.getWindow();
        window.getClass();
        return ReaderUtils.applyImmersiveMode(window, activity, z, false);
    }

    // 活动布局初始化
    public static final void initActivityLayout(Activity activity, int i, String str) {
        activity.getClass();
        boolean z = activity instanceof HostActivity;
        if (z) {
            ((HostActivity)activity).getSupportActionBar();
        }
        // Edge-to-edge is enabled before setContentView, and only for BaseComponentActivity
        // instances.
        if (activity instanceof BaseComponentActivity) {
            EdgeToEdgeSetup.enable((BaseComponentActivity) activity);
        }
        // A layout id of 0 or less keeps the current content view, so this method can also rework
        // an activity whose layout was set earlier.
        if (i > 0) {
            activity.setContentView(i);
        }

        // Looked up after setContentView so that the app bar of the new layout is found.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.appBar);
        if (viewGroup != null) {
            // This branch casts activity to HostActivity and its delegate to BackCallback, so a
            // layout with an androidx Toolbar under appBar requires a HostActivity.
            if ((viewGroup instanceof Toolbar)) {
                HostActivity host = (HostActivity) activity;
                Toolbar toolbar = (Toolbar) viewGroup;
                BackCallback delegate = (BackCallback) host.getDelegate();
                Object owner = delegate.host;
                if (owner instanceof Activity) {
                    // Installs the toolbar by hand as the support action bar. The subdecor must
                    // exist first, a window-decor action bar is refused, and the old bar is
                    // stopped before the wrapper replaces it.
                    delegate.ensureSubDecor();
                    AndroidUtils currentActionBar = delegate.actionBar;
                    if (currentActionBar instanceof DecorActionBar) {
                        PreconditionUtils.illegalState("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                        return;
                    }
                    // The cached menu inflater is dropped so that the next one is created for the
                    // new bar.
                    delegate.menuInflater = null;
                    if (currentActionBar != null) {
                        currentActionBar.onStop();
                    }
                    delegate.actionBar = null;
                    // The title comes from the activity, because this branch runs only when the
                    // owner is an Activity; the window callback is shared with the wrapper.
                    ActionBarWrapper wrapper = new ActionBarWrapper(toolbar, owner instanceof Activity ? ((Activity) owner).getTitle() : delegate.title, delegate.windowCallback);
                    delegate.actionBar = wrapper;
                    // Routes menu clicks from the window callback to the new wrapper; the options
                    // menu is then rebuilt for it.
                    delegate.windowCallback.menuCallback = wrapper.menuClickListener;
                    toolbar.setBackInvokedCallbackEnabled(true);
                    delegate.invalidateOptionsMenu();
                }
            } else if ((viewGroup instanceof android.widget.Toolbar)) {
                android.widget.Toolbar toolbar2 = ((android.widget.Toolbar) viewGroup);
                // A framework Toolbar becomes the platform action bar directly.
                activity.setActionBar(toolbar2);
            }
        }

        // With a support action bar, its selection and state are reset. Without any bar, the
        // window's custom title feature is set to the marquee title layout, which setActivityTitle
        // later finds by id.
        if (z) {
            HostActivity host = ((HostActivity) activity);

            AndroidUtils supportActionBar = host.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.clearSelection();
                supportActionBar.resetState();
            } else {
                Window w = activity.getWindow();
                w.setFeatureInt(7, R.layout.kpw_util_internal_marquee_title);
            }

        } else {
            // Activities that are not HostActivity get the marquee layout as the framework action
            // bar's custom view.
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setCustomView(R.layout.kpw_util_internal_marquee_title);
                actionBar.setDisplayOptions(18);
            } else {
                Window window2 = activity.getWindow();
                window2.setFeatureInt(7, R.layout.kpw_util_internal_marquee_title);
            }
        }

        // A null or empty title leaves the current title alone; otherwise setActivityTitle stops
        // marquee scrolling and sets the text.
        if (str != null) {
            if (str.length() != 0) {
                setActivityTitle(activity, str, true);
            }
        }
    }

    /**
     * True only when the fragment exists and getHostActivity() returns non-null; a null fragment
     * gives false.
     */
    public static final boolean hasContent(HostedFragment fragment) {
        return (fragment != null ? fragment.getHostActivity() : null) != null;
    }

    /**
     * Identity test against the same closed-segment sentinel that toSegment rejects.
     */
    public static final boolean isSentinel(Object obj){
        return obj == ColorUtils3.SEGMENT_CLOSED;
    }

    // 跟踪相关逻辑（反射调用）
    public static long traceTagApp;
    /**
     * Filled on the first call of isTraceEnabled below API 29 and reused afterwards. traceTagApp
     * is assigned before the method is stored, so a stored method always comes with the tag
     * already read.
     */
    public static Method isTagEnabledMethod;
    public static Method setTagMethod;
    public static Method checkTagMethod;

    /**
     * API 29 and later use the public Trace.isEnabled(). Older releases call Trace's
     * isTagEnabled(long) through reflection with TRACE_TAG_APP; both are looked up once and
     * cached.
     */
    public static final boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return android.os.Trace.isEnabled();
        }
        try {
            Method tagMethod = isTagEnabledMethod;
            if (tagMethod == null) {
                // Field and method are resolved together on first use. A failure here is logged
                // below and reported as false, and since no method was stored, the next call tries
                // the lookup again.
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                tagMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
                isTagEnabledMethod = tagMethod;
            }
            if (tagMethod == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            // The result is a Boolean; getClass() checks that it is non-null before unboxing.
            Object invoke = tagMethod.invoke(null, Long.valueOf(traceTagApp));
            invoke.getClass();
            return ((Boolean) invoke).booleanValue();
        } catch (Exception e) {
            // An exception thrown inside isTagEnabled is passed on, not hidden: a RuntimeException
            // is rethrown as it is, and anything else, Errors included, is wrapped in a
            // RuntimeException.
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            // Every other failure, such as a missing field or method or denied access, is logged
            // at verbose level and treated as tracing off.
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * True only when the activity is not in multi-window mode, is a ToolbarActivity, and has
     * barsHidden set. On API 30 and later, that flag alone decides when z is false; when z is
     * true, the system-bar insets must also all be zero. Below API 30, the decor view's system UI
     * flags decide instead: bit 4 when z is true, bit 1024 when it is false.
     */
    public static boolean isStatusBarHidden(View view, boolean z, Activity activity) {
        if (isNotInMultiWindowMode(activity) && (activity instanceof ToolbarActivity) && ((ToolbarActivity) activity).barsHidden) {
            if (!isBelowAndroid11()) {
                Insets systemBarInsets;
                WindowInsets rootWindowInsets = view.getRootWindowInsets();
                // Insets are unavailable before the view is attached, and that case counts as not
                // hidden.
                if (rootWindowInsets != null) {
                    systemBarInsets = rootWindowInsets.getInsets(WindowInsets.Type.systemBars());
                } else {
                    systemBarInsets = null;
                }
                if (systemBarInsets == null) {
                    return false;
                }
                if (z) {
                    // Takes the largest of the four insets. Top 24 with the rest 0 gives 24, so
                    // the bars still occupy space and the result is false; only all zeros give
                    // true.
                    int i = systemBarInsets.top;
                    int i2 = systemBarInsets.left;
                    int i3 = systemBarInsets.bottom;
                    int i4 = systemBarInsets.right;
                    if (i3 >= i4) {
                        i4 = i3;
                    }
                    if (i2 >= i4) {
                        i4 = i2;
                    }
                    if (i >= i4) {
                        i4 = i;
                    }
                    return i4 <= 0;
                }
            } else if (z) {
                // System UI flag values are never negative, so "<= 0" means the bit is clear.
                if ((view.getSystemUiVisibility() & 4) <= 0) {
                    return false;
                }
            } else if ((view.getSystemUiVisibility() & 1024) <= 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the z = false test, so on API 30 and later this reports the recorded bars-hidden flag
     * without checking insets.
     */
    public static final boolean isFullscreen(Activity activity) {
        activity.getClass();
        View decorView = activity.getWindow().getDecorView();
        decorView.getClass();
        return isStatusBarHidden(decorView, false, activity);
    }

    /**
     * Matches "name(" at the start and ")" at the end: "path(M0,0 L1,1)" matches "path", while
     * "path" alone and "pathx(1)" do not. resolveMotionEasing relies on the fixed prefix lengths,
     * 13 for "cubic-bezier(" and 5 for "path(".
     */
    public static boolean isFunctionCall(String str, String funcName) {
        return str.startsWith(funcName.concat("(")) && str.endsWith(")");
    }

    /**
     * API 30 is Android 11. The bar helpers use WindowInsetsController from that level on and
     * system UI visibility flags below it.
     */
    public static final boolean isBelowAndroid11() {
        return Build.VERSION.SDK_INT < 30;
    }

    /**
     * Treats element as a context holding only itself: removing its own key leaves EmptyContext,
     * and any other key leaves element unchanged. Keys are compared with objectsEqual.
     */
    public static CoroutineContext minusKey(ContextElement element, ContextKey key) {
        key.getClass();
        return DocumentStorageUtils.objectsEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
    }

    /**
     * A JSON null, a missing name and an empty string all give fallback. Other values come back as
     * text, so {"n": 5} gives "5".
     */
    public static final String optStringOrDefault(JSONObject object, String name, String fallback) {
        String value;
        if (object.isNull(name)) {
            value = "";
        } else {
            value = object.optString(name, "");
        }
        if (DocumentStorageUtils.objectsEqual(value, "")) {
            return fallback;
        }
        return value;
    }

    /**
     * Adding to EmptyContext gives element alone; otherwise context is folded, starting from
     * element, with a TypedComparator built from byte 3, and the result of the fold is returned.
     */
    public static CoroutineContext plusContext(ContextElement element, CoroutineContext context) {
        context.getClass();
        if (context == EmptyContext.INSTANCE) {
            return element;
        }
        return (CoroutineContext) context.fold(element, new TypedComparator((byte) 3));
    }

    /**
     * Posts an ActivityMessageTask carrying the activity and message to MainThread.handler, so the
     * work runs later on that handler's thread, not inside this call.
     */
    public static final void postToActivity(ToolbarActivity activity, String message) {
        MainThread.handler.post(new ActivityMessageTask(activity, message, (byte) 0));
    }

    /**
     * The name is null-checked before the try, so a null name throws. Any failure from put itself,
     * such as a non-finite number, is swallowed.
     */
    public static final void putQuietly(JSONObject object, String name, Object value) {
        name.getClass();
        try {
            object.put(name, value);
        } catch (Throwable e) {
            // 写入失败时忽略
        }
    }

    /**
     * Removes view only when it is a direct child of viewGroup; a view nested deeper or placed
     * elsewhere is left alone.
     */
    public static final void removeChildView(View view, ViewGroup viewGroup) {
        viewGroup.getClass();
        view.getClass();
        View child = getChildView(view, viewGroup);
        if (child != null) {
            viewGroup.removeView(child);
        }
    }

    /**
     * Inserts at index only when view is not already a direct child, so a repeated call does
     * nothing; the index must suit ViewGroup.addView for the current child count.
     */
    public static final void addChildViewAt(int index, View view, ViewGroup viewGroup) {
        viewGroup.getClass();
        view.getClass();
        if (getChildView(view, viewGroup) == null) {
            viewGroup.addView(view, index);
        }
    }

    /**
     * Null means no activity matches the intent; createIntentFromBundle uses this to drop intents
     * that nothing can handle. API 33 and later pass a flags object, older releases pass the flag
     * value 0.
     */
    public static ResolveInfo resolveActivityInfo(Context context, Intent intent) {
        context.getClass();
        if (Build.VERSION.SDK_INT >= 33) {
            return context.getPackageManager().resolveActivity(intent, BundleUtils2.resolveInfoFlags());
        }
        return context.getPackageManager().resolveActivity(intent, 0);
    }

    // TypedValue & Theme
    public static boolean getThemeBoolean(Context context, int i, boolean z) {
        // Reads from the context's current theme; getThemeBooleanValue sets the fallback rules.
        return getThemeBooleanValue(context.getTheme(), i, z);
    }

    /**
     * Appends view only when it is not already a direct child, so calling twice adds it once.
     */
    public static final void addChildView(View view, ViewGroup viewGroup) {
        viewGroup.getClass();
        view.getClass();
        if (getChildView(view, viewGroup) == null) {
            viewGroup.addView(view);
        }
    }

    /**
     * The default z is returned when the attribute does not resolve or is not a boolean: an
     * attribute holding the integer 1 still yields z.
     */
    public static boolean getThemeBooleanValue(Resources.Theme theme, int i, boolean z) {
        TypedValue value = resolveThemeAttribute(theme, i);
        return (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) ? value.data != 0 : z;
    }

    /**
     * References are followed to the final value. Null signals that the theme does not define the
     * attribute, and every caller turns that into its default.
     */
    public static TypedValue resolveThemeAttribute(Resources.Theme theme, int i) {
        TypedValue typedValue = new TypedValue();
        return theme.resolveAttribute(i, typedValue, true) ? typedValue : null;
    }

    /**
     * A null activity counts as not in multi-window mode, so the bar helpers proceed without one.
     */
    public static final boolean isNotInMultiWindowMode(Activity activity) {
        return activity == null || !activity.isInMultiWindowMode();
    }

    /**
     * Only decimal integer values count; an attribute stored as hex or as a dimension, or one
     * whose reference ends in another type, returns the default i2.
     */
    public static int getThemeInt(Context context, int i, int i2) {
        Resources.Theme theme = context.getTheme();
        TypedValue value = resolveThemeAttribute(theme, i);
        return (value == null || value.type != TypedValue.TYPE_INT_DEC) ? i2 : value.data;
    }

    // 范围检查
    public static void checkRangeIndices(int fromIndex, int toIndex, int size) {
        // 基础范围检查
        if (fromIndex < 0 || toIndex > size) {
            // toIndex is exclusive and may equal size, and fromIndex may equal toIndex for an
            // empty range. (0, 5, 5) and (2, 2, 5) pass, (-1, 2, 5) and (0, 6, 5) throw
            // IndexOutOfBoundsException, and (3, 2, 5) passes the bounds test but goes to
            // illegalArgument.
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }

        // 逻辑顺序检查
        if (fromIndex > toIndex) {
            PreconditionUtils.illegalArgument(StringUtils2.joinValues(fromIndex, "fromIndex: ", toIndex, " > toIndex: "));
        }
    }

    /**
     * Resolves an easing attribute to an interpolator, and an attribute the theme lacks returns
     * the given default. A string value is treated as an interpolator resource unless it uses the
     * "cubic-bezier(...)" or "path(...)" text form. Any value that is not a string is rejected
     * through illegalArgument.
     */
    public static TimeInterpolator resolveMotionEasing(Context context, int i, TimeInterpolator timeInterpolator) {
        TypedValue value = new TypedValue();

        if (!context.getTheme().resolveAttribute(i, value, true)) {
            return timeInterpolator;
        }

        // A reference to an interpolator resource also resolves to a string value with resourceId
        // set, which is why plain strings go to loadInterpolator with that id.
        if (value.type == TypedValue.TYPE_STRING) {
            String charSequence = String.valueOf(value.string);
            if (!isFunctionCall(charSequence, "cubic-bezier") && !isFunctionCall(charSequence, "path")) {
                return AnimationUtils.loadInterpolator(context, value.resourceId);
            }
            if (isFunctionCall(charSequence, "cubic-bezier")) {
                // Cuts the 13-character "cubic-bezier(" prefix and the final ")".
                // "cubic-bezier(0.4, 0, 0.2, 1)" splits into four parts, read as x1 = 0.4, y1 = 0,
                // x2 = 0.2, y2 = 1; three or five parts throw.
                String[] strArrCommaGroup = charSequence.substring(13, charSequence.length()- 1 ).split(",");
                if (strArrCommaGroup.length != 4) {
                    throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + strArrCommaGroup.length);
                }
                return new PathInterpolator(
                        parseControlPoint(strArrCommaGroup, 0),
                        parseControlPoint(strArrCommaGroup, 1),
                        parseControlPoint(strArrCommaGroup, 2),
                        parseControlPoint(strArrCommaGroup, 3));
            }
            if (isFunctionCall(charSequence, "path")) {
                // Cuts the 5-character "path(" prefix and the final ")". The remainder is SVG path
                // data for PathParser, and a failure while building the path is rethrown with that
                // data in the message.
                String substring = charSequence.substring(5, charSequence.length() - 1 );
                Path path = new Path();
                PathParser.PathDataNode[] nodes = PathParser.createNodesFromPathData(substring);
                try {
                    PathParser.nodesToPath(nodes, path);
                    return new PathInterpolator(path);
                } catch (RuntimeException e) {
                    throw new RuntimeException("Error in parsing " + substring, e);
                }
            }
            PreconditionUtils.illegalArgument("Invalid motion easing type: " + charSequence);
            return null;
        }
        PreconditionUtils.illegalArgument("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        return null;
    }

    /**
     * Resolves the host activity from context and dismisses every DialogHostFragment it holds
     * through dismissInternal(false, false). A context that is not a HostActivity, and does not
     * directly wrap one, does nothing.
     */
    public static final void refreshReaderFragments(Context context) {
        HostActivity host = findReaderActivity(context);
        if (host != null) {
            for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                if ((fragment instanceof DialogHostFragment)) {
                    ((DialogHostFragment) fragment).dismissInternal(false, false);
                }
            }
        }
    }

    // 在当前线程上阻塞运行协程，直到其完成
    public static final Object runBlockingWithContext(CoroutineContext coroutineContext, BatchFunction block) {
        try {
            Thread thread = Thread.currentThread();
            MultiRoleHelper interceptorKey = MultiRoleHelper.TYPE_ONE;
            // Whether coroutineContext has an element under MultiRoleHelper.TYPE_ONE decides where
            // the event loop comes from.
            KeyedElement interceptor = (KeyedElement) coroutineContext.get(interceptorKey);
            EmptyContext empty = EmptyContext.INSTANCE;
            TaskLoop loop;
            CoroutineContext context;
            if (interceptor == null) {
                // Without such an element, a loop is obtained for this thread and added to the
                // context.
                loop = LoopHolder.obtainLoop();
                context = ColorUtils3.combineContexts(empty, coroutineContext.plus(loop), true);
                DefaultDispatcher dispatcher = DispatcherRegistry.DEFAULT;
                // DispatcherRegistry.DEFAULT is added only when the combined context still has
                // nothing under that key.
                if (context != dispatcher && context.get(interceptorKey) == null) {
                    context = context.plus(dispatcher);
                }
            } else {
                // With such an element, the thread's current loop is taken as it is, and it may be
                // null.
                loop = (TaskLoop) LoopHolder.current.get();
                context = ColorUtils3.combineContexts(empty, coroutineContext, true);
                DefaultDispatcher dispatcher = DispatcherRegistry.DEFAULT;
                if (context != dispatcher && context.get(interceptorKey) == null) {
                    context = context.plus(dispatcher);
                }
            }
            // The task is built with this thread and the loop, then started at once with block.
            BlockingTask task = new BlockingTask(context, thread, loop);
            task.start(CoroutineStart.DEFAULT, task, block);
            TaskLoop eventLoop = task.eventLoop;
            if (eventLoop != null) {
                int mode = TaskLoop.DEFAULT_MODE;
                // The loop's use count is raised for the wait and lowered in the finally below, so
                // it stays balanced even when the wait ends by interrupt or exception.
                eventLoop.incrementUseCount(false);
            }
            waiting: {
                try {
                    // Each round runs one loop event, which returns how long to park, and stops
                    // once the task state is no longer PendingState. Without an event loop on the
                    // task, nothing runs here and each park has no deadline. Thread.interrupted()
                    // clears the flag it reads, so an interrupt is reported only through the
                    // exception below.
                    while (!Thread.interrupted()) {
                        long parkNanos = eventLoop != null ? eventLoop.processNextEvent() : Long.MAX_VALUE;
                        if (!(task.getState() instanceof PendingState)) {
                            break waiting;
                        }
                        LockSupport.parkNanos(task, parkNanos);
                    }
                    // On interrupt, the task is cancelled with the same InterruptedException that
                    // is then thrown to the caller.
                    InterruptedException e = new InterruptedException();
                    task.cancelWith(e);
                    throw e;
                } finally {
                    if (eventLoop != null) {
                        int mode = TaskLoop.DEFAULT_MODE;
                        eventLoop.decrementUseCount(false);
                    }
                }
            }
            // A StateBox is unwrapped to its state. A FailedResult rethrows its cause, and any
            // other state is the block's result.
            Object state = unwrapValue(task.getState());
            FailedResult failure;
            if (state instanceof FailedResult) {
                failure = (FailedResult) state;
            } else {
                failure = null;
            }
            if (failure != null) {
                throw failure.cause;
            }
            return state;
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike propagate unchanged, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // 窗口可见性管理
    public static boolean setSystemBarsVisible(EPubReader reader, boolean z) {
        // Passes z2 = true and z3 = false, so both values of z show the bars: true through
        // showSystemBars, false through setSystemUiMode's other branch, which also clears
        // barsHidden. False is returned in multi-window mode, where nothing changes.
        Window window = reader.getWindow();
        window.getClass();
        return setSystemUiMode(window, z, true, reader, false);
    }

    /**
     * A null item is ignored. Enabled and visible change together, so a disabled item is also
     * hidden.
     */
    public static final void setMenuItemEnabled(MenuItem menuItem, boolean z) {
        if (menuItem != null) {
            menuItem.setEnabled(z);
            menuItem.setVisible(z);
        }
    }

    /**
     * Prepares sql, steps it once and closes the statement. step's result is ignored, so this
     * suits statements run only for their effect.
     */
    public static final void useAndClose(SqlConnection connection, String sql) {
        connection.getClass();
        SqliteStatement st = connection.prepare(sql);
        try {
            st.step();
        } catch (Throwable th) {
            try {
                // Rethrowing inside a try with a finally closes the statement, passing the failure
                // to closeQuietly, before the original error leaves the method; the close below
                // runs only after a successful step.
                throw th;
            } finally {
                DocumentStorageUtils.closeQuietly(st, th);
            }
        }

        DocumentStorageUtils.closeQuietly(st, null);
    }

    /**
     * Compares view by identity against each direct child and returns view itself when found, null
     * otherwise; the cost grows with the child count.
     */
    public static View getChildView(View view, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (view == viewGroup.getChildAt(i)) {
                return view;
            }
        }

        return null;
    }

    // ===== UI 状态操作 =====
    public static final void setButtonEnabled(Button button, boolean enabled) {
        // Focusability follows the enabled state, so a disabled button also drops out of focus
        // navigation.
        button.getClass();
        button.setEnabled(enabled);
        button.setFocusable(enabled);
    }

    public static final void setViewEnabled(View view, boolean enabled) {
        // Like setButtonEnabled, for any view: a disabled view also leaves the focus order.
        view.getClass();
        view.setEnabled(enabled);
        view.setFocusable(enabled);
    }

    /**
     * Pairs the WorkSpec's id with its current generation into a WorkGenerationalId; a null spec
     * fails the null check.
     */
    public static final WorkGenerationalId createPageInfo(WorkSpec database) {
        database.getClass();
        return new WorkGenerationalId(database.id, database.getGeneration());
    }

    /**
     * Touch-mode focus changes as well, so a disabled field cannot be focused by tapping and
     * regains that ability when enabled.
     */
    public static final void setEditTextEnabled(EditText editText, boolean z) {
        editText.getClass();
        editText.setEnabled(z);
        editText.setFocusable(z);
        editText.setFocusableInTouchMode(z);
    }

    /**
     * Lookup in a context holding only element: returns element itself when the keys match by
     * objectsEqual, otherwise null.
     */
    public static ContextElement getElementForKey(ContextElement element, ContextKey key) {
        key.getClass();
        if (DocumentStorageUtils.objectsEqual(element.getKey(), key)) {
            return element;
        } else {
            return null;
        }
    }

    /**
     * Same as setButtonEnabled, for image buttons.
     */
    public static final void setImageButtonEnabled(ImageButton imageButton, boolean enabled) {
        imageButton.getClass();
        imageButton.setEnabled(enabled);
        imageButton.setFocusable(enabled);
    }

    /**
     * Maps a stored query name to display text. "P:" names index the label array, and "search:"
     * names are returned unquoted when knownNames holds them. Everything else, and any failed
     * lookup, returns queryName unchanged.
     */
    public static String resolveQueryLabel(HostActivity host, String queryName, Bundle knownNames) {
        queryName.getClass();
        if (queryName.startsWith("P:")) {
            if (queryName.startsWith("P:")) {
                try {
                    // "P:2" gives the third label. "P:x" fails parsing and "P:9" lies past the
                    // array; both throw, are caught, and return the name itself.
                    int templateIndex = Integer.parseInt(queryName.substring(2));
                    String label = host.getResources().getStringArray(R.array.kpw_ebook_activity_label_queries)[templateIndex];
                    label.getClass();
                    return label;
                } catch (Throwable error) {
                    return queryName;
                }
            }
        } else if (knownNames != null && queryName.length() > 7 && queryName.startsWith("search:")) {
            // The length check above, over 7, guarantees that rawName has at least one character.
            String rawName = queryName.substring(7);
            // 去掉外层引号并还原转义的引号
            String normalizedName = StringUtils3.replace(rawName.charAt(0) == '"' ? rawName.substring(1, rawName.length() - 1) : rawName, "\\\"", "\"");
            // A leading quote strips the first and last characters, then each \" becomes ".
            // search:"say \"hi\"" gives say "hi", which is returned only if it is a key of
            // knownNames.
            if (knownNames.containsKey(normalizedName)) {
                return normalizedName;
            }
        }

        return queryName;
    }

    /**
     * Same as setEditTextEnabled, for the kpw RecyclerView.
     */
    public static final void setRecyclerViewEnabled(RecyclerView view, boolean enabled) {
        view.getClass();
        view.setEnabled(enabled);
        view.setFocusable(enabled);
        view.setFocusableInTouchMode(enabled);
    }

    /**
     * Gathers every id reachable from rootId through runner.query, depth first: ids are taken from
     * the end of the list and their query results appended. rootId itself is not included unless
     * some query returns it. The LinkedHashSet keeps first-visit order and drops repeats.
     */
    public static final List collectAllDescendants(QueryRunner runner, String rootId) {
        runner.getClass();
        rootId.getClass();

        Set visited = new LinkedHashSet();
        List pending = runner.query(rootId);
        pending.getClass();

        ArrayList queue = new ArrayList(pending);
        while (!queue.isEmpty()) {
            String nextId = (String) ListOps.removeLast(queue);
            visited.add(nextId);
            queue.addAll(runner.query(nextId));
        }

        return ListUtils.toList(visited);
    }

    /**
     * z flips the meaning of the check. When z equals the checked state, the bits i2 are removed;
     * otherwise they are added. With z false, a checked box adds i2; with z true, a checked box
     * removes it.
     */
    public static int toggleFlagByCheck(int i, int i2, CompoundButton compoundButton, boolean z) {
        compoundButton.getClass();
        boolean zIsChecked = compoundButton.isChecked();
        FlagSet flagSet = new FlagSet(i);
        if (z == zIsChecked) {
            flagSet.removeFlags(i2);
        } else {
            flagSet.addFlags(i2);
        }
        return flagSet.flags;
    }

    /**
     * Reads the flags of stored settings i. Bit 128 makes night mode follow the system setting;
     * otherwise bit 8 decides. In night mode, bit 8192 together with dynamic colour gives the
     * theme's night background, and otherwise the saved "nightBackground" is used, defaulting to
     * "#2F4F4F". Outside night mode the result is always "#FFFFFF".
     */
    public static String getNightBackgroundColor(Context context, int i) {
        BookStore store = new BookStore();
        store.context = context;
        BaseBundle settings = store.loadSettings(i);
        int i2 = settings.getInt("flags");
        FlagSet flagSet = new FlagSet(i2);
        FlagSet flagSet2 = new FlagSet(i2);
        boolean nightMode;
        if (flagSet2.hasFlag(128)) {
            boolean nightThemeEnabled = NightTheme.enabled;
            nightMode = DocumentStorageUtils.isNightMode(context);
        } else {
            nightMode = flagSet2.hasFlag(8);
        }

        if (nightMode) {
            // createDefaultSettings sets this bit on devices below API 28.
            if (flagSet.hasFlag(8192)) {
                boolean dynamicThemeEnabled = DynamicColourLock.enabled;
                if (DynamicColourLock.isEnabled(context)) {
                    // Used when the theme does not define the night-background attribute.
                    Integer defaultColor = ColorUtils2.parseColor("#2F4F4F", false);
                    defaultColor.getClass();
                    int defaultNightBackground = defaultColor.intValue();
                    Integer themeColor = ColorUtils3.resolveColorAttr(context, R.attr.kpw_ebook_colorNightBackground);
                    return ColorUtils2.toColorString(themeColor != null ? themeColor.intValue() : defaultNightBackground);
                }
            }
            String string = settings.getString("nightBackground", "#2F4F4F");
            string.getClass();
            return string;
        }
        return "#FFFFFF";
    }

    /**
     * Adds i2 to flags when z is true and removes it otherwise, returning the resulting bits.
     */
    public static int applyFlagMask(int flags, int i2, boolean z) {
        FlagSet flagSet = new FlagSet(flags);
        int[] iArr = {i2};
        if (z) {
            flagSet.addFlags(iArr);
        } else {
            flagSet.removeFlags(iArr);
        }
        return flagSet.flags;
    }

    /**
     * When external storage is available, the export folder sits under AndroidUtils' base
     * directory; otherwise a fixed path containing the package name is used.
     */
    public static String getExportDirectory(Context context) {
        context.getClass();
        if (AndroidUtils.isExternalStorageAvailable(1, true)) {
            return StringUtils2.concat(AndroidUtils.getBaseDirectory(context, 1).getPath(), "/export");
        }
        // MessageFormat treats single quotes specially, but package names cannot contain them, so
        // {0} is replaced literally.
        String messageFormated = MessageFormat.format("/mnt/sdcard/Android/data/{0}/files/export", context.getPackageName());
        messageFormated.getClass();
        return messageFormated;
    }

    /**
     * In multi-window mode nothing changes and false is returned. Otherwise, z true shows the bars
     * (z2 true) or hides them (z2 false), with z3 choosing the bar behavior. z false shows the
     * bars without touching the behavior and clears barsHidden. Every such path returns true.
     */
    public static boolean setSystemUiMode(Window window, boolean z, boolean z2, Activity activity, boolean z3) {
        if (isNotInMultiWindowMode(activity)) {
            if (z) {
                if (z2) {
                    showSystemBars(window, activity, z3);
                } else {
                    hideSystemBars(window, activity, z3);
                }
            } else {
                View decorView = window.getDecorView();
                decorView.getClass();
                if (!isBelowAndroid11()) {
                    WindowInsetsController insetsController = decorView.getWindowInsetsController();
                    insetsController.getClass();
                    insetsController.show(WindowInsets.Type.systemBars());
                } else {
                    decorView.setSystemUiVisibility(512);
                    // The parent is asked to recompute view attributes so the new flags apply; a
                    // detached decor view has no parent, and this step is skipped.
                    if (decorView.getParent() != null) {
                        decorView.getParent().recomputeViewAttributes(decorView);
                    }
                }
                if ((activity instanceof ToolbarActivity)) {
                    ((ToolbarActivity)activity).barsHidden = false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    // --- 尺寸辅助方法 ---
    public static String[] computeGridSizes(Context context) {
        // Seven sizes stepped around a center: step 4 and center 28 on extra-large screens,
        // otherwise step 2 and center 22. start is the center minus 3 steps, so the center is the
        // fourth entry: extra-large gives 16px to 40px in steps of 4, others 16px to 28px in steps
        // of 2.
        context.getClass();
        boolean z = BookMetadataHelper.isXLargeScreen(context);
        // Multiplying by 1.0f and rounding leaves these integers unchanged.
        int step = AndroidUtils.roundToInt((z ? 4 : 2) * 1.0f);
        int center = AndroidUtils.roundToInt((z ? 28 : 22) * 1.0f);
        ArrayList list = new ArrayList<>();
        int start = center - (int) (Math.floor(3.5) * step);
        for (int index = 0; index < 7; index++) {
            list.add(index, index * step + start + "px");
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * On API 30 and later, z picks the behavior passed to setSystemBarsBehavior before the bars
     * are hidden; below that, the decor view's system UI flags are set and the parent recomputes
     * attributes. The barsHidden mark on ToolbarActivity is what isStatusBarHidden and
     * applyImmersiveMode read later.
     */
    public static void hideSystemBars(Window window, Activity activity, boolean z) {
        View decorView = window.getDecorView();
        decorView.getClass();
        if (!isBelowAndroid11()) {
            WindowInsetsController insetsController = decorView.getWindowInsetsController();
            insetsController.getClass();
            insetsController.setSystemBarsBehavior(!z ? 1 : 2);
            insetsController.hide(WindowInsets.Type.systemBars());
        } else {
            decorView.setSystemUiVisibility(3846);
            if (decorView.getParent() != null) {
                decorView.getParent().recomputeViewAttributes(decorView);
            }
        }
        if ((activity instanceof ToolbarActivity)) {
            ((ToolbarActivity)activity).barsHidden = true;
        }
    }

    /**
     * Builds the settings bundle used when none is stored: field lists, a memory-based query
     * limit, fixed timing values, the "P:" queries available on this device, a wallpaper zoom and
     * the starting flags.
     */
    public static Bundle createDefaultSettings(Context context) {
        context.getClass();
        Bundle bundle = new Bundle();

        bundle.putStringArray("listProps", MultiRoleHelper.ebookFilterFields);
        bundle.putStringArray("searchProps", MultiRoleHelper.summaryFields);

        // 根据内存等级计算查询上限
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        systemService.getClass();

        // 16 is taken off the memory class and the result floored at 0; each further 8 adds 100 to
        // a limit that starts at 100 and is capped at 500. Memory class 16 gives 100, 30 gives 14
        // and so 200, 48 gives 32 and so 500, and 256 gives 3100, capped to 500.
        int memoryClass = ((ActivityManager) systemService).getMemoryClass() -16 ;
        if (memoryClass < 0) memoryClass = 0;
        double queryLimit = (Math.floor(memoryClass / 8.0) + 1.0) * 100.0;

        bundle.putInt("queryLimit", (int)(queryLimit > 500.0 ? 500.0 : queryLimit));
        bundle.putInt("maxRemoteSize", 50);
        bundle.putInt("notificationInterval", 1000);
        bundle.putLong("scanExpiry", 1 * 60 * 1_000L); // 1分钟

        // 收集当前系统版本可用的预设查询
        final int PAGE_COUNT = 5;
        ArrayList<String> querylst = new ArrayList<>(PAGE_COUNT);

        for (int i = 0; i < PAGE_COUNT; i++) {
            Object[] template = MultiRoleHelper.filterTemplates[i];
            // A template is listed only when slot 4 marks it as default and the device meets its
            // slot-5 SDK level; with all five qualifying, the list runs from "P:0" to "P:4".
            if ((boolean) template[4] && Build.VERSION.SDK_INT >= (int) template[5]) {
                querylst.add("P:" + i);
            }
        }

        bundle.putStringArray("queries", ((List<String>) querylst).toArray(new String[0]));
        bundle.putStringArray("sortProps", MultiRoleHelper.sortFields);

        // 9 on API 30 and later, 0 below.
        int wallpaperZoom = Build.VERSION.SDK_INT >= 30 ? 9 : 0;
        bundle.putInt("wallpaperZoom", wallpaperZoom);

        // Bit 1 marks an extra-large screen. Bit 8192 is set below API 28; getNightBackgroundColor
        // checks it before using the dynamic night colour.
        int flags = BookMetadataHelper.isXLargeScreen(context) ? 1 : 0;

        int padding = Build.VERSION.SDK_INT < 28 ? 8192 : 0;
        bundle.putInt("flags",  padding | flags);

        return bundle;
    }

    /**
     * Shows the bars: on API 30 and later through WindowInsetsController, with z choosing the
     * behavior; below that by setting the decor view's system UI flags and having the parent
     * recompute attributes.
     */
    public static void showSystemBars(Window window, Activity activity, boolean z) {
        View decorView = window.getDecorView();
        decorView.getClass();
        if (!isBelowAndroid11()) {
            WindowInsetsController insetsController = decorView.getWindowInsetsController();
            insetsController.getClass();
            insetsController.setSystemBarsBehavior(!z ? 1 : 2);
            insetsController.show(WindowInsets.Type.systemBars());
        } else {
            decorView.setSystemUiVisibility(1792);
            if (decorView.getParent() != null) {
                decorView.getParent().recomputeViewAttributes(decorView);
            }
        }
        if ((activity instanceof ToolbarActivity)) {
            ((ToolbarActivity)activity).barsHidden = true;
        }
    }

    /**
     * Null when the context does not lead to a HostActivity, when no fragment has the tag, or when
     * the fragment is not a DialogHostFragment.
     */
    public static final DialogHostFragment findFragmentByTag(Context owner, String tag) {
        Fragment fragment;
        HostActivity host = findReaderActivity(owner);
        if (host != null && (fragment = host.getSupportFragmentManager().findFragmentByTag(tag)) != null && ((fragment instanceof DialogHostFragment)) ) {
            return (DialogHostFragment)fragment;
        }
        return null;
    }

    // --- 标题滚动 ---
    public static final void setActivityTitle(Activity activity, String str, boolean z) {
        // The marquee title view installed by initActivityLayout takes priority, with z stopping
        // its scroll before the new text is set. Without it, an appBar Toolbar of either kind gets
        // the title, and an appBar that is some other ViewGroup leaves the title untouched; only
        // when there is no appBar does the activity title change.
        activity.getClass();
        MarqueeTextView titleView = (MarqueeTextView) activity.findViewById(R.id.kpw_util_activity_marquee_title);
        if (titleView != null) {
            if (z) {
                titleView.setMarqueeScroll(false);
            }
            titleView.setText(str);
        } else {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.appBar);
            if (viewGroup != null) {
                if ((viewGroup instanceof Toolbar)) {
                    ((Toolbar)viewGroup).setTitle(str);
                    return;
                } else if ((viewGroup instanceof android.widget.Toolbar)) {
                    ((android.widget.Toolbar)viewGroup).setTitle(str);
                    return;
                } else {
                    return;
                }
            }

            activity.setTitle(str);
        }
    }

    /**
     * Builds an intent from the bundle, in order of preference. A non-blank "url" gives a VIEW
     * intent. Otherwise, a non-blank "action" and "key" give an intent for that action carrying
     * str under that key, optionally aimed at "package" and "class" and given a "category". Null
     * means neither form was usable, or z was set and no activity resolves the intent.
     */
    public static Intent createIntentFromBundle(Context context, Bundle bundle, String str, boolean z) {
        context.getClass();
        bundle.getClass();
        Intent intent = null;
        String string = bundle.getString("url");
        if (string != null) {
            // 去除首尾空白后判断是否为空
            int i = string.length() - 1 ;
            boolean zIsWhitespace = false;
            int i2 = 0;
            while (i2 <= i) {
                boolean zIsWhitespace2 = string.charAt(!zIsWhitespace ? i2 : i) <= ' ';
                if (!zIsWhitespace) {
                    if (!zIsWhitespace2) {
                        zIsWhitespace = true;
                    } else {
                        i2++;
                    }
                } else if (!zIsWhitespace2) {
                    break;
                } else {
                    i--;
                }
            }

            if (!string.subSequence(i2, i + 1).toString().isEmpty()) {
                Bundle wordBundle = new Bundle();
                // str is URI-encoded under "word", and the trimmed url is filled in as a template
                // from this bundle before being parsed as the data URI.
                wordBundle.putString("word", Uri.encode(str));
                Intent intent3 = new Intent("android.intent.action.VIEW");
                int i3 = string.length() - 1 ;
                boolean zIsWhitespace3 = false;
                int i4 = 0;
                while (i4 <= i3) {
                    boolean zIsWhitespace4 = string.charAt(!zIsWhitespace3 ? i4 : i3) <= ' ';
                    if (!zIsWhitespace3) {
                        if (!zIsWhitespace4) {
                            zIsWhitespace3 = true;
                        } else {
                            i4++;
                        }
                    } else if (!zIsWhitespace4) {
                        break;
                    } else {
                        i3--;
                    }
                }

                Uri uriParse = Uri.parse(AndroidUtils.formatBundleTemplate(wordBundle, string.subSequence(i4, i3 + 1).toString()));
                uriParse.getClass();

                intent3.setData(uriParse);
                // The browser application-id extra is set to this package name.
                intent3.putExtra("com.android.browser.application_id", context.getPackageName()).getClass();
                intent = intent3;
            }

        }
        if (intent == null) {
            String aString = bundle.getString("action");
            String aString2 = bundle.getString("key");
            if (!(aString == null)){
                int i5 = aString.length() - 1;
                boolean zIsWhitespace5 = false;
                int i6 = 0;
                while (i6 <= i5) {
                    boolean zIsWhitespace6 = aString.charAt(!zIsWhitespace5 ? i6 : i5) <= ' ';
                    if (!zIsWhitespace5) {
                        if (!zIsWhitespace6) {
                            zIsWhitespace5 = true;
                        } else {
                            i6++;
                        }
                    } else if (!zIsWhitespace6) {
                        break;
                    } else {
                        i5--;
                    }
                }

                if (!aString.subSequence(i6, i5 + 1).toString().isEmpty()) {
                    if (!(aString2 == null)){
                        int i7 = aString2.length() - 1;
                        boolean zIsWhitespace7 = false;
                        int i8 = 0;
                        while (i8 <= i7) {
                            boolean zIsWhitespace8 = aString2.charAt(!zIsWhitespace7 ? i8 : i7) <= ' ';
                            if (!zIsWhitespace7) {
                                if (!zIsWhitespace8) {
                                    zIsWhitespace7 = true;
                                } else {
                                    i8++;
                                }
                            } else if (!zIsWhitespace8) {
                                break;
                            } else {
                                i7--;
                            }
                        }

                        if (!aString2.subSequence(i8, i7 + 1).toString().isEmpty()) {
                            int i9 = aString.length() - 1;
                            boolean zIsWhitespace9 = false;
                            int i10 = 0;
                            while (i10 <= i9) {
                                boolean zIsWhitespace10 = aString.charAt(!zIsWhitespace9 ? i10 : i9) <= ' ';
                                if (!zIsWhitespace9) {
                                    if (!zIsWhitespace10) {
                                        zIsWhitespace9 = true;
                                    } else {
                                        i10++;
                                    }
                                } else if (!zIsWhitespace10) {
                                    break;
                                } else {
                                    i9--;
                                }
                            }


                            // The action comes from StringUtils2.slice, given the bounds found by
                            // the trim loop just above.
                            String sbValueOf = StringUtils2.slice(i9, 1, i10, aString);
                            Intent intent2 = new Intent(sbValueOf);
                            int i11 = aString2.length() - 1;
                            boolean zIsWhitespace11 = false;
                            int i12 = 0;
                            while (i12 <= i11) {
                                boolean zIsWhitespace12 = aString2.charAt(!zIsWhitespace11 ? i12 : i11) <= ' ';
                                if (!zIsWhitespace11) {
                                    if (!zIsWhitespace12) {
                                        zIsWhitespace11 = true;
                                    } else {
                                        i12++;
                                    }
                                } else if (!zIsWhitespace12) {
                                    break;
                                } else {
                                    i11--;
                                }
                            }

                            String sbValueOf2 = StringUtils2.slice(i11, 1, i12, aString2);
                            intent2.putExtra(sbValueOf2, str);
                            String aString3 = bundle.getString("package");
                            String aString4 = bundle.getString("class");
                            // A non-blank package with a non-blank class sets an explicit
                            // component. A package alone, with the class blank or absent, only
                            // limits the intent to that package.
                            if (!(aString3 == null)){
                                int i13 = aString3.length() - 1 ;
                                boolean zIsWhitespace13 = false;
                                int i14 = 0;
                                while (i14 <= i13) {
                                    boolean zIsWhitespace14 = aString3.charAt(!zIsWhitespace13 ? i14 : i13) <= ' ';
                                    if (!zIsWhitespace13) {
                                        if (!zIsWhitespace14) {
                                            zIsWhitespace13 = true;
                                        } else {
                                            i14++;
                                        }
                                    } else if (!zIsWhitespace14) {
                                        break;
                                    } else {
                                        i13--;
                                    }
                                }

                                if (!aString3.subSequence(i14, i13 + 1).toString().isEmpty()) {
                                    if (!(aString4 == null)){
                                        int i15 = aString4.length() - 1;
                                        boolean zIsWhitespace15 = false;
                                        int i16 = 0;
                                        while (i16 <= i15) {
                                            boolean zIsWhitespace16 = aString4.charAt(!zIsWhitespace15 ? i16 : i15) <= ' ';
                                            if (!zIsWhitespace15) {
                                                if (!zIsWhitespace16) {
                                                    zIsWhitespace15 = true;
                                                } else {
                                                    i16++;
                                                }
                                            } else if (!zIsWhitespace16) {
                                                break;
                                            } else {
                                                i15--;
                                            }
                                        }

                                        if (!aString4.subSequence(i16, i15 + 1).toString().isEmpty()) {
                                            int i17 = aString3.length() - 1;
                                            boolean zIsWhitespace17 = false;
                                            int i18 = 0;
                                            while (i18 <= i17) {
                                                boolean zIsWhitespace18 = aString3.charAt(!zIsWhitespace17 ? i18 : i17) <= ' ';
                                                if (!zIsWhitespace17) {
                                                    if (!zIsWhitespace18) {
                                                        zIsWhitespace17 = true;
                                                    } else {
                                                        i18++;
                                                    }
                                                } else if (!zIsWhitespace18) {
                                                    break;
                                                } else {
                                                    i17--;
                                                }
                                            }

                                            String sbValueOf3 = StringUtils2.slice(i17, 1, i18, aString3);
                                            int i19 = aString4.length() - 1;
                                            boolean zIsWhitespace19 = false;
                                            int i20 = 0;
                                            while (i20 <= i19) {
                                                boolean zIsWhitespace20 = aString4.charAt(!zIsWhitespace19 ? i20 : i19) <= ' ';
                                                if (!zIsWhitespace19) {
                                                    if (!zIsWhitespace20) {
                                                        zIsWhitespace19 = true;
                                                    } else {
                                                        i20++;
                                                    }
                                                } else if (!zIsWhitespace20) {
                                                    break;
                                                } else {
                                                    i19--;
                                                }
                                            }

                                            String sbValueOf4 = StringUtils2.slice(i19, 1, i20, aString4);
                                            intent2.setClassName(sbValueOf3, sbValueOf4);
                                        } else {
                                            int i21 = aString3.length() - 1;
                                            boolean zIsWhitespace21 = false;
                                            int i22 = 0;
                                            while (i22 <= i21) {
                                                boolean zIsWhitespace22 = aString3.charAt(!zIsWhitespace21 ? i22 : i21) <= ' ';
                                                if (!zIsWhitespace21) {
                                                    if (!zIsWhitespace22) {
                                                        zIsWhitespace21 = true;
                                                    } else {
                                                        i22++;
                                                    }
                                                } else if (!zIsWhitespace22) {
                                                    break;
                                                } else {
                                                    i21--;
                                                }
                                            }

                                            String strC = aString3.subSequence(i22, i21 + 1).toString();
                                            intent2.setPackage(strC);
                                        }
                                    } else {
                                        int i23 = aString3.length() - 1 ;
                                        boolean zIsWhitespace23 = false;
                                        int i24 = 0;
                                        while (i24 <= i23) {
                                            boolean zIsWhitespace24 = aString3.charAt(!zIsWhitespace23 ? i24 : i23) <= ' ';
                                            if (!zIsWhitespace23) {
                                                if (!zIsWhitespace24) {
                                                    zIsWhitespace23 = true;
                                                } else {
                                                    i24++;
                                                }
                                            } else if (!zIsWhitespace24) {
                                                break;
                                            } else {
                                                i23--;
                                            }
                                        }

                                        String strC2 = aString3.subSequence(i24, i23 + 1).toString();
                                        intent2.setPackage(strC2);
                                    }
                                }
                            }
                            String aString5 = bundle.getString("category");
                            if (!(aString5 == null)){
                                int i25 = aString5.length() - 1;
                                boolean zIsWhitespace25 = false;
                                int i26 = 0;
                                while (i26 <= i25) {
                                    boolean zIsWhitespace26 = aString5.charAt(!zIsWhitespace25 ? i26 : i25) <= ' ';
                                    if (!zIsWhitespace25) {
                                        if (!zIsWhitespace26) {
                                            zIsWhitespace25 = true;
                                        } else {
                                            i26++;
                                        }
                                    } else if (!zIsWhitespace26) {
                                        break;
                                    } else {
                                        i25--;
                                    }
                                }

                                // A blank category is ignored.
                                if (!aString5.subSequence(i26, i25 + 1).toString().isEmpty()) {
                                    int i27 = aString5.length() - 1 ;
                                    boolean zIsWhitespace27 = false;
                                    int i28 = 0;
                                    while (i28 <= i27) {
                                        boolean zIsWhitespace28 = aString5.charAt(!zIsWhitespace27 ? i28 : i27) <= ' ';
                                        if (!zIsWhitespace27) {
                                            if (!zIsWhitespace28) {
                                                zIsWhitespace27 = true;
                                            } else {
                                                i28++;
                                            }
                                        } else if (!zIsWhitespace28) {
                                            break;
                                        } else {
                                            i27--;
                                        }
                                    }

                                    String strC3 = aString5.subSequence(i28, i27 + 1).toString();
                                    intent2.addCategory(strC3);
                                }
                            }
                            intent = intent2;
                        }
                    }
                }
            }

        }
        // With z set, an intent that no activity can handle becomes null.
        if (z) {
            if (intent != null) {
                if (resolveActivityInfo(context, intent) == null) {
                    return null;
                }
            }
        }
        return intent;
    }

    /**
     * Runs when the container is hidden, or is visible with an animation still attached, as while
     * hideAppBar's fade-out plays. The fade-in replaces that animation and the container is made
     * visible at once. A missing container does nothing.
     */
    public static final void showAppBar(EPubReader reader) {
        Animation animationLoadAnimation = AnimationUtils.loadAnimation(reader, R.anim.kpw_ebook_fade_in);
        View viewGroup = (ViewGroup) reader.findViewById(R.id.appBarContainer);
        if (viewGroup != null && (viewGroup.getVisibility() != 0 || viewGroup.getAnimation() != null)) {
            if (animationLoadAnimation != null) {
                viewGroup.startAnimation(animationLoadAnimation);
            }
            viewGroup.setVisibility(0);
        }
    }

    /**
     * Unwraps one ContextWrapper level: a wrapper around a HostActivity resolves, but a wrapper
     * around another wrapper does not. Any other context gives null.
     */
    public static final HostActivity findReaderActivity(Context context) {
        if (!(context instanceof HostActivity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof HostActivity) {
            return (HostActivity) context;
        }
        return null;
    }

    /**
     * Never returns normally: it always throws an SQLException whose message joins the error-code
     * text from StringUtils2.prefixNumber with ", message: " and str.
     */
    public static final void throwSqlError(int i, String str) {
        throw new SQLException(StringUtils2.prefixNumber(i, "Error code: ").concat(", message: ".concat(str)));
    }

    /**
     * Malformed text, and any other failure while parsing, gives null instead of an exception.
     */
    public static final JSONArray parseJsonArrayOrNull(String str) {
        try {
            return new JSONArray(str);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Copies a collection into a new Object[] sized from size(), but trusts the iterator for the
     * real count: fewer elements give a trimmed copy and more make the array grow, so every
     * element the iterator yields ends up in the result. Empty input gives the shared EMPTY_ARRAY.
     */
    public static final Object[] toObjectArray(Collection collection) {
        int size = collection.size();
        if (size != 0) {
            Iterator it = collection.iterator();
            if (it.hasNext()) {
                Object[] result = new Object[size];
                int i = 0;
                while (true) {
                    int next = i + 1;
                    result[i] = it.next();
                    // Example: size() reports 4 but the iterator yields 6. After the fourth
                    // element, next is 4 and more remain, so the array grows to (4*3+1)>>>1 = 6;
                    // after the sixth the iterator is done, and the full 6-slot array is returned.
                    if (next >= result.length) {
                        if (!it.hasNext()) {
                            return result;
                        }
                        // 按约 1.5 倍扩容
                        int grow = next * 3 + 1 >>> 1;
                        // The unsigned shift keeps 3n+1 correct past the int range: n =
                        // 1,000,000,000 gives 1,500,000,000. Only when growth fails to exceed n is
                        // the cap Integer.MAX_VALUE - 2 used, and an array already at the cap
                        // throws OutOfMemoryError.
                        if (grow <= next) {
                            grow = Integer.MAX_VALUE - 2;
                            if (next >= Integer.MAX_VALUE - 2) {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, grow);
                    } else if (!it.hasNext()) {
                        // Fewer elements than size() reported: size 4 with 2 elements yielded
                        // returns a 2-slot copy.
                        return Arrays.copyOf(result, next);
                    }
                    i = next;
                }
            }
        }
        return ReaderUtils.EMPTY_ARRAY;
    }

    /**
     * Null input fails requireNonNull and, like malformed text, gives null.
     */
    public static final JSONObject parseJsonObjectOrNull(String str) {
        try {
            JSONObject jSONObject;
            jSONObject = new JSONObject(Objects.requireNonNull(str));
            return jSONObject;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Follows the Collection.toArray(T[]) contract. When the elements fit, array is filled and
     * returned, with a null after the last element if there is room; otherwise a new array of
     * array's component type is made. Length 5 with 3 elements returns array with slot 3 set to
     * null; length 2 with 3 elements returns a new 3-slot array.
     */
    public static final Object[] toTypedArray(Collection collection, Object[] array) {
        int size = collection.size();
        int i = 0;
        if (size == 0) {
            if (array.length > 0) {
                // Empty collection: the first slot of a non-empty array is nulled to mark the end.
                array[0] = null;
                return array;
            }
        } else {
            Iterator it = collection.iterator();
            if (it.hasNext()) {
                Object[] result;
                if (size <= array.length) {
                    result = array;
                } else {
                    // Built through reflection so that the result keeps the caller's element type;
                    // a String[] argument yields a String[].
                    Object created = Array.newInstance(array.getClass().getComponentType(), size);
                    created.getClass();
                    result = (Object[]) created;
                }
                while (true) {
                    int next = i + 1;
                    result[i] = it.next();
                    if (next >= result.length) {
                        if (!it.hasNext()) {
                            return result;
                        }
                        // 按约 1.5 倍扩容
                        int grow = next * 3 + 1 >>> 1;
                        if (grow <= next) {
                            grow = Integer.MAX_VALUE - 2;
                            if (next >= Integer.MAX_VALUE - 2) {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, grow);
                    } else if (!it.hasNext()) {
                        // When the caller's array was used and is not full, the slot after the
                        // last element is set to null and the same array is returned.
                        if (result == array) {
                            array[next] = null;
                            return array;
                        }
                        return Arrays.copyOf(result, next);
                    }
                    i = next;
                }
            }
            // size() was positive but the iterator yielded nothing, so this is handled like an
            // empty collection.
            if (array.length > 0) {
                array[0] = null;
            }
        }
        return array;
    }

    /**
     * Text that is not a number throws NumberFormatException. Values must lie between 0 and 1
     * inclusive: "1.2" and "-0.1" throw IllegalArgumentException, while "0" and "1" pass.
     */
    public static float parseControlPoint(String[] strArr, int i){
        float f = Float.parseFloat(strArr[i]);
        if (f < 0.0f || f > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + f);
        }
        return f;
    }

    /**
     * Returns the state held inside a StateBox, otherwise obj itself; runBlockingWithContext reads
     * the final task state through it.
     */
    public static final Object unwrapValue(Object obj) {
        return obj instanceof StateBox ? ((StateBox) obj).state : obj;
    }

    /**
     * Abstract view lookup by id for subclasses; the static helpers here cannot call it.
     */
    public abstract View findView(int id);

    /**
     * Also abstract, and likewise out of reach of the static helpers.
     */
    public abstract boolean hasView();

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so thrown is rethrown as it is without a
        // checked-exception declaration. The method never returns; the RuntimeException return
        // type lets callers write "throw sneakyThrow(e)" so the compiler sees that branch end.
        throw (T) thrown;
    }
}
