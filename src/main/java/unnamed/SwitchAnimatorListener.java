/*
 * An animator listener whose kind picks the action. Kind 0 closes a navigation drawer without
 * animation and resets its scrim. Kinds 1 and 2 hide a view that is still visible once its scroll
 * behavior reports scrolled down. Kind 3 tracks the animator in a ListItem's list while it runs.
 * Any other kind completes a progress holder's animation and dispatches its end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.navigation.NavigationView;

public final class SwitchAnimatorListener extends AnimatorListenerAdapter
{

	public final Object target, extra;

	public final byte kind;


	public SwitchAnimatorListener(Object extra, Object target, byte kind)
	{
		this.kind = kind;

		this.extra = extra;

		this.target = target;
	}


	/**
	 * Same fields as the other constructor, but here target comes first.
	 */
	public SwitchAnimatorListener(Object target, View v_extra, byte kind)
	{
		this.kind = kind;

		this.target = target;

		this.extra = v_extra;
	}


	@Override
	public void onAnimationStart(Animator animation)
	{
		switch (this.kind)
		{
		// Added on start and removed again in onAnimationEnd, so the list only holds animators
		// that have not yet ended.
		case 3:
			{
				((ListItem)this.extra).animators.add(animation);
				break;
			}
		default:
			super.onAnimationStart(animation);
		}
	}


	@Override
	public final void onAnimationEnd(Animator animation)
	{
		switch (this.kind)
		{
		case 0:
			{
				DrawerLayout drawerLayout = (DrawerLayout)this.target;
				NavigationView navigationView = (NavigationView)this.extra;
				drawerLayout.closeDrawer(navigationView, false);
				// An ARGB colour: black with alpha 0x99, so the scrim is translucent.
				drawerLayout.setScrimColor(0x99000000);
				break;
			}
		case 1:
			{
				View child = (View)this.target;
				HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior)this.extra;
				// Hides the child (4 is INVISIBLE) only while it is still VISIBLE (0) and scrolled
				// down.
				if (behavior.isScrolledDown() && child.getVisibility() == 0)
					child.setVisibility(4);
				break;
			}
		case 2:
			{
				View child = (View)this.target;
				HideViewOnScrollBehavior behavior = (HideViewOnScrollBehavior)this.extra;
				if (behavior.isScrolledDown() && child.getVisibility() == 0)
					child.setVisibility(4);
				break;
			}
		case 3:
			{
				((IntArrayList)this.target).remove(animation);
				((ListItem)this.extra).animators.remove(animation);
				break;
			}
		default:
			{
				ProgressHolder progressHolder = (ProgressHolder)this.target;
				// The fraction is forced to 1 before the end is dispatched, so listeners see a
				// finished transition.
				progressHolder.animation.setFraction(1.0F);
				ViewTransitions.dispatchEnd((View)this.extra, progressHolder);
				break;
			}
		}
	}


}
