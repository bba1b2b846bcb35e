/*
 * A frame layout that reads its cutout-related settings from XML attributes when built, hands
 * inset handling to a dispatcher listener once attached, and wraps its saved state in a Bundle.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.BundleUtils;
import unnamed.FlagSet;
import unnamed.StyleableIds;
import unnamed.WindowInsetsDispatcher;

/**
 * A {@link FrameLayout} subclass which uses the display cutout to apply insets.
 */
public final class CutoutInsetFrameLayout extends FrameLayout
{
	// Attributes
	public final int cutoutResId;
	public final int cutoutInset;
	public final boolean extendIntoCutout;
	public final FlagSet cutoutInsets;

	private static final int NO_FLAGS = 0;
	
	public CutoutInsetFrameLayout(Context context)
	{
		this(context, null);
	}

	public CutoutInsetFrameLayout(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		TypedArray a = (attributes != null ? getContext().obtainStyledAttributes(attributes, StyleableIds.CUTOUT_INSET_FRAME_LAYOUT) : null);
		// Without attributes, or with an attribute unset, the fields take these defaults: 0, 0,
		// false and flags 15.
		cutoutResId = (a != null ? a.getResourceId(2, NO_FLAGS) : NO_FLAGS);
		cutoutInset = (a != null ? a.getDimensionPixelSize(3, NO_FLAGS) : NO_FLAGS);
		extendIntoCutout = (a != null && a.getBoolean(1, false));
		int flags = (a != null ? a.getInt(0, 15) : 15);
		cutoutInsets = new FlagSet(flags);
		// Recycled only when it was obtained, since a null array means no attributes were given.
		if(a != null) a.recycle();
		// Clears the skip-drawing flag so this layout's own draw pass runs.
		setWillNotDraw(false);
	}
	
	/**
	 * Installs our window insets listener once we are attached.
	 */
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Set on every attach, replacing any insets listener installed earlier.
		setOnApplyWindowInsetsListener(new WindowInsetsDispatcher(this, (byte)2));
	}
	
	/**
	 * Restores the base state saved under "baseSaveState".
	 */
	@Override
	public final void onRestoreInstanceState(Parcelable state)
	{
		// The state must be the Bundle built by onSaveInstanceState; any other Parcelable fails
		// the cast.
		super.onRestoreInstanceState(BundleUtils.getParcelable((Bundle)state, "baseSaveState"));
	}

	@Override
	public final Parcelable onSaveInstanceState()
	{
		Bundle b = new Bundle();
		// The superclass state is nested under the key that onRestoreInstanceState reads back.
		b.putParcelable("baseSaveState", super.onSaveInstanceState());
		return b;
	}
}
