package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.ActionClickListener;
import unnamed.BaseAttributeView;
import unnamed.BreadcrumbNavigationListener;
import unnamed.BundleUtils;
import unnamed.CancelClickListener;
import unnamed.IndexListener;
import unnamed.NamedAction;
import unnamed.NavigationListener;
import unnamed.StatusCallback;
import unnamed.StyleableIds;
import unnamed.ViewUtils;

/**
 * A navigation control which displays actions as a "breadcrumb" trail.
 * 
 * When there is more than one root action, the root is chosen with an
 * {@link ActionSpinner}; otherwise only its label is shown. Each pushed
 * action adds a segment after the root.
 */
public final class BreadcrumbBar extends BaseAttributeView implements StatusCallback
{
	// Constants
	public static final int INITIAL_STATE = 0x0;
	public static final int BREADCRUMB_BAR_STYLE_ATTRS = INITIAL_STATE;
	
	// Internal components
	public final ActionSpinner actionSpinner;
	
	/**
	 * Segments pushed after the root, oldest first; the last one is the current action.
	 */
	public final ArrayList<NamedAction> segments;
	public final ArrayList<NavigationListener> navigationListeners;
	public final ArrayList<IndexListener> segmentCountListeners;
	
	/**
	 * Layout for every segment label and separator; it must inflate to a LinkableTextView, since
	 * the result is cast to one.
	 */
	public int segmentLayoutId;
	public boolean isDialogNested;
	
	// Segment views
	public final ArrayList<LinearLayout> segmentViews;
	
	public final LinkableTextView mActionSeparator;
	public final LinkableTextView mLinkableAction;
	public final TextView mActionSpinnerSpacer;

	public BreadcrumbBar(Context context)
	{
		this(context, null);
	}

	public BreadcrumbBar(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		
		// Initialise data structures
		attrs = attributes;
		segments = new ArrayList<>();
		navigationListeners = new ArrayList<>();
		segmentCountListeners = new ArrayList<>();
		segmentViews = new ArrayList<>();
		
		// Load attributes
		TypedArray a = (attributes != null ? getContext().obtainStyledAttributes(attributes, StyleableIds.BREADCRUMB_BAR) : null);
		// Attribute index 0 is the segment layout and 1 the spinner layout; the bundled templates
		// are used when an attribute or the whole set is absent.
		segmentLayoutId = (a != null ? a.getResourceId(0, R.layout.kpw_util_template_breadcrumb_segment) : R.layout.kpw_util_template_breadcrumb_segment);
		int spinnerLayoutId = (a != null ? a.getResourceId(1, R.layout.kpw_util_template_breadcrumb_spinner) : R.layout.kpw_util_template_breadcrumb_spinner);
		
		// Create components
		LayoutInflater inflator = LayoutInflater.from(getContext());
		
		// Inflate action separator view
		View temp = inflator.inflate(segmentLayoutId, null);
		mActionSeparator = (LinkableTextView)temp;
		mActionSeparator.setLinkable(false);
		mActionSeparator.setText(R.string.kpw_util_view_label_separator);
		
		// Inflate action view
		temp = inflator.inflate(segmentLayoutId, null);
		mLinkableAction = (LinkableTextView)temp;
		mLinkableAction.setOnClickListener(new CancelClickListener(this, (byte)7));
		
		// Inflate spinner view
		Context spinnerContext = getContext();
		temp = LayoutInflater.from(spinnerContext).inflate(spinnerLayoutId, null);
		actionSpinner = (ActionSpinner)temp;
		actionSpinner.setIsDialogNested(isDialogNested);
		// The spinner's state is saved and restored explicitly under "actionSpinnerState", so the
		// framework's own save for it is switched off.
		actionSpinner.setSaveEnabled(false);
		BreadcrumbNavigationListener spinnerListener = new BreadcrumbNavigationListener(this);
		ArrayList spinnerListeners = actionSpinner.listeners;
		if(!spinnerListeners.contains(spinnerListener))
			spinnerListeners.add(spinnerListener);
		
		// Create spinner spacer view
		mActionSpinnerSpacer = new TextView(spinnerContext);
		// 5 dp in pixels, truncated; at density 2.0 this gives 10 px.
		mActionSpinnerSpacer.setWidth((int)(5 * getResources().getDisplayMetrics().density));
		
		// Recycle attributes
		recycleAttributes(a);
	}

