/*
 * Computes the window insets this frame should honour and paints its optional drawable over them.
 * The constructor turns two integer attributes into flag sets: one picks which sides to paint, the
 * other picks which inset types count. computeInsets maps the type flags to a WindowInsets query
 * on API 30 and up, or to the legacy system window insets below that. onAttachedToWindow stores
 * the result in systemBarInsets for onDraw to read and installs a WindowInsetsDispatcher as the
 * insets listener.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.BundleUtils;
import unnamed.FlagSet;
import unnamed.HostActivity;
import unnamed.ReaderUtils;
import unnamed.StyleableIds;
import unnamed.WindowInsetsDispatcher;

/**
 * Frame layout that draws a drawable over the system bar insets on the chosen sides.
 */
public final class SystemBarInsetFrameLayout extends FrameLayout {

    public static final int NONE = 0;

    /**
     * Both are fixed once built; without attributes they default to 15, every side, and 3, status
     * plus navigation bars.
     */
    public final FlagSet mInsetPositions, mSystemViewTypes;

    /**
     * Drawn across each chosen side that has a non-zero inset, in the size of that inset.
     */
    public final @Nullable Drawable insetDrawable;

    /**
     * Null until onAttachedToWindow finds root window insets; onDraw paints nothing while it is
     * null.
     */
    public Rect systemBarInsets;

    public SystemBarInsetFrameLayout(final Context context) {
        this(context, null);
    }

    public SystemBarInsetFrameLayout(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        // Without an AttributeSet no styled array is read, and every value below takes its
        // default.
        TypedArray attrA = attrs == null ? null : getContext().obtainStyledAttributes(attrs, StyleableIds.SYSTEM_BAR_INSET_FRAME_LAYOUT);

        this.insetDrawable = attrA == null ? null : attrA.getDrawable(0);

        // Bit flags: 1 bottom, 2 right, 4 left, 8 top
        final int insetPositionsInt = attrA == null ? 15 :
                attrA.getInt(1, 15);
        mInsetPositions = new FlagSet(insetPositionsInt);

        // Bit flags: 1 status bars, 2 navigation bars, 4 display cutout
        final int viewTypesInt = attrA == null ? 3 :
                attrA.getInt(/* index */ 2, 3);
        mSystemViewTypes = new FlagSet(viewTypesInt);

        if (attrA != null) attrA.recycle();

        // A FrameLayout skips onDraw by default, so without this call the inset drawable would
        // never be painted.
        setWillNotDraw(false);  // onDraw draws the inset drawable
    }

    /**
     * Builds a WindowInsets.Type mask from the type bits: the full set 7 gives systemBars plus
     * displayCutout, and 3 gives systemBars. Any other set ORs the matching single types, so 5
     * (status bars and cutout) gives statusBars | displayCutout and 0 gives an empty mask.
     */
    private int getSystemViewType() {
        final FlagSet types = mSystemViewTypes;

        if (types.hasAllFlags(7)) {
            return WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout();
        } else if (types.hasAllFlags(3)) {
            return WindowInsets.Type.systemBars();
        } else {
            return (types.hasFlag(1) ? WindowInsets.Type.statusBars() : 0) |
                    (types.hasFlag(2) ? WindowInsets.Type.navigationBars() : 0) |
                    (types.hasFlag(4) ? WindowInsets.Type.displayCutout() : 0);
        }
    }

    // Below Android 11, use the legacy system window insets
    public Rect computeInsets(final WindowInsets insets) {
        if (!ReaderUtils.isBelowAndroid11()) {
            /* Requires API level 30 to use */
            final Insets i = insets.getInsets(getSystemViewType());
            return new Rect(i.left, i.top, i.right, i.bottom);

        } else {
            // Below API 30 only the combined system window insets are read, and only when both
            // status and navigation bars are chosen. Any other choice, such as status bars alone,
            // yields an all-zero rectangle, so nothing is drawn.
            @SuppressWarnings("deprecation")

            final Rect result = mSystemViewTypes.hasAllFlags(/* status and navigation bars */ 3) ?
                    new Rect(insets.getSystemWindowInsetLeft(),
                            insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom())
                    : new Rect(0, 0, 0, 0);

            return result;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final WindowInsets windowInsets = getRootWindowInsets();

        // When no root insets are available, systemBarInsets keeps its previous value.
        if (windowInsets != null) systemBarInsets = computeInsets(windowInsets);

        setOnApplyWindowInsetsListener(new WindowInsetsDispatcher(this, (byte) 4));
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        final HostActivity activity = ReaderUtils.findReaderActivity(getContext());
        // Nothing is drawn when no host activity is found or when the activity is in multi-window
        // mode.
        if (activity == null || !ReaderUtils.isNotInMultiWindowMode(activity)) {
            return;
        }

        if (systemBarInsets == null) return;

        final @Nullable Drawable drawable = insetDrawable;
        if (drawable == null) return;

        // Draw the decorations on the chosen sides only if non-0 insets

        if ((systemBarInsets.top > 0 && mInsetPositions.hasFlag(/* top */ 8))) {
            drawable.setBounds(/* left */ systemBarInsets.left, 0,
                    getWidth() - systemBarInsets.right, systemBarInsets.top);
            drawable.draw(c);
        }
        if (systemBarInsets.bottom > 0 && mInsetPositions.hasFlag(/* bottom */ 1)) {
            drawable.setBounds(systemBarInsets.left, getHeight() - systemBarInsets.bottom,
                    getWidth() - systemBarInsets.right, getHeight());
            drawable.draw(c);
        }
        if ((systemBarInsets.left > 0 && mInsetPositions.hasFlag(/* left */ 4))) {
            drawable.setBounds(0, 0, systemBarInsets.left, getHeight());
            drawable.draw(c);
        }
        if (systemBarInsets.right > 0 && mInsetPositions.hasFlag(/* right */ 2)) {
            drawable.setBounds(getWidth() - systemBarInsets.right, 0, getWidth(), getHeight());
            drawable.draw(c);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("baseSaveState", super.onSaveInstanceState());

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // The cast requires the Bundle built by onSaveInstanceState; the superclass gets back
        // exactly what it saved under "baseSaveState".
        final Parcelable superState = BundleUtils.getParcelable((Bundle) state, "baseSaveState");

        super.onRestoreInstanceState(superState);
    }
}
