/*
 * Static helpers plus an abstract instance surface for subclasses. The text and file helpers send
 * each path string through DocumentStorageUtils.isFilePath: plain paths go to java.io files, and
 * anything else is treated as a content Uri and handled through ContentResolver and
 * DocumentsContract. Failures there mostly become null, false or the empty string rather than
 * exceptions. The constraint helpers form two recursive passes, measureConstraints for top, bottom
 * and baseline and measureVerticalChain for left and right. Each pass pushes a resolved anchor
 * position to dependent widgets, calls the align helpers, and relies on each widget's pass-done
 * flag to stop revisits. formatBundleTemplate rewrites {key} placeholders into MessageFormat
 * indices.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Guideline;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds state only in its static final fields. The static methods are called directly on the
 * class. The abstract and overridable instance methods are hooks a subclass supplies, such as
 * decodeImage, which decodeBitmap calls.
 */
public abstract class AndroidUtils {
    /**
     * Attribute id lists for vector drawable parsing, one per element kind. A TypedArray obtained
     * with such an array holds each value at the index of its attribute here, so reordering an
     * array changes the index every reader must use.
     */
    public static final int[] vectorDrawableAttrs =
            {android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode, android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    public static final int[] groupAttrs = {
            android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY
    };
    public static final int[] pathAttrs = {
            android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData, android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart, android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap, android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType
    };
    public static final int[] clipPathAttrs = {android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType};
    /**
     * A single-entry list for elements that reference one drawable.
     */
    public static final int[] drawableAttrs = {android.R.attr.drawable};
    public static final int[] animatedVectorAttrs = {android.R.attr.name, android.R.attr.animation};
    /**
     * A single shared Measure instance. The passes in this class do not use it; they create a
     * fresh Measure for each measure call.
     */
    public static final BasicMeasure.Measure emptyMeasureCache = new BasicMeasure.Measure();
    /**
     * One shared LiteralMatcher per label, each built with the byte value 1; the three differ only
     * in their label text.
     */
    public static final LiteralMatcher noOwnerMarker = new LiteralMatcher("NO_OWNER", (byte) 1);
    public static final LiteralMatcher noneMarker = new LiteralMatcher("NONE", (byte) 1);
    public static final LiteralMatcher pendingMarker = new LiteralMatcher("PENDING", (byte) 1);

    /**
     * Neither constructor sets a field, so instances carry no state beyond what a subclass adds.
     */
    public AndroidUtils() {
        new ConcurrentHashMap<>();
    }

    public AndroidUtils(int i) {
    }

    /**
     * Replaces each {key} in the template with the bundle's string for that key,
     * using MessageFormat indices.
     */
    public static final String formatBundleTemplate(Bundle bundle, String str) {
        // Templates of two characters or fewer are returned as they are, since the shortest
        // placeholder, such as {a}, needs three.
        if (str.length() <= 2) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // Collects substituted values in order; a value's position in this list is the index
        // written into the rewritten template.
        LinkedList linkedList = new LinkedList();
        int length = str.length();
        int i = 0;
        // Each pass copies literal text up to and including the next '{', then handles one
        // placeholder; i holds where the next pass starts. Trace for "Hi {name}!" with name mapped
        // to Bob: the first pass copies "Hi {", finds '}' at 8, writes 0 and then '}', giving "Hi
        // {0}". The second pass copies "!", and MessageFormat then yields "Hi Bob!".
        for (int i2 = 0; i2 < length; i2 = i) {
            int brace = str.indexOf("{", i2);
            if (brace < 0) {
                // With no further '{', the rest of the string is copied and the loop ends because
                // i becomes length.
                brace = length;
            } else {
                brace++;
            }
            sb.append(str.substring(i2, brace));
            if (brace >= length) {
                i = brace;
            } else {
                // An unclosed brace makes i equal length, so no key is read and the remaining text
                // is copied literally.
                i = str.indexOf("}", brace);
                if (i < 0) {
                    i = length;
                }
                // A key needs at least one character and a closing brace; "{}" is left in place
                // unchanged.
                if (brace + 1 <= i && i < length) {
                    String substring = str.substring(brace, i);
                    // A key missing from the bundle is substituted as the empty string rather than
                    // left as a placeholder.
                    String string = bundle.getString(substring, "");
                    string.getClass();
                    linkedList.add(string);
                    sb.append(linkedList.size() - 1);
                    // Moving brace onto the '}' makes the copy below write only the closing brace,
                    // not the key text.
                    brace = i;
                }
                if (i < length) {
                    i++;
                }
                sb.append(str.substring(brace, i));
            }
        }
        // With no placeholder found, the original string is returned and MessageFormat never
        // touches it. Once any key exists, the whole rewritten text goes through MessageFormat,
        // whose quoting rules then apply to single quotes in the literal parts.
        if (linkedList.isEmpty()) {
            return str;
        }
        String sb2 = sb.toString();
        Object[] objArr = (Object[]) linkedList.toArray(new String[0]);
        String format = MessageFormat.format(sb2, Arrays.copyOf(objArr, objArr.length));
        format.getClass();
        return format;
    }

    /**
     * Resolves str under the base directory chosen by i and creates it, with any missing parents,
     * as a directory. The result of the creation is not checked, so the returned File may not
     * exist.
     */
    public static final File getCacheFile(int i, Context context, String str) {
        context.getClass();
        File file = new File(getBaseDirectory(context, i), str);
        ensureDirectory(file, true);
        return file;
    }

    /**
     * Only i == 0 selects internal app storage; every other value selects app-specific external
     * storage. getExternalFilesDir can return null there, and the getClass check then throws
     * NullPointerException.
     */
    public static final File getBaseDirectory(Context context, int i) {
        File externalFilesDir;
        context.getClass();
        if (i == 0) {
            externalFilesDir = context.getFilesDir();
        } else {
            externalFilesDir = context.getExternalFilesDir(null);
        }
        externalFilesDir.getClass();
        return externalFilesDir;
    }

    /**
     * Reads the whole asset as text with the platform default charset, 1024 chars at a time. The
     * result is the empty string on any failure, even one partway through, since it is assigned
     * only after the loop ends. The holder, when given, is always written: true only for
     * OutOfMemoryError, false after success or any other failure.
     */
    public static final String readAssetToString(Context context, String str, ResultHolder booleanHolder) {
        context.getClass();
        StringBuilder sb = new StringBuilder();
        String str2 = "";
        boolean z = false;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(str)), 1024);
            char[] cArr = new char[1024];
            int read = bufferedReader.read(cArr, 0, 1024);
            while (read >= 0) {
                sb.append(cArr, 0, read);
                read = bufferedReader.read(cArr, 0, 1024);
            }
            str2 = sb.toString();
        } catch (OutOfMemoryError e) {
            z = true;
        } catch (Throwable th) {
        }
        // Runs after both success and failure. Closing the reader also closes the asset stream,
        // and closeSilently ignores a null reader.
        closeSilently(bufferedReader);
        if (booleanHolder != null) {
            booleanHolder.value = z;
        }
        return str2;
    }

    /**
     * Sets the widget's final horizontal span between its left and right targets using the
     * horizontal bias, then continues the left/right pass from the widget. Example: left target 0
     * with margin 10, right target 300 with margin 10, width 80 and bias 0.5 give start 10, end
     * 290 and distance 200. The position is then 10 + (int)100.5 = 110, so the span is 110..190.
     */
    public static void alignCenterVertical(int i, BasicMeasure.Measurer linearSystem, ConstraintWidget constraintWidget, boolean z) {
        float bias = constraintWidget.getHorizontalBiasPercent();
        ConstraintAnchor constraintAnchor = constraintWidget.mLeft;
        int start = constraintAnchor.mTarget.getFinalValue();
        ConstraintAnchor constraintAnchor2 = constraintWidget.mRight;
        int end = constraintAnchor2.mTarget.getFinalValue();
        int startWithMargin = constraintAnchor.getMargin() + start;
        int endWithMargin = end - constraintAnchor2.getMargin();
        // When both targets coincide, the ratio is fixed at 0.5 and the margins are not
        // applied. Otherwise the span is narrowed by both.
        if (start == end) {
            bias = 0.5f;
        } else {
            start = startWithMargin;
            end = endWithMargin;
        }
        int width = constraintWidget.getWidth();
        int distance = end - start - width;
        if (start > end) {
            distance = start - end - width;
        }
        // A positive free distance is rounded to nearest by adding 0.5. A negative one, when the
        // widget is wider than the span, is truncated toward zero, so the widget overhangs both
        // sides nearly evenly. With reversed targets the span runs from position back by the
        // width.
        int position = (int) (distance > 0 ? bias * distance + 0.5f : bias * distance) + start;
        constraintWidget.setFinalHorizontal(position, start > end ? position - width : position + width);
        // The widget's own dependents are resolved next, one level deeper, with z passed through.
        measureVerticalChain(i + 1, linearSystem, constraintWidget, z);
    }

    /**
     * Sizes and places a match-constraint widget between its left and right targets. Nothing
     * happens, and no recursion follows, when the span after margins is negative. Example for a
     * spread widget: targets 0 and 200 with margins 10 give the span 10..190 and width 180. With
     * no free space the position is 10 whatever the bias, so the final span is 10..190.
     */
    public static void alignChainStart(int i, ConstraintWidget constraintWidget, BasicMeasure.Measurer linearSystem, ConstraintWidget constraintWidget2, boolean z) {
        float bias = constraintWidget2.getHorizontalBiasPercent();
        ConstraintAnchor constraintAnchor = constraintWidget2.mLeft;
        int start = constraintAnchor.mTarget.getFinalValue();
        int startWithMargin = constraintAnchor.getMargin() + start;
        ConstraintAnchor constraintAnchor2 = constraintWidget2.mRight;
        int endWithMargin = constraintAnchor2.mTarget.getFinalValue() - constraintAnchor2.getMargin();
        if (endWithMargin >= startWithMargin) {
            int width = constraintWidget2.getWidth();
            // A widget with visibility 8 keeps its current width and skips the size rules and the
            // clamp below.
            if (constraintWidget2.getVisibility() != 8) {
                int defaultWidth = constraintWidget2.mMatchConstraintDefaultWidth;
                if (defaultWidth == ConstraintWidget.MATCH_CONSTRAINT_PERCENT) {
                    int parentSize = constraintWidget instanceof ConstraintWidgetContainer ? constraintWidget.getWidth() : constraintWidget.mParent.getWidth();
                    // With a horizontal bias of 0.4 and a reference size of 200 this gives 40.
                    width = (int) (constraintWidget2.getHorizontalBiasPercent() * 0.5f * parentSize);
                } else if (defaultWidth == ConstraintWidget.MATCH_CONSTRAINT_SPREAD) {
                    width = endWithMargin - startWithMargin;
                }
                // The size is never below the minimum width; the maximum caps it only when positive, so 0 means no cap.
                width = Math.max(constraintWidget2.mMatchConstraintMinWidth, width);
                int maxWidth = constraintWidget2.mMatchConstraintMaxWidth;
                if (maxWidth > 0) {
                    width = Math.min(maxWidth, width);
                }
            }
            // The free space left after the width is split by the bias and rounded to nearest.
            // With a clamped width of 100 in the span 10..190 and bias 0.25, the position is 10 +
            // (int)20.5 = 30.
            int position = startWithMargin + (int) (bias * (endWithMargin - startWithMargin - width) + 0.5f);
            constraintWidget2.setFinalHorizontal(position, width + position);
            measureVerticalChain(i + 1, linearSystem, constraintWidget2, z);
        }
    }

    /**
     * Only strings that DocumentStorageUtils.isFilePath accepts are canonicalized, which resolves
     * '.', '..' and symbolic links. Uri strings, and any path whose canonicalization throws, come
     * back unchanged.
     */
    public static final String getCanonicalPathSafe(Context context, String str) {
        context.getClass();
        str.getClass();
        if (DocumentStorageUtils.isFilePath(context, str)) {
            File file = new File(str);
            try {
                String canonicalPath = file.getCanonicalPath();
                canonicalPath.getClass();
                return canonicalPath;
            } catch (Throwable th) {
                return str;
            }
        }
        return str;
    }

    /**
     * Places the widget between its top and bottom targets by the vertical bias and continues the
     * top/bottom pass. Example with both targets at 100 and height 40: bias becomes 0.5 and the
     * margins are ignored. Distance is -40, the offset truncates to -20, and the span is 80..120,
     * centered on the shared line.
     */
    public static void alignCenterHorizontal(int i, BasicMeasure.Measurer linearSystem, ConstraintWidget constraintWidget) {
        float bias = constraintWidget.getVerticalBiasPercent();
        ConstraintAnchor constraintAnchor = constraintWidget.mTop;
        int start = constraintAnchor.mTarget.getFinalValue();
        ConstraintAnchor constraintAnchor2 = constraintWidget.mBottom;
        int end = constraintAnchor2.mTarget.getFinalValue();
        int startWithMargin = constraintAnchor.getMargin() + start;
        int endWithMargin = end - constraintAnchor2.getMargin();
        if (start == end) {
            bias = 0.5f;
        } else {
            start = startWithMargin;
            end = endWithMargin;
        }
        int height = constraintWidget.getHeight();
        int distance = end - start - height;
        if (start > end) {
            distance = start - end - height;
        }
        int offset = (int) (distance > 0 ? bias * distance + 0.5f : bias * distance);
        int positionStart = start + offset;
        int positionEnd = positionStart + height;
        // With reversed targets the offset is subtracted from start and the end is height less
        // than the start, so the pair is passed in descending order.
        if (start > end) {
            positionStart = start - offset;
            positionEnd = positionStart - height;
        }
        constraintWidget.setFinalVertical(positionStart, positionEnd);
        measureConstraints(i + 1, linearSystem, constraintWidget);
    }

    /**
     * Reads a color list from a plain color drawable, or on API 29 and later from a
     * ColorStateListDrawable. Any other drawable, including null, gives null.
     */
    public static ColorStateList getColorStateListOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29) {
            boolean z = drawable instanceof ColorStateListDrawable;
            if (z) {
                return ((ColorStateListDrawable) drawable).getColorStateList();
            }
        }
        return null;
    }

    /**
     * Vertical counterpart of alignChainStart, using the top and bottom targets and the vertical
     * bias. In the percent case the vertical bias scales half the reference height: bias 0.3 with
     * a container height of 400 gives 60.
     */
    public static void alignChainStartHorizontal(int i, ConstraintWidget constraintWidget, BasicMeasure.Measurer linearSystem, ConstraintWidget constraintWidget2) {
        float bias = constraintWidget2.getVerticalBiasPercent();
        ConstraintAnchor constraintAnchor = constraintWidget2.mTop;
        int start = constraintAnchor.mTarget.getFinalValue();
        int startWithMargin = constraintAnchor.getMargin() + start;
        ConstraintAnchor constraintAnchor2 = constraintWidget2.mBottom;
        int endWithMargin = constraintAnchor2.mTarget.getFinalValue() - constraintAnchor2.getMargin();
        if (endWithMargin >= startWithMargin) {
            int height = constraintWidget2.getHeight();
            if (constraintWidget2.getVisibility() != 8) {
                int defaultHeight = constraintWidget2.mMatchConstraintDefaultHeight;
                if (defaultHeight == ConstraintWidget.MATCH_CONSTRAINT_PERCENT) {
                    height = (int) (bias * 0.5f * (constraintWidget instanceof ConstraintWidgetContainer ? constraintWidget.getHeight() : constraintWidget.mParent.getHeight()));
                } else if (defaultHeight == ConstraintWidget.MATCH_CONSTRAINT_SPREAD) {
                    height = endWithMargin - startWithMargin;
                }
                // Same clamp as the other case: the minimum height is the floor and the maximum caps only when positive.
                height = Math.max(constraintWidget2.mMatchConstraintMinHeight, height);
                int maxHeight = constraintWidget2.mMatchConstraintMaxHeight;
                if (maxHeight > 0) {
                    height = Math.min(maxHeight, height);
                }
            }
            int position = startWithMargin + (int) (bias * (endWithMargin - startWithMargin - height) + 0.5f);
            constraintWidget2.setFinalVertical(position, height + position);
            measureConstraints(i + 1, linearSystem, constraintWidget2);
        }
    }

    /**
     * Looks up android.text.EmojiConsistency.getEmojiConsistencySet by reflection, and every
     * failure is caught. A missing class or method, a failed call or a null result gives the empty
     * set. So does a set with any element that is not an int[]. An empty set passes the check and
     * is returned itself.
     */
    public static Set getEmojiConsistencySet() {
        try {
            Object invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", null).invoke(null, null);
            if (invoke == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) invoke;
            Iterator it2 = set.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    return set;
                }
                if (!(it2.next() instanceof int[])) {
                    return Collections.EMPTY_SET;
                }
            }
        } catch (Throwable th) {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * Propagates resolved anchor positions (top, bottom and baseline) to the widgets that depend on them.
     */
    public static void measureConstraints(int i, BasicMeasure.Measurer linearSystem, ConstraintWidget constraintWidget) {
        boolean bothConnected;
        ConstraintAnchor constraintAnchor;
        // Once the vertical pass is marked done at the end, later calls for this widget return at once. It is set only
        // after every dependent has been handled.
        if (constraintWidget.isVerticalSolvingPassDone()) {
            return;
        }
        // The widget itself is measured first when it still needs measuring, is not a container,
        // and its size can be known from its own settings. This makes its height current before
        // dependents use it.
        if (!(constraintWidget instanceof ConstraintWidgetContainer) && constraintWidget.isMeasureRequested() && hasDependentDimension(constraintWidget)) {
            ConstraintWidgetContainer.measure(i, constraintWidget, linearSystem, new BasicMeasure.Measure(), BasicMeasure.Measure.SELF_DIMENSIONS);
        }
        ConstraintAnchor top = constraintWidget.getAnchor(ConstraintAnchor.Type.TOP);
        ConstraintAnchor bottom = constraintWidget.getAnchor(ConstraintAnchor.Type.BOTTOM);
        // Both positions are read once here and reused for every dependent below.
        int topValue = top.getFinalValue();
        int bottomValue = bottom.getFinalValue();
        HashSet set = top.getDependents();
        // Only dependents of a resolved top are processed; an unresolved top skips straight to the
        // bottom anchor.
        if (set != null && top.hasFinalValue()) {
            for (ConstraintAnchor constraintAnchor2 : (HashSet<ConstraintAnchor>) set) {
                ConstraintWidget owner = constraintAnchor2.mOwner;
                int nextLevel = i + 1;
                boolean dependentDimension = hasDependentDimension(owner);
                ConstraintAnchor constraintAnchor3 = owner.mTop;
                ConstraintAnchor constraintAnchor4 = owner.mBottom;
                // A dependent is measured before placement under the same rule as the widget
                // itself. The measure call gets level i, while recursion uses i + 1.
                if (owner.isMeasureRequested() && dependentDimension) {
                    ConstraintWidgetContainer.measure(i, owner, linearSystem, new BasicMeasure.Measure(), BasicMeasure.Measure.SELF_DIMENSIONS);
                }
                // bothConnected is true when the dependent hangs from this anchor by one side and
                // its other side's target is already resolved, so both ends of its span are known.
                if (constraintAnchor2 == constraintAnchor3 && (constraintAnchor = constraintAnchor4.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else if (constraintAnchor2 == constraintAnchor4 && (constraintAnchor = constraintAnchor3.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else {
                    bothConnected = false;
                }
                DimensionBehaviour behaviour = owner.getVerticalDimensionBehaviour();
                // Widgets that are not match-constraint vertically, or whose size is known anyway,
                // are only moved; a dependent still flagged for measuring is skipped.
                if (behaviour != DimensionBehaviour.MATCH_CONSTRAINT || dependentDimension) {
                    if (!owner.isMeasureRequested()) {
                        // A dependent tied on this side only, with its opposite anchor's target null,
                        // keeps its size and is moved by its anchor's margin from the resolved
                        // position.
                        if (constraintAnchor2 == constraintAnchor3 && constraintAnchor4.mTarget == null) {
                            // Example: a resolved top at 50 with margin 8 and height 30 places the
                            // dependent at 58..88.
                            int edgeStart = constraintAnchor3.getMargin() + topValue;
                            owner.setFinalVertical(edgeStart, owner.getHeight() + edgeStart);
                            measureConstraints(nextLevel, linearSystem, owner);
                        } else if (constraintAnchor2 == constraintAnchor4 && constraintAnchor3.mTarget == null) {
                            // Here the dependent's bottom is tied to this edge: with top value 50
                            // and margin 8 its bottom is 42, and a height of 30 puts its top at
                            // 12.
                            int edgeEnd = topValue - constraintAnchor4.getMargin();
                            owner.setFinalVertical(edgeEnd - owner.getHeight(), edgeEnd);
                            measureConstraints(nextLevel, linearSystem, owner);
                        } else if (bothConnected && !owner.isInVerticalChain()) {
                            alignCenterHorizontal(nextLevel, linearSystem, owner);
                        }
                    }
                } else if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT && owner.mMatchConstraintMaxHeight >= 0 && owner.mMatchConstraintMinHeight >= 0 && (owner.getVisibility() == ConstraintWidget.GONE || (owner.mMatchConstraintDefaultHeight == ConstraintWidget.MATCH_CONSTRAINT_SPREAD && owner.mDimensionRatio == 0.0f))) {
                    if (!owner.isInVerticalChain() && bothConnected && !owner.isInVerticalChain()) {
                        alignChainStartHorizontal(nextLevel, constraintWidget, linearSystem, owner);
                    }
                }
            }
        }
        // A Guideline propagates only from its top anchor; bottom and baseline are skipped.
        if (constraintWidget instanceof Guideline) {
            return;
        }
        // The bottom anchor's dependents go through the same rules, measured from the bottom's
        // resolved value.
        HashSet set2 = bottom.getDependents();
        if (set2 != null && bottom.hasFinalValue()) {
            for (ConstraintAnchor constraintAnchor5 : (HashSet<ConstraintAnchor>) set2) {
                ConstraintWidget owner2 = constraintAnchor5.mOwner;
                int nextLevel = i + 1;
                boolean dependentDimension2 = hasDependentDimension(owner2);
                ConstraintAnchor constraintAnchor6 = owner2.mTop;
                ConstraintAnchor constraintAnchor7 = owner2.mBottom;
                if (owner2.isMeasureRequested() && dependentDimension2) {
                    ConstraintWidgetContainer.measure(i, owner2, linearSystem, new BasicMeasure.Measure(), BasicMeasure.Measure.SELF_DIMENSIONS);
                }
                if (constraintAnchor5 == constraintAnchor6 && (constraintAnchor = constraintAnchor7.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else if (constraintAnchor5 == constraintAnchor7 && (constraintAnchor = constraintAnchor6.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else {
                    bothConnected = false;
                }
                DimensionBehaviour behaviour = owner2.getVerticalDimensionBehaviour();
                if (behaviour != DimensionBehaviour.MATCH_CONSTRAINT || dependentDimension2) {
                    if (!owner2.isMeasureRequested()) {
                        if (constraintAnchor5 == constraintAnchor6 && constraintAnchor7.mTarget == null) {
                            // Example: bottom value 120, margin 4 and height 20 put the dependent
                            // at 124..144.
                            int edgeStart = constraintAnchor6.getMargin() + bottomValue;
                            owner2.setFinalVertical(edgeStart, owner2.getHeight() + edgeStart);
                            measureConstraints(nextLevel, linearSystem, owner2);
                        } else if (constraintAnchor5 == constraintAnchor7 && constraintAnchor6.mTarget == null) {
                            int edgeEnd = bottomValue - constraintAnchor7.getMargin();
                            owner2.setFinalVertical(edgeEnd - owner2.getHeight(), edgeEnd);
                            measureConstraints(nextLevel, linearSystem, owner2);
                        } else if (bothConnected && !owner2.isInVerticalChain()) {
                            alignCenterHorizontal(nextLevel, linearSystem, owner2);
                        }
                    }
                } else if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT && owner2.mMatchConstraintMaxHeight >= 0 && owner2.mMatchConstraintMinHeight >= 0) {
                    if ((owner2.getVisibility() == ConstraintWidget.GONE || (owner2.mMatchConstraintDefaultHeight == ConstraintWidget.MATCH_CONSTRAINT_SPREAD && owner2.mDimensionRatio == 0.0f)) && !owner2.isInVerticalChain() && bothConnected && !owner2.isInVerticalChain()) {
                        alignChainStartHorizontal(nextLevel, constraintWidget, linearSystem, owner2);
                    }
                }
            }
        }
        // Baseline dependents are moved only when the link is between baselines. The dependent's
        // baseline is set to this baseline plus its margin, e.g. 70 + 2 = 72, and its own
        // dependents follow.
        ConstraintAnchor baseline = constraintWidget.getAnchor(ConstraintAnchor.Type.BASELINE);
        if (baseline.getDependents() != null && baseline.hasFinalValue()) {
            int baselineValue = baseline.getFinalValue();
            for (ConstraintAnchor constraintAnchor9 : (HashSet<ConstraintAnchor>) baseline.getDependents()) {
                ConstraintWidget owner3 = constraintAnchor9.mOwner;
                int nextLevel = i + 1;
                boolean dependentDimension3 = hasDependentDimension(owner3);
                ConstraintAnchor constraintAnchor10 = owner3.mBaseline;
                if (owner3.isMeasureRequested() && dependentDimension3) {
                    ConstraintWidgetContainer.measure(i, owner3, linearSystem, new BasicMeasure.Measure(), BasicMeasure.Measure.SELF_DIMENSIONS);
                }
                if (owner3.getVerticalDimensionBehaviour() != DimensionBehaviour.MATCH_CONSTRAINT || dependentDimension3) {
                    if (!owner3.isMeasureRequested() && constraintAnchor9 == constraintAnchor10) {
                        int baselinePosition = constraintAnchor9.getMargin() + baselineValue;
                        owner3.setFinalBaseline(baselinePosition);
                        measureConstraints(nextLevel, linearSystem, owner3);
                    }
                }
            }
        }
        // The flag is set only after all three anchor groups. A Guideline has already returned
        // above, so this method does not set its flag.
        constraintWidget.markVerticalSolvingPassDone();
    }

    /**
     * Reads the text at a file path or content Uri string with the platform default charset. Any
     * open or read failure ends as the empty string, because a null stream makes readStreamText's
     * reader construction throw inside its own try.
     */
    public static String readTextFile(Context context, String str) {
        String name = Charset.defaultCharset().name();
        name.getClass();
        boolean isFilePath = DocumentStorageUtils.isFilePath(context, str);
        FileInputStream fileInputStream = null;
        if (isFilePath) {
            File file = new File(str);
            try {
                fileInputStream = new FileInputStream(file);
            } catch (Throwable th) {
            }
            return readStreamText(fileInputStream, name);
        }
        // A non-file string is parsed directly as a Uri, without DocumentStorageUtils.toUri, and
        // opened read-only.
        Uri parse = Uri.parse(str);
        parse.getClass();
        return readStreamText(openUriInputStream(context, parse, null), name);
    }

    /**
     * Writes str2 to a file path or content Uri string using the platform default charset; z
     * selects append instead of truncate. A stream that failed to open is passed on as null, which
     * makes writeTextToStream return false.
     */
    public static final boolean writeTextFile(Context context, String str, String str2, boolean z) {
        FileOutputStream fileOutputStream;
        context.getClass();
        if (DocumentStorageUtils.isFilePath(context, str)) {
            File file = new File(str);
            try {
                fileOutputStream = new FileOutputStream(file, z);
            } catch (Throwable th) {
                fileOutputStream = null;
            }
            return writeTextToStream(fileOutputStream, str2);
        }
        Uri parse = Uri.parse(str);
        parse.getClass();
        return writeTextToStream(openUriOutputStream(context, parse, z), str2);
    }

    /**
     * Same reading path as readTextFile, for a File; a missing or unreadable file yields the empty
     * string.
     */
    public static String readFileText(File file) {
        String name = Charset.defaultCharset().name();
        name.getClass();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (Throwable th) {
        }
        return readStreamText(fileInputStream, name);
    }

    /**
     * Returns true only when both the write and the close of the buffered writer succeed; closing
     * it flushes its buffer through the encoder to the stream. The finally block closes all three
     * layers, and closeSilently absorbs the repeated closes. A null stream fails in the writer
     * constructor and gives false.
     */
    public static boolean writeTextToStream(OutputStream outputStream, String str) {
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(outputStream);
            BufferedWriter bufferedWriter2 = new BufferedWriter(outputStreamWriter);
            bufferedWriter = bufferedWriter2;
            bufferedWriter2.write(str);
            bufferedWriter2.close();
            return true;
        } catch (Throwable th) {
            return false;
        } finally {
            closeSilently(bufferedWriter);
            closeSilently(outputStreamWriter);
            closeSilently(outputStream);
        }
    }

    /**
     * Opens the Uri read-only through the content resolver. Any failure gives null. Only an
     * IOException, such as a missing file, marks the holder, and the holder is never set to false
     * here, so it keeps its earlier value after success.
     */
    public static final ParcelFileDescriptor.AutoCloseInputStream openUriInputStream(Context context, Uri uri, ResultHolder booleanHolder) {
        context.getClass();
        try {
            return new ParcelFileDescriptor.AutoCloseInputStream(context.getContentResolver().openFileDescriptor(uri, "r", null));
        } catch (Throwable th) {
            if ((th instanceof IOException) && booleanHolder != null) {
                booleanHolder.value = true;
            }
            return null;
        }
    }

    /**
     * Delegates with no holder, so a failed open shows only as a null result.
     */
    public static ParcelFileDescriptor.AutoCloseInputStream openUriInputStreamWithFlags(Context context, Uri uri, int i) {
        context.getClass();
        return openUriInputStream(context, uri, null);
    }

    /**
     * The 8 bit of i drops the holder, as if none were given: i = 8 or 12 opens without reporting,
     * while i = 0 or 4 keeps it. File paths open directly, and a missing file marks the holder
     * through its IOException. Other strings go through DocumentStorageUtils.toUri and
     * openUriInputStream.
     */
    public static FileInputStream openInputStream(int i, ResultHolder booleanHolder, Context context, String str) {
        ResultHolder resultHolder = booleanHolder;
        if ((i & 8) != 0) {
            resultHolder = null;
        }
        context.getClass();
        str.getClass();
        FileInputStream fis;
        if (DocumentStorageUtils.isFilePath(context, str)) {
            File file = new File(str);
            try {
                fis = new FileInputStream(file);
            } catch (Throwable th) {
                if (th instanceof IOException && resultHolder != null) {
                    resultHolder.value = true;
                }
                return null;
            }
        } else {
            Uri uri = DocumentStorageUtils.toUri(context, str, true);
            fis = openUriInputStream(context, uri, resultHolder);
        }
        return fis;
    }

    /**
     * Opens a content Uri for writing after canCreateDocument has had the chance to create a
     * missing document. z picks mode "wa" to append, otherwise "rwt" to truncate. A directory
     * entry, a createDocument call that returns null, or any exception here gives null.
     */
    public static final OutputStream openUriOutputStream(Context context, Uri uri, boolean z) {
        context.getClass();
        try {
            BookEntry bookEntry = new BookEntry(12, null, context, Objects.requireNonNull(uri.toString()));
            if (canCreateDocument(context, bookEntry)) {
                return context.getContentResolver().openOutputStream(Uri.parse(bookEntry.getUriString()), z ? "wa" : "rwt");
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * File paths get a truncating FileOutputStream, or null if it cannot be opened. Other strings
     * are mapped through DocumentStorageUtils.toUri and opened in truncate mode.
     */
    public static OutputStream openOutputStream(Context context, String str) {
        OutputStream outputStream;
        context.getClass();
        if (DocumentStorageUtils.isFilePath(context, str)) {
            File file = new File(str);
            try {
                outputStream = new FileOutputStream(file, false);
            } catch (Throwable th) {
                outputStream = null;
            }
            return outputStream;
        }
        return openUriOutputStream(context, DocumentStorageUtils.toUri(context, str, true), false);
    }

    /**
     * Decodes the stream with the named charset. An unknown charset name, a null stream or a read
     * failure all give the empty string, since partial text is kept only when the loop finishes.
     * Closing the reader also closes the stream.
     */
    public static final String readStreamText(FileInputStream fileInputStream, String str) {
        StringBuilder sb = new StringBuilder();
        String str2 = "";
        BufferedReader bufferedReader = null;
        try {
            BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(fileInputStream, Charset.forName(str)), 1024);
            bufferedReader = bufferedReader2;
            char[] cArr = new char[1024];
            int read = bufferedReader2.read(cArr, 0, 1024);
            while (read >= 0) {
                sb.append(cArr, 0, read);
                read = bufferedReader.read(cArr, 0, 1024);
            }
            str2 = sb.toString();
        } catch (Throwable th) {
        } finally {
            closeSilently(bufferedReader);
        }
        return str2;
    }

    /**
     * Returns a ContextScope over the given context. When the context has no element under the key
     * MultiRoleHelper.TYPE_THIRTEEN, a new EmptyContinuation(null) is added first; a context that
     * has one is used unchanged.
     */
    public static final ContextScope wrapWithDefaultContext(CoroutineContext coroutineContext) {
        return new ContextScope(coroutineContext.get(MultiRoleHelper.TYPE_THIRTEEN) == null ? coroutineContext.plus(new EmptyContinuation(null)) : coroutineContext);
    }

    /**
     * Propagates resolved anchor positions (left and right) to the widgets that depend on them.
     */
    public static void measureVerticalChain(int i, BasicMeasure.Measurer linearSystem, ConstraintWidget constraintWidget, boolean z) {
        boolean bothConnected;
        ConstraintAnchor constraintAnchor;
        // Same one-time guard as measureConstraints, using the horizontal pass flag. z is passed unchanged through every
        // nested call.
        if (constraintWidget.isHorizontalSolvingPassDone()) {
            return;
        }
        // Same self-measure step as the top/bottom pass, done before any dependent reads this
        // widget's width.
        if (!(constraintWidget instanceof ConstraintWidgetContainer) && constraintWidget.isMeasureRequested() && hasDependentDimension(constraintWidget)) {
            ConstraintWidgetContainer.measure(i, constraintWidget, linearSystem, new BasicMeasure.Measure(), BasicMeasure.Measure.SELF_DIMENSIONS);
        }
        ConstraintAnchor left = constraintWidget.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = constraintWidget.getAnchor(ConstraintAnchor.Type.RIGHT);
        int leftValue = left.getFinalValue();
        int rightValue = right.getFinalValue();
        HashSet set = left.getDependents();
        // Left-anchor dependents are handled only once the left value is final; each is measured,
        // placed and then walked in turn, depth first.
        if (set != null && left.hasFinalValue()) {
            for (ConstraintAnchor constraintAnchor2 : (HashSet<ConstraintAnchor>) set) {
                ConstraintWidget owner = constraintAnchor2.mOwner;
                int nextLevel = i + 1;
                boolean dependentDimension = hasDependentDimension(owner);
                ConstraintAnchor constraintAnchor3 = owner.mLeft;
                ConstraintAnchor constraintAnchor4 = owner.mRight;
                if (owner.isMeasureRequested() && dependentDimension) {
                    ConstraintWidgetContainer.measure(i, owner, linearSystem, new BasicMeasure.Measure(), BasicMeasure.Measure.SELF_DIMENSIONS);
                }
                if (constraintAnchor2 == constraintAnchor3 && (constraintAnchor = constraintAnchor4.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else if (constraintAnchor2 == constraintAnchor4 && (constraintAnchor = constraintAnchor3.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else {
                    bothConnected = false;
                }
                DimensionBehaviour behaviour = owner.getHorizontalDimensionBehaviour();
                if (behaviour != DimensionBehaviour.MATCH_CONSTRAINT || dependentDimension) {
                    if (!owner.isMeasureRequested()) {
                        // Example: left value 16, margin 8 and width 100 place the dependent at
                        // 24..124.
                        if (constraintAnchor2 == constraintAnchor3 && constraintAnchor4.mTarget == null) {
                            int edgeStart = constraintAnchor3.getMargin() + leftValue;
                            owner.setFinalHorizontal(edgeStart, owner.getWidth() + edgeStart);
                            measureVerticalChain(nextLevel, linearSystem, owner, z);
                        } else if (constraintAnchor2 == constraintAnchor4 && constraintAnchor3.mTarget == null) {
                            // A dependent whose right side is tied to this left edge sits before
                            // it. Left value 16 and margin 8 put its right at 8, and with width
                            // 100 its left is at -92.
                            int edgeEnd = leftValue - constraintAnchor4.getMargin();
                            owner.setFinalHorizontal(edgeEnd - owner.getWidth(), edgeEnd);
                            measureVerticalChain(nextLevel, linearSystem, owner, z);
                        } else if (bothConnected && !owner.isInHorizontalChain()) {
                            // alignCenterVertical sets the centered horizontal span and re-enters
                            // this pass for the dependent.
                            alignCenterVertical(nextLevel, linearSystem, owner, z);
                        }
                    }
                } else if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT && owner.mMatchConstraintMaxWidth >= 0 && owner.mMatchConstraintMinWidth >= 0 && (owner.getVisibility() == ConstraintWidget.GONE || (owner.mMatchConstraintDefaultWidth == ConstraintWidget.MATCH_CONSTRAINT_SPREAD && owner.mDimensionRatio == 0.0f))) {
                    // Stretchable dependents that are gone, or in spread mode with no ratio, get
                    // their width from alignChainStart, with this widget as the percent reference.
                    if (!owner.isInHorizontalChain() && bothConnected && !owner.isInHorizontalChain()) {
                        alignChainStart(nextLevel, constraintWidget, linearSystem, owner, z);
                    }
                }
            }
        }
        // A Guideline propagates only from its left anchor here.
        if (constraintWidget instanceof Guideline) {
            return;
        }
        // Right-anchor dependents mirror the left case, offset from the right value.
        HashSet set2 = right.getDependents();
        if (set2 != null && right.hasFinalValue()) {
            for (ConstraintAnchor constraintAnchor5 : (HashSet<ConstraintAnchor>) set2) {
                ConstraintWidget owner2 = constraintAnchor5.mOwner;
                int nextLevel = i + 1;
                boolean dependentDimension2 = hasDependentDimension(owner2);
                ConstraintAnchor constraintAnchor6 = owner2.mLeft;
                ConstraintAnchor constraintAnchor7 = owner2.mRight;
                if (owner2.isMeasureRequested() && dependentDimension2) {
                    ConstraintWidgetContainer.measure(i, owner2, linearSystem, new BasicMeasure.Measure(), BasicMeasure.Measure.SELF_DIMENSIONS);
                }
                if (constraintAnchor5 == constraintAnchor6 && (constraintAnchor = constraintAnchor7.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else if (constraintAnchor5 == constraintAnchor7 && (constraintAnchor = constraintAnchor6.mTarget) != null && constraintAnchor.hasFinalValue()) {
                    bothConnected = true;
                } else {
                    bothConnected = false;
                }
                DimensionBehaviour behaviour = owner2.getHorizontalDimensionBehaviour();
                if (behaviour != DimensionBehaviour.MATCH_CONSTRAINT || dependentDimension2) {
                    if (!owner2.isMeasureRequested()) {
                        if (constraintAnchor5 == constraintAnchor6 && constraintAnchor7.mTarget == null) {
                            // Example: right value 300 and margin 12 place a width-50 dependent at
                            // 312..362.
                            int edgeStart = constraintAnchor6.getMargin() + rightValue;
                            owner2.setFinalHorizontal(edgeStart, owner2.getWidth() + edgeStart);
                            measureVerticalChain(nextLevel, linearSystem, owner2, z);
                        } else if (constraintAnchor5 == constraintAnchor7 && constraintAnchor6.mTarget == null) {
                            int edgeEnd = rightValue - constraintAnchor7.getMargin();
                            owner2.setFinalHorizontal(edgeEnd - owner2.getWidth(), edgeEnd);
                            measureVerticalChain(nextLevel, linearSystem, owner2, z);
                        } else if (bothConnected && !owner2.isInHorizontalChain()) {
                            alignCenterVertical(nextLevel, linearSystem, owner2, z);
                        }
                    }
                } else if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT && owner2.mMatchConstraintMaxWidth >= 0 && owner2.mMatchConstraintMinWidth >= 0) {
                    if ((owner2.getVisibility() == ConstraintWidget.GONE || (owner2.mMatchConstraintDefaultWidth == ConstraintWidget.MATCH_CONSTRAINT_SPREAD && owner2.mDimensionRatio == 0.0f)) && !owner2.isInHorizontalChain() && bothConnected && !owner2.isInHorizontalChain()) {
                        alignChainStart(nextLevel, constraintWidget, linearSystem, owner2, z);
                    }
                }
            }
        }
        // Unlike the top/bottom pass there is no baseline step. The flag is set after both sides,
        // and a Guideline returns above without it.
        constraintWidget.markHorizontalSolvingPassDone();
    }

    public static int typeToIndex(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 4) {
                    if (i != 8) {
                        if (i != 16) {
                            if (i != 32) {
                                if (i != 64) {
                                    if (i != 128) {
                                        if (i != 256) {
                                            if (i == 512) {
                                                return 9;
                                            }
                                            // Only single-bit values map, to their bit position: 1
                                            // gives 0 and 512 gives 9. Zero or combined bits go to
                                            // PreconditionUtils.illegalArgument; should that return, the result is
                                            // 0.
                                            PreconditionUtils.illegalArgument(StringUtils.appendNumber(i, "type needs to be >= FIRST and <= LAST, type="));
                                            return 0;
                                        }
                                        return 8;
                                    }
                                    return 7;
                                }
                                return 6;
                            }
                            return 5;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Tells whether the widget's size is known without solving. A side counts as known when it is
     * FIXED, already resolved, WRAP_CONTENT, a spread match constraint without ratio whose
     * dimension is dangling, or a wrap match constraint whose targets resolve for its current
     * size. The result needs both sides known, or one side when a positive dimension ratio can
     * give the other. Example: a FIXED width and an unresolved spread height with ratio 1.5 give
     * false for height, yet true overall through the ratio.
     */
    public static boolean hasDependentDimension(ConstraintWidget constraintWidget) {
        boolean isHorizontalFixed;
        boolean isVerticalFixed;
        DimensionBehaviour horizontalBehaviour = constraintWidget.getHorizontalDimensionBehaviour();
        DimensionBehaviour verticalBehaviour = constraintWidget.getVerticalDimensionBehaviour();
        if (horizontalBehaviour != DimensionBehaviour.FIXED && !constraintWidget.isResolvedHorizontally() && horizontalBehaviour != DimensionBehaviour.WRAP_CONTENT && (horizontalBehaviour != DimensionBehaviour.MATCH_CONSTRAINT || constraintWidget.mMatchConstraintDefaultWidth != ConstraintWidget.MATCH_CONSTRAINT_SPREAD || constraintWidget.mDimensionRatio != 0.0f || !constraintWidget.hasDanglingDimension(ConstraintWidget.HORIZONTAL)) && (horizontalBehaviour != DimensionBehaviour.MATCH_CONSTRAINT || constraintWidget.mMatchConstraintDefaultWidth != ConstraintWidget.MATCH_CONSTRAINT_WRAP || !constraintWidget.hasResolvedTargets(ConstraintWidget.HORIZONTAL, constraintWidget.getWidth()))) {
            isHorizontalFixed = false;
        } else {
            isHorizontalFixed = true;
        }
        if (verticalBehaviour != DimensionBehaviour.FIXED && !constraintWidget.isResolvedVertically() && verticalBehaviour != DimensionBehaviour.WRAP_CONTENT && (verticalBehaviour != DimensionBehaviour.MATCH_CONSTRAINT || constraintWidget.mMatchConstraintDefaultHeight != ConstraintWidget.MATCH_CONSTRAINT_SPREAD || constraintWidget.mDimensionRatio != 0.0f || !constraintWidget.hasDanglingDimension(ConstraintWidget.VERTICAL)) && (verticalBehaviour != DimensionBehaviour.MATCH_CONSTRAINT || constraintWidget.mMatchConstraintDefaultHeight != ConstraintWidget.MATCH_CONSTRAINT_WRAP || !constraintWidget.hasResolvedTargets(ConstraintWidget.VERTICAL, constraintWidget.getHeight()))) {
            isVerticalFixed = false;
        } else {
            isVerticalFixed = true;
        }
        return constraintWidget.mDimensionRatio > 0.0f && (isHorizontalFixed || isVerticalFixed) || isHorizontalFixed && isVerticalFixed;
    }

    /**
     * Internal storage (i == 0) counts as available with no check. For external storage a mounted
     * state gives true, a read-only mount gives true only when z is false, and any other state
     * gives false.
     */
    public static final boolean isExternalStorageAvailable(int i, boolean z) {
        boolean internal = i == 0;
        if (!internal) {
            String externalStorageState = Environment.getExternalStorageState();
            boolean readable = Environment.MEDIA_MOUNTED.equals(externalStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
            if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                if (!readable || z) {
                    return false;
                }
                return true;
            }
            return true;
        }
        return true;
    }

    public static void requireNonNullWithMessage(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Whether the file exists; a null file gives false.
     */
    public static final boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Closes the owner's resource and ignores a close failure; a null owner does nothing.
     */
    public static final void closeQuietly(ResourceOwner resourceOwner) {
        if (resourceOwner != null) {
            closeSilently(resourceOwner.getResource());
        }
    }

    /**
     * Returns false only when close throws, errors included; a null argument counts as success and
     * gives true.
     */
    public static final boolean closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (Throwable th) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no earlier failure, a close exception propagates to the caller. With one, a close
     * failure is handed with it to ColorUtils3.addSuppressed instead of being thrown, and this
     * method returns normally.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable th) throws IOException {
        if (closeable != null) {
            if (th == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable th2) {
                ColorUtils3.addSuppressed(th, th2);
            }
        }
    }

    /**
     * Stores the initializer without running it, sets the initial value to
     * MultiRoleHelper.TYPE_FIFTEEN, and returns the holder as a LazyValue.
     */
    public static LazyValue createScopeInstance(LazyInitializer lazyInitializer) {
        ScopeHolder scopeHolder = new ScopeHolder();
        scopeHolder.initializer = lazyInitializer;
        scopeHolder.value = MultiRoleHelper.TYPE_FIFTEEN;
        return scopeHolder;
    }

    /**
     * Creates every missing directory of a document tree path, one segment at a time.
     */
    public static final boolean ensureDocumentDirectories(Context context, String str, boolean z) {
        context.getClass();
        // File paths only need java.io directories: z true creates the path itself, and false
        // creates only its parent.
        if (DocumentStorageUtils.isFilePath(context, str)) {
            return ensureParentDirectories(str, z);
        }
        Uri parse = Uri.parse(str);
        parse.getClass();
        BookEntry bookEntry = new BookEntry(12, null, context, String.valueOf(parse));
        Uri parse2 = Uri.parse(bookEntry.getUriString());
        parse2.getClass();
        // Only tree Uris can be extended; any other Uri returns false without creating anything.
        boolean isTreeUri = DocumentsContract.isTreeUri(parse2);
        if (isTreeUri) {
            String documentId = DocumentsContract.getDocumentId(parse2);
            documentId.getClass();
            // Example: document id "primary:Books/A/b.epub" with z false gives start 8 and end 15,
            // so the segments are Books and A. With z true, b.epub would also be treated as a
            // directory.
            int start = documentId.indexOf(':') + 1;
            int length = z ? documentId.length() : documentId.lastIndexOf('/');
            // A document id with no part after the colon, or one with z false and no '/', creates
            // nothing, and the tree case returns true.
            if (length > start) {
                List segmentList = StringUtils.split(0, "/", documentId.substring(start, length));
                // Drop trailing empty segments.
                Collection collection = null;
                if (!segmentList.isEmpty()) {
                    ListIterator iterator = segmentList.listIterator(segmentList.size());
                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            collection = StringUtils.takeThrough(iterator, 1, segmentList);
                            break;
                        }
                    }
                }
                if (collection == null) {
                    collection = EmptyCollections.EMPTY_LIST;
                }
                String[] segments = (String[]) collection.toArray(new String[0]);
                // The tree root Uri is rebuilt from the authority and tree id, so every child
                // document Uri is built under the same tree.
                Uri parse3 = DocumentsContract.buildTreeDocumentUri(parse2.getAuthority(), DocumentsContract.getTreeDocumentId(parse2));
                // parentId begins as the prefix through the colon, such as "primary:". The first
                // child id is therefore "primary:Books" with no extra slash, and later ones are
                // joined with '/'.
                String parentId = documentId.substring(0, start);
                for (String str3 : segments) {
                    String childId = StringUtils.concat(parentId, parentId.endsWith(":") ? "" : "/", str3);
                    String uri = DocumentsContract.buildDocumentUriUsingTree(parse3, childId).toString();
                    uri.getClass();
                    // Each missing segment is created as a directory under the previous one. A
                    // thrown creation failure makes the result false, but the loop continues and
                    // parentId still advances to the child id.
                    if (!new BookEntry(12, null, context, uri).exists) {
                        try {
                            DocumentsContract.createDocument(context.getContentResolver(), DocumentsContract.buildDocumentUriUsingTree(parse3, parentId), "vnd.android.document/directory", str3);
                        } catch (Throwable th) {
                            isTreeUri = false;
                        }
                    }
                    parentId = childId;
                }
            }
        }
        return isTreeUri;
    }

    /**
     * Copies a java.io file or directory tree to a destination string that may be a file path or a
     * content Uri. The destination is deleted first and the needed directories are made: for a
     * file only its parent directories, for a directory the directory itself.
     */
    public static final boolean copyFileOrDirectory(Context context, File file, String str) {
        context.getClass();
        boolean z = false;
        if (file.exists()) {
            boolean isDirectory = file.isDirectory();
            deletePath(context, str);
            ensureDocumentDirectories(context, str, isDirectory);
            if (!isDirectory) {
                FileInputStream fileInputStream = null;
                OutputStream outputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    outputStream = openOutputStream(context, str);
                    outputStream.getClass();
                    // The flag value 4 leaves copyStream's signal and holder null. An IOException
                    // therefore comes back as UncheckedIOException and is caught here as a failed
                    // copy.
                    copyStream(fileInputStream, outputStream, null, null, 4);
                    z = true;
                } catch (Throwable e) {
                } finally {
                    closeSilently(fileInputStream);
                    closeSilently(outputStream);
                }
            } else {
                // An empty directory copies as true. Children are copied one by one to a
                // destination entry named after each child, and the first failure stops the loop.
                // A null listing throws NullPointerException out of this method.
                File[] listFiles = file.listFiles();
                listFiles.getClass();
                z = true;
                for (File file2 : listFiles) {
                    BookEntry bookEntry = new BookEntry(12, null, context, str);
                    z = copyFileOrDirectory(context, file2, new BookEntry(context, bookEntry, Objects.requireNonNull(file2.getName())).getUriString());
                    if (!z) {
                        break;
                    }
                }
            }
        }
        // Any failure, including a missing source, ends with deletePath on the destination string.
        if (!z) {
            deletePath(context, str);
        }
        return z;
    }

    /**
     * z true creates file itself as a directory; false creates the part before the last '/'. A
     * path with no '/' makes that substring throw StringIndexOutOfBoundsException. An existing
     * path gives true even if it is not a directory.
     */
    public static final boolean ensureDirectory(File file, boolean z) {
        if (!z) {
            String path = file.getPath();
            path.getClass();
            file = new File(path.substring(0, path.lastIndexOf('/')));
        }
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Copies from a source string to a destination string. File-path sources go through
     * copyFileOrDirectory. Other sources are read as document entries, and the destination is
     * deleted and its directories prepared first.
     */
    public static final boolean copyUriTree(Context context, String str, String str2) {
        context.getClass();
        str.getClass();
        if (DocumentStorageUtils.isFilePath(context, str)) {
            return copyFileOrDirectory(context, new File(str), str2);
        }
        Uri uri = DocumentStorageUtils.toUri(context, str, true);
        BookEntry bookEntry = new BookEntry(12, null, context, Objects.requireNonNull(uri.toString()));
        Uri parse = Uri.parse(bookEntry.getUriString());
        parse.getClass();
        boolean isDirectory = bookEntry.isDirectory;
        deletePath(context, str2);
        ensureDocumentDirectories(context, str2, isDirectory);
        int i = 0;
        boolean copied = false;
        // copied starts false and becomes true only after a successful child copy or file copy. A
        // directory that is not a tree Uri, or that has no children, therefore ends false and its
        // destination is deleted.
        if (isDirectory) {
            if (DocumentsContract.isTreeUri(parse)) {
                ArrayList children = BookEntry.listWithDefaults(bookEntry, context, null, null, false, 62);
                children.getClass();
                int size = children.size();
                while (i < size) {
                    Object obj = children.get(i);
                    i++;
                    BookEntry bookEntry2 = (BookEntry) obj;
                    copied = copyUriTree(context, bookEntry2.getUriString(), new BookEntry(context, new BookEntry(12, null, context, str2), Objects.requireNonNull(bookEntry2.name)).getUriString());
                    if (!copied) {
                        break;
                    }
                }
            }
        } else {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // A null input or output stream fails the getClass checks, which the catch turns
                // into a failed copy.
                inputStream = openUriInputStream(context, parse, null);
                outputStream = openOutputStream(context, str2);
                inputStream.getClass();
                outputStream.getClass();
                copyStream(inputStream, outputStream, null, null, 4);
                copied = true;
            } catch (Throwable e) {
            } finally {
                closeSilently(inputStream);
                closeSilently(outputStream);
            }
        }
        if (!copied) {
            deletePath(context, str2);
        }
        return copied;
    }

    /**
     * An empty path gives false without touching the file system. Otherwise z true creates the
     * path itself and false creates its parent before the last '/'. A path already present gives
     * true, and a new one gives the result of mkdirs.
     */
    public static final boolean ensureParentDirectories(String str, boolean z) {
        File file;
        boolean isEmpty = str.length() == 0;
        if (!isEmpty) {
            if (!z) {
                String substring = str.substring(0, str.lastIndexOf('/'));
                substring.getClass();
                file = new File(substring);
            } else {
                file = new File(str);
            }
            if (!file.exists()) {
                return file.mkdirs();
            }
        }
        return !isEmpty;
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream, CancellationSignal cancellationSignal, BooleanHolder2 booleanHolder, int i) {
        // The 8 bit of i discards the signal and the 16 bit discards the holder, as if they were
        // never passed; callers here pass 4, which keeps both arguments.
        if ((i & 8) != 0) {
            cancellationSignal = null;
        }
        if ((i & 16) != 0) {
            booleanHolder = null;
        }
        inputStream.getClass();
        try {
            byte[] bArr = new byte[1024];
            // Copies in 1024-byte chunks until read returns a negative count, without flushing the
            // output. Cancellation is checked before each write, so a canceled copy stops before
            // writing the chunk just read, and the method returns normally.
            int read = inputStream.read(bArr, 0, 1024);
            while (read >= 0) {
                if (cancellationSignal != null) {
                    cancellationSignal.throwIfCanceled();
                }
                outputStream.write(bArr, 0, read);
                read = inputStream.read(bArr, 0, 1024);
            }
        } catch (Throwable p1) {
            // Only an IOException marks the holder; without a holder it is thrown on, so the
            // caller sees the copy fail. Cancellation and other failures leave it untouched, and
            // both streams stay open for the caller to close.
            if (p1 instanceof IOException) {
                if (booleanHolder == null) {
                    throw new java.io.UncheckedIOException((IOException) p1);
                }
                booleanHolder.value = true;
            }
        }
    }

    /**
     * Creates the document for a missing, non-directory entry; true when the entry is a
     * non-directory that exists or could not be handled here.
     */
    public static boolean canCreateDocument(Context context, BookEntry bookEntry) {
        boolean isDirectory = bookEntry.isDirectory;
        boolean z = !isDirectory;
        // Only a missing non-directory entry under a tree Uri reaches createDocument; a missing
        // entry under any other Uri returns true without creating anything.
        if (!isDirectory && !bookEntry.exists) {
            Uri parse = Uri.parse(bookEntry.getUriString());
            parse.getClass();
            if (DocumentsContract.isTreeUri(parse)) {
                String documentId = DocumentsContract.getDocumentId(parse);
                documentId.getClass();
                // Splits the document id into parent and name. "primary:Books/new.epub" splits at
                // its last '/' into parent "primary:Books" and name "new.epub". "primary:new.epub"
                // has no '/', so it splits at the colon, and the parent keeps the colon as
                // "primary:".
                int separator = documentId.lastIndexOf('/');
                int i = 0;
                if (separator < 0) {
                    separator = documentId.lastIndexOf(':');
                    i = 1;
                }
                // A separator at position 0 or at the end leaves no parent or no name, and the
                // method returns true without creating anything.
                if (separator > 0 && separator < documentId.length() - 1) {
                    Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(DocumentsContract.buildTreeDocumentUri(parse.getAuthority(), DocumentsContract.getTreeDocumentId(parse)), documentId.substring(0, separator + i));
                    String str = "application/octet-stream";
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        String mimeType = null;
                        int dot = documentId.lastIndexOf('.');
                        // The MIME type comes from the text after the last dot when at least two
                        // characters follow it. With no dot, lastIndexOf gives -1 and the whole id
                        // is looked up. An unknown extension falls back to
                        // application/octet-stream.
                        if (dot < documentId.length() - 2) {
                            String substring2 = documentId.substring(dot + 1);
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring2);
                        }
                        if (mimeType != null) {
                            str = mimeType;
                        }
                        // Returns true when the provider returned a new document Uri; an exception
                        // during creation also returns true.
                        return DocumentsContract.createDocument(contentResolver, buildChildDocumentsUriUsingTree, str, documentId.substring(separator + 1)) != null;
                    } catch (Throwable th) {
                        return z;
                    }
                }
            }
        }
        return z;
    }

    /**
     * Builds the handle from bundle, or from fallback when bundle is null; with both null it wraps
     * EmptyMapHolder.INSTANCE. The class loader is set before reading so that Parcelable and
     * Serializable values are resolved with this class's loader. Entries are copied in the
     * bundle's key order.
     */
    public static StateHandle createStateHandle(Bundle bundle, Bundle fallback) {
        if (bundle == null) {
            bundle = fallback;
        }
        if (bundle == null) {
            StateHandle stateHandle = new StateHandle();
            new LinkedHashMap<>();
            stateHandle.values = new StateMap(EmptyMapHolder.INSTANCE);
            return stateHandle;
        }
        ClassLoader classLoader = StateHandle.class.getClassLoader();
        classLoader.getClass();
        bundle.setClassLoader(classLoader);
        int size = bundle.size();
        ValueMapBuilder builder = new ValueMapBuilder(size);
        for (String key : bundle.keySet()) {
            key.getClass();
            builder.put(key, bundle.get(key));
        }
        ValueMapBuilder built = builder.build();
        StateHandle stateHandle = new StateHandle();
        new LinkedHashMap<>();
        stateHandle.values = new StateMap(built);
        return stateHandle;
    }

    /**
     * Adds each requested capability, logging and skipping any that the builder rejects with
     * IllegalArgumentException. Then the first three entries of BundleUtils.defaultCapabilities
     * are removed unless requested: with defaults A, B and C and a request for B, A and C are
     * removed and B stays. Transport types are added last, and a rejected one is not caught.
     */
    public static NetworkRequestHolder buildNetworkRequest(int[] capabilities, int[] transportTypes) {
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        int len = capabilities.length;
        for (int index = 0; index < len; index++) {
            try {
                networkRequestBuilder.addCapability(capabilities[index]);
            } catch (IllegalArgumentException e) {
                LogSink.getInstance().warn(NetworkRequestHolder.TAG, StringUtils.wrapNumber(capabilities[index], "Ignoring adding capability '", "'"), e);
            }
        }
        int[] defaults = BundleUtils.defaultCapabilities;
        for (int k = 0; k < 3; k++) {
            int capability = defaults[k];
            boolean none = true;
            int len2 = capabilities.length;
            for (int j = 0; j < len2; j++) {
                if (capability == capabilities[j]) {
                    none = false;
                }
            }
            if (none) {
                try {
                    networkRequestBuilder.removeCapability(capability);
                } catch (IllegalArgumentException e) {
                    LogSink.getInstance().warn(NetworkRequestHolder.TAG, StringUtils.wrapNumber(capability, "Ignoring removing default capability '", "'"), e);
                }
            }
        }
        for (int transportType : transportTypes) {
            networkRequestBuilder.addTransportType(transportType);
        }
        NetworkRequest build = networkRequestBuilder.build();
        return new NetworkRequestHolder(Objects.requireNonNull(build));
    }

    public static int roundToInt(float f) {
        // Math.round rounds halves up: 2.5f gives 3 and -2.5f gives -2. NaN goes to
        // PreconditionUtils.illegalArgument; should that return, the result is 0.
        if (!Float.isNaN(f)) {
            return Math.round(f);
        }
        PreconditionUtils.illegalArgument("Cannot round NaN value.");
        return 0;
    }

    /**
     * Deletes a document Uri, first deleting each child of a directory entry depth first. The
     * children's results are ignored, so the return value reports only this Uri's own delete, and
     * any exception gives false.
     */
    public static final boolean deleteUri(Context context, Uri uri) {
        context.getClass();
        BookEntry bookEntry = new BookEntry(12, null, context, Objects.requireNonNull(uri.toString()));
        if (bookEntry.isDirectory) {
            ArrayList children = BookEntry.listWithDefaults(bookEntry, context, null, null, false, 62);
            children.getClass();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Object obj = children.get(i);
                Uri parse = Uri.parse(((BookEntry) obj).getUriString());
                parse.getClass();
                deleteUri(context, parse);
            }
        }
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * File paths are deleted recursively through deleteFile. Anything else is parsed directly as a
     * Uri, without DocumentStorageUtils.toUri, and deleted through the provider.
     */
    public static final boolean deletePath(Context context, String str) {
        context.getClass();
        if (DocumentStorageUtils.isFilePath(context, str)) {
            return deleteFile(str);
        }
        Uri parse = Uri.parse(str);
        parse.getClass();
        return deleteUri(context, parse);
    }

    /**
     * Deletes children before the directory itself, since a non-empty directory cannot be deleted,
     * and ignores the children's results. A null file gives false, and a directory whose listing
     * fails throws NullPointerException.
     */
    public static final boolean deleteRecursively(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                listFiles.getClass();
                for (File file2 : listFiles) {
                    deleteRecursively(file2);
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * The empty string is refused up front with false.
     */
    public static final boolean deleteFile(String str) {
        if (str.length() == 0) {
            return false;
        }
        File file = new File(str);
        return deleteRecursively(file);
    }

    /**
     * Empties a directory but keeps it; a non-directory is left alone.
     */
    public static final void deleteChildren(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            listFiles.getClass();
            for (File file2 : listFiles) {
                deleteRecursively(file2);
            }
        }
    }

    /**
     * Sets the outline from the path according to API level. From 30 on, it goes through
     * OutlineUtils.setOutlinePath with no convexity check here. On 29 it makes a convex-path call
     * and ignores its IllegalArgumentException. Below 29 it sets the path only when
     * path.isConvex() is true. In every other case the outline is left unchanged.
     */
    public static void setConvexOutlinePath(Outline outline, Path path) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            OutlineUtils.setOutlinePath(outline, path);
        } else if (i >= 29) {
            try {
                ConvexOutlineUtils.setConvexPath(outline, path);
            } catch (IllegalArgumentException e) {
            }
        } else if (path.isConvex()) {
            ConvexOutlineUtils.setConvexPath(outline, path);
        }
    }

    /**
     * Default no-op that subclasses override to react.
     */
    public void onFlagChanged(boolean z) {
    }

    public abstract void setTitleText(CharSequence charSequence);

    public abstract boolean shouldDismissView(View view, float f);

    /**
     * Wraps decodeImage and returns null on any failure. OutOfMemoryError sets the memory holder.
     * Any other failure is logged, via ErrorLogs and a warning under ImageUtils, only when logFlag
     * is true and flagHolder holds Boolean.TRUE. The memory holder, if given, is written every
     * time, so it reads false after success.
     */
    public Bitmap decodeBitmap(Context context, String str, BooleanHolder2 outOfMemoryHolder, BooleanHolder2 flagHolder, boolean logFlag) {
        context.getClass();
        str.getClass();
        Bitmap bitmap = null;
        boolean memoryError = false;
        try {
            bitmap = decodeImage();
        } catch (OutOfMemoryError error) {
            memoryError = true;
        } catch (Throwable t) {
            if (logFlag) {
                boolean isFlagSet = false;
                if (flagHolder != null) {
                    Object flagValue = flagHolder.value;
                    isFlagSet = DocumentStorageUtils.areEqual(flagValue, Boolean.TRUE);
                }
                if (isFlagSet) {
                    // The message is built from the IMAGE_DECODE_EXCEPTION key and str, which is
                    // used only here.
                    String errorTag = LogTag.Messages2.format("IMAGE_DECODE_EXCEPTION", str);
                    ErrorLogs.logException(context, t, errorTag, 8);
                    Log.w("ImageUtils", "==> ".concat(errorTag));
                }
            }
        }
        if (outOfMemoryHolder != null) {
            outOfMemoryHolder.value = memoryError;
        }
        return bitmap;
    }

    public abstract int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams);

    /**
     * Default returns null; a subclass supplies a helper by overriding.
     */
    public DefaultHelper createDefaultHelper(CallbackHost savedHelper) {
        return null;
    }

    public abstract int getOrientation();

    public abstract void setMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams, int i);

    public abstract void setMarginsHorizontal(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2);

    public abstract int getMinWidth();

    public abstract int getMaxWidth();

    public abstract int getMinHeight();

    public abstract int getStepSize();

    public abstract int getViewWidth(View view);

    public abstract int getChildCount(CoordinatorLayout coordinatorLayout);

    public abstract int getDefaultSize();

    public abstract Context getContext();

    public abstract int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract float getFloatValue(int i);

    /**
     * Default false; the other non-abstract members below are likewise neutral values or no-ops
     * for subclasses to override.
     */
    public boolean isAnimating() {
        return false;
    }

    public abstract boolean canScrollBy(float f);

    public abstract boolean isViewVisible(View view);

    public abstract boolean isWithinRange(float f, float f2);

    public boolean isSupported() {
        return false;
    }

    /**
     * The decode step that decodeBitmap wraps; an IOException or error thrown here is absorbed
     * there.
     */
    public abstract Bitmap decodeImage() throws IOException;

    public abstract boolean isReady();

    public void onStart() {
    }

    public void onStop() {
    }

    public abstract Typeface createFromFamily(Context context, FontFamily fontFamily, Resources resources, int i);

    public abstract void setTextStyle(int i);

    public abstract Typeface createFromFontFiles(Context context, FontFile[] fontFileArr, int i);

    public abstract void setTypefaceBold(Typeface typeface, boolean z);

    /**
     * Default throws IllegalStateException, so a subclass must override it before this method can
     * be called successfully.
     */
    public Typeface createFromFontInfoWithFallback(Context context, List list, int i) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract boolean onKeyCode(int i, KeyEvent keyEvent);

    public abstract Typeface createFromResource(Context context, Resources resources, int i, String str);

    public boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public boolean canGoBack() {
        return false;
    }

    public abstract void clearSelection();

    public void setEnabledState(boolean z) {
    }

    public abstract void resetState();

    public abstract void setMode(int i);

    public abstract void setChecked(boolean z);

    public abstract void setIconDrawable(Drawable drawable);
}