	/**
	 * Returns the current action; i.e. the topmost action on the stack.
	 * 
	 * @return The current action, or null if none exists.
	 */
	public final NamedAction getMCurrentAction()
	{
		if(!segments.isEmpty())
			return segments.get(segments.size() - 1);
		else
			return actionSpinner.getMCurrentAction();
	}
	
	/**
	 * Returns the parent of the current action; i.e. the action we
	 * return to if the back button is pressed.
	 * 
	 * @return The parent action, or null if none exists.
	 */
	public final NamedAction getMCurrentActionParent()
	{
		// With one segment the parent is the root action chosen in the spinner; with no segments
		// there is no parent.
		if(!segments.isEmpty())
		{
			if(segments.size() > 1)
				return segments.get(segments.size() - 2);
			else
				return actionSpinner.getMCurrentAction();
		}
		else
			return null;
	}
	
	/**
	 * Notifies any listeners of the depth of the breadcrumb trail, starting
	 * at 1 for just the root action.
	 */
	public final void notifySegmentCount()
	{
		// The depth counts the root, so two pushed segments report 3.
		for(int i = 0, n = segmentCountListeners.size(); i < n; ++i)
			segmentCountListeners.get(i).onIndexChanged(segments.size() + 1);
	}
	
	/**
	 * Pops the last segment off the breadcrumb.
	 * 
	 * @return True if a segment was popped, false if there were none.
	 */
	public final boolean popSegment()
	{
		if(!segments.isEmpty())
		{
			int segCount = segments.size();
			// With one segment left, popping goes back to the root and passes the spinner's
			// current action id and data to the listeners.
			if(segCount > 1)
				popToAction(segments.get(segCount - 2));
			else
			{
				NamedAction firstAction = actionSpinner.getMCurrentAction();
				String firstActionId = firstAction.actionId;
				firstAction = actionSpinner.getMCurrentAction();
				clearSegments(firstAction.actionData, firstActionId);
			}
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Adds a navigation listener for breadcrumb pops.
	 * 
	 * @param listener The listener object to add.
	 */
	public final void addNavigationListener(NavigationListener listener)
	{
		// A listener equal to one already present is not added again.
		if(!navigationListeners.contains(listener))
			navigationListeners.add(listener);
	}
	
	/**
	 * Sets the current nested dialog flag.
	 * 
	 * @param newFlag True if we are being nested inside a dialog.
	 */
	public final void setIsDialogNested(boolean newFlag)
	{
		isDialogNested = newFlag;
		actionSpinner.setIsDialogNested(isDialogNested);
	}
	
	/**
	 * Selects the specified action in the spinner.
	 * 
	 * @param actionId The identifier of the action to select.
	 */
	public final void setCurrentSpinnerAction(String actionId)
	{
		actionSpinner.setCurrentAction(actionId);
	}
	
	/**
	 * Adds the specified action to the set the user has at the root of the
	 * breadcrumb.
	 * 
	 * The id specified will be used later on when the user executes an action.
	 * 
	 * @param actionId The identifier of the action to perform.
	 * @param actionLabel The label of the action the user will be shown.
	 * @param updateVisibility True if we should update the spinner and the view's visibility.
	 */
	public final void addAction(String actionId, String actionLabel, boolean updateVisibility)
	{
		ArrayAdapter adapter = actionSpinner.adapter;
		adapter.add(new NamedAction(actionId, actionLabel, null));
		// The first action added becomes the current one
		if(adapter.getCount() == 1)
			actionSpinner.currentAction = (NamedAction)adapter.getItem(0);
		if(updateVisibility)
		{
			actionSpinner.updateViews();
			updateVisibility();
		}
	}
	
	/**
	 * Updates the views on the spinner and about us.
	 */
	public final void reloadActions()
	{
		if(actionSpinner.getActionCount() > 1)
			actionSpinner.updateViews();
		updateVisibility();
	}
	
	/**
	 * Pushes the specified action onto the breadcrumb as a new segment.
	 * 
	 * The id specified will be used later on when the user executes an action.
	 * 
	 * @param bar The breadcrumb to push the action onto.
	 * @param actionId The identifier of the action to perform.
	 * @param actionLabel The label of the action the user will be shown.
	 * @param actionBundle A bundle of arbitrary information to pass to the callback.
	 * @param defaultMask If bit 4 is set, no bundle was given and null is used.
	 */
	public static void pushAction(BreadcrumbBar bar, String actionId, String actionLabel, Bundle actionBundle, int defaultMask)
	{
		// If the mask has the 4 bit set, actionBundle is ignored and the segment holds null data.
		Bundle bundle = ((defaultMask & 4) != 0 ? null : actionBundle);
		bar.segments.add(new NamedAction(actionId, actionLabel, bundle));
		bar.updateVisibility();
		bar.notifySegmentCount();
	}
	
	/**
	 * Removes all actions from the spinner and all segments from the breadcrumb.
	 */
	public final void reset()
	{
		// Only the segment views are rebuilt here; the root label or spinner stays in the bar
		// until updateVisibility runs again.
		actionSpinner.invokeCurrentActionEnabled = true;
		actionSpinner.currentAction = null;
		actionSpinner.adapter.clear();
		segments.clear();
		updateSegmentViews();
		notifySegmentCount();
	}
	
	/**
	 * Shifts to the specified action on the breadcrumb, wiping all subsequent
	 * layers.
	 * 
	 * @param action The last action in the breadcrumb that we wish to be retained.
	 */
	public final void popToAction(NamedAction action)
	{
		// If the action is not a segment, indexOf gives -1 and every segment is removed.
		int segmentIdx = segments.indexOf(action);
		
		// Remove all actions after the specified one
		int lastIdx = segments.size();
		for(lastIdx = lastIdx - 1; lastIdx > segmentIdx; --lastIdx)
		{
			NamedAction shifted = segments.remove(lastIdx);
			if(lastIdx == segmentIdx + 1)
			{
				String first = shifted.actionId;
			}
		}
		// The trail and depth are updated before the listeners run, so they see the trimmed trail.
		updateVisibility();
		notifySegmentCount();
		
		// Notify our listeners
		String actionId = action.actionId;
		Bundle bundle = action.actionData;
		// Listeners get the retained action's own data and id.
		for(int i = 0, n = navigationListeners.size(); i < n; ++i)
			navigationListeners.get(i).onNavigate(bundle, actionId);
	}
	
	/**
	 * Removes all breadcrumb segments and returns us to the root.
	 * 
	 * @param bundle The bundle to pass to the callback.
	 * @param firstActionId The action we are returning to, which will be passed to the callback.
	 */
	public final void clearSegments(Bundle bundle, String firstActionId)
	{
		// Clear segments
		if(!segments.isEmpty())
		{
			String firstId = segments.get(0).actionId;
			// The depth is reported only if segments were actually removed; listeners below are
			// told in every case.
			segments.clear();
			notifySegmentCount();
		}
		updateVisibility();
		
		// Notify listeners
		for(int i = 0, n = navigationListeners.size(); i < n; ++i)
			navigationListeners.get(i).onNavigate(bundle, firstActionId);
	}
	
	/**
	 * Shows either the spinner or the label of the single root action,
	 * depending on the number of root actions, then refreshes the segments.
	 */
	public final void updateVisibility()
	{
		int actionCount = actionSpinner.getActionCount();
		// Items are removed before the adds so that index 0 and 1 are free for the spinner and
		// spacer, or the label and separator.
		if(actionCount > 1)
		{
			// Picking the root in the spinner is only enabled while there is a trail to go back
			// from.
			actionSpinner.setInvokeCurrentActionEnabled(!segments.isEmpty());
			ViewUtils.removeViewIfPresent(mLinkableAction, this);
			ViewUtils.removeViewIfPresent(mActionSeparator, this);
			ViewUtils.addViewAtIfAbsent(0, actionSpinner, this);
			ViewUtils.addViewAtIfAbsent(1, mActionSpinnerSpacer, this);
		}
		else
		{
			// Get label of first action
			NamedAction firstAction = actionSpinner.getMCurrentAction();
			// With no root action at all, the root area is left as it is and only the segments are
			// refreshed.
			if(firstAction != null)
			{
				boolean atLeastTwo = !segments.isEmpty();
				mLinkableAction.setText(firstAction.actionLabel);
				// The root label is a link, followed by a separator, only while segments follow
				// it.
				mLinkableAction.setLinkable(atLeastTwo);
				
				// Just show the label
				if(!atLeastTwo)
					ViewUtils.removeViewIfPresent(mActionSeparator, this);
				ViewUtils.removeViewIfPresent(actionSpinner, this);
				ViewUtils.removeViewIfPresent(mActionSpinnerSpacer, this);
				ViewUtils.addViewAtIfAbsent(0, mLinkableAction, this);
				if(atLeastTwo)
					ViewUtils.addViewAtIfAbsent(1, mActionSeparator, this);
			}
		}
		
		updateSegmentViews();
	}
	
	/**
	 * Adds or removes segment views until they match the segments.
	 */
	public final void updateSegmentViews()
	{
		// Only the counts of segments and views are compared; views that already exist keep their
		// labels and listeners.
		int segCount = segments.size();
		int viewCount = segmentViews.size();
		if(segCount > viewCount)
		{
			// The old last view now has segments after it, so it becomes a link with a separator.
			if(viewCount > 0)
			{
				// Make the current last segment linkable
				LinearLayout view = segmentViews.get(viewCount - 1);
				LinkableTextView linkableText = (LinkableTextView)view.getChildAt(0);
				linkableText.setLinkable(true);
				setSegmentSeparatorVisible(view, true);
			}
			
			// Example: one view and three segments gives new views 1 and 2; view 1 is linked with
			// a separator, view 2, the last, is neither.
			for(int i = viewCount; i < segCount; ++i)
			{
				NamedAction action = segments.get(i);
				final LinearLayout view = new LinearLayout(getContext());
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				view.setOrientation(LinearLayout.HORIZONTAL);
				
				// Inflate actual segment display
				LayoutInflater vi = LayoutInflater.from(getContext());
				View temp = vi.inflate(segmentLayoutId, null);
				final LinkableTextView linkableText = (LinkableTextView)temp;
				// Segment views are rebuilt from the segments on restore, so their own state is
				// not saved.
				linkableText.setSaveEnabled(false);
				linkableText.setText(action.actionLabel);
				linkableText.setOnClickListener(new ActionClickListener(BreadcrumbBar.this, action, (byte)1));
				view.addView(linkableText);
				
				// Inflate separator
				temp = vi.inflate(segmentLayoutId, null);
				LinkableTextView separator = (LinkableTextView)temp;
				separator.setLinkable(false);
				separator.setText(R.string.kpw_util_view_label_separator);
				view.addView(separator);
				
				// Add layout to segment collection
				boolean addedSeparator = (i < (segCount - 1));
				// Child 0 is the label and child 1 the separator; setSegmentSeparatorVisible
				// relies on this order.
				LinkableTextView firstChild = (LinkableTextView)view.getChildAt(0);
				firstChild.setLinkable(addedSeparator);
				setSegmentSeparatorVisible(view, addedSeparator);
				segmentViews.add(view);
				ViewUtils.addViewIfAbsent(view, this);
			}
		}
		else if(segCount < viewCount)
		{
			// Make the new last segment unlinkable
			if(segCount > 0)
			{
				// The new last segment is the current action, so it loses its link and trailing
				// separator.
				LinearLayout view = segmentViews.get(segCount - 1);
				
				LinkableTextView linkableText = (LinkableTextView)view.getChildAt(0);
				linkableText.setLinkable(false);
				setSegmentSeparatorVisible(view, false);
			}
			
			// Pop off the last few segments
			for(int i = viewCount - 1; i > segCount - 1; --i)
			{
				LinearLayout view = segmentViews.remove(i);
				ViewUtils.removeViewIfPresent(view, this);
			}
		}
	}
	
	/**
	 * Sets whether a segment in our list should show a separator on the end.
	 * 
	 * @param layout The layout to update.
	 * @param visible True if we want a separator.
	 */
	public static void setSegmentSeparatorVisible(LinearLayout layout, boolean visible)
	{
		// Child 0, the label, is always shown; only the separator is toggled.
		View separator = layout.getChildAt(0);
		separator.setVisibility(View.VISIBLE);
		View subSeparator = layout.getChildAt(1);
		// GONE rather than INVISIBLE, so a hidden separator takes no space.
		subSeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Restores the spinner state, the segments and our properties.
	 */
	@Override
	public final void onRestoreInstanceState(Parcelable state)
	{
		// The state must be the Bundle built by onSaveInstanceState, with the same keys.
		Bundle bundle = (Bundle)state;
		actionSpinner.onRestoreInstanceState(BundleUtils.getParcelable(bundle, "actionSpinnerState"));
		segmentLayoutId = bundle.getInt("segmentLayoutId");
		isDialogNested = bundle.getBoolean("isDialogNested");
		
		// Copy back action bundles
		Parcelable serial[] = BundleUtils.getParcelableArray(bundle, "segments");
		segments.clear();
		// A missing array leaves an empty trail at the root.
		if(serial != null)
		{
			for(Parcelable p : serial)
			{
				Bundle itemBndl = (Bundle)p;
				// Each item holds the "actionId", "actionLabel" and "actionData" keys written on
				// save.
				segments.add(new NamedAction(itemBndl));
			}
		}
		
		updateVisibility();
		notifySegmentCount();
		super.onRestoreInstanceState(state);
	}

	@Override
	public final void onEvent(int cmd, String failure, String expected, String received)
	{
		actionSpinner.onEvent(cmd, failure, expected, received);
	}
	
	/**
	 * Does any saving for this view.
	 * 
	 * We save: the spinner state, the segments, the segment layout and the
	 * dialog flag.
	 */
	@Override
	public final Parcelable onSaveInstanceState()
	{
		Bundle bundle = (Bundle)super.onSaveInstanceState();
		bundle.putParcelable("actionSpinnerState", actionSpinner.onSaveInstanceState());
		
		// Copy our action bundles
		Bundle[] serialSegments = new Bundle[segments.size()];
		// Segments are stored in trail order, so restore rebuilds them oldest first.
		for(int i = 0, n = serialSegments.length; i < n; ++i)
		{
			NamedAction a = segments.get(i);
			Bundle serial = new Bundle();
			serial.putString("actionId", a.actionId);
			serial.putString("actionLabel", a.actionLabel);
			serial.putBundle("actionData", a.actionData);
			serialSegments[i] = serial;
		}
		
		// Remember properties
		bundle.putParcelableArray("segments", serialSegments);
		bundle.putInt("segmentLayoutId", segmentLayoutId);
		bundle.putBoolean("isDialogNested", isDialogNested);
		
		return bundle;
	}
}
