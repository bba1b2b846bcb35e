/*
 * Layout parameters that add an anchorState field to their base class. Each constructor passes its
 * arguments straight to the matching base constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ViewLayoutParams extends ViewLayoutParams_baseclass {

	/**
	 * Every constructor leaves this null, including the copying ones, which take nothing from the
	 * source.
	 */
	public PanelState anchorState;

	public ViewLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public ViewLayoutParams(int width, int height) {
		super(width, height);
	}

	public ViewLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public ViewLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}

}
