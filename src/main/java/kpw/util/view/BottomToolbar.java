/*
 * Toolbar with no added behavior; ScrollingViewBehavior finds it by this type and slides it along
 * with the app bar.
 */
package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public final class BottomToolbar extends Toolbar {
	
	public BottomToolbar(Context context) {
		this(context, null);
	}
	
	public BottomToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
}
