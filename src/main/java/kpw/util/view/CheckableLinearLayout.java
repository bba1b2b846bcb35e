/*
 * Keeps a checked flag, pushes each change to any direct children that implement Checkable, and
 * adds the checked state to the drawable state so backgrounds and selectors can react; toggle
 * works through setChecked.
 */
package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public final class CheckableLinearLayout extends LinearLayout implements Checkable
{
	public boolean checked;
	
	public CheckableLinearLayout(Context context)
	{
		this(context, null);
	}
	
	public CheckableLinearLayout(Context context, AttributeSet attributes)
	{
		super(context, attributes);
	}

	@Override
	public final boolean isChecked()
	{
		return checked;
	}

	@Override
	public final int[] onCreateDrawableState(int extraSpace)
	{
		int[] paperDolls = null;
		if(checked)
		{
			// Reserve room for the checked state and add it.
			paperDolls = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(paperDolls, new int[]{android.R.attr.state_checked});
		}

		// This is only still null when unchecked, so the plain superclass state is returned
		// without the extra slot.
		if(paperDolls == null) {
			// Call the superclass otherwise.
			paperDolls = super.onCreateDrawableState(extraSpace);
		}

		return paperDolls;
	}
	
	@Override
	public void setChecked(boolean checked)
	{
		// Setting the same value again does nothing, so a child whose check state was changed
		// separately is not synced back.
		if(this.checked != checked)
		{
			this.checked = checked;
			
			// Pass the state on to checkable children
			final int childCount = getChildCount();
			for(int i = 0; i < childCount; ++i)
			{
				View child = getChildAt(i);
				if(child instanceof Checkable)
				{
					Checkable childIsCheckable = (Checkable)child;
					childIsCheckable.setChecked(this.checked);
				}
			}
			
			// This rebuilds the drawable state through onCreateDrawableState, so the checked state
			// is added or dropped to match.
			refreshDrawableState();
		}
	}
	
	@Override
	public final void toggle()
	{
		setChecked(!checked);
	}
}
