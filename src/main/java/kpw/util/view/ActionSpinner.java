/*
 * Compound view with a button labeled with the current action and, when there is more than one
 * action, a drop-down button that opens a single-choice dialog. The actions list backs the
 * ArrayAdapter, so adapter changes and list reads see the same items. onEvent takes an index,
 * switches currentAction, refreshes the views and notifies listeners with the action's data and
 * id. The actions, the current id and both flags are saved to and restored from a Bundle.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kpw.ebook0.R;

import unnamed.ActionSpinnerClickListener;
import unnamed.BaseAttributeView;
import unnamed.BundleUtils;
import unnamed.DocumentStorageUtils;
import unnamed.HostActivity;
import unnamed.NamedAction;
import unnamed.NavigationListener;
import unnamed.ReaderUtils;
import unnamed.SingleChoiceListDialog;
import unnamed.StatusCallback;
import unnamed.StyleableIds;

public final class ActionSpinner extends BaseAttributeView implements StatusCallback {
	public final Button button;
	public final ImageButton spinner;
	/**
	 * This is null until set or restored; once set, it is one of the adapter's items.
	 */
	public NamedAction currentAction;
	public final ArrayList<NamedAction> actions;
	/**
	 * Defaults to true; while it is set, reselecting the current action still notifies listeners.
	 */
	public boolean invokeCurrentActionEnabled;
	public final ArrayList<NavigationListener> listeners;
	public boolean isDialogNested;
	public final ArrayAdapter<NamedAction> adapter;
	public static final int DEFAULT_ID = 0;
	public static final int DEFAULT_FLAG = DEFAULT_ID;
	
	/**
	 * Labels come in list order, so dialog item i matches adapter position i.
	 */
	private final List<String> getActionLabels() {
		final List<String> result = new ArrayList<String>(actions.size());
		for (Object i : actions) {
			final NamedAction action = (NamedAction) i;
			result.add(action.actionLabel);
		}
		return result;
	}
	
	/**
	 * Linear search by id with objectsEqual that returns the first match. It returns null when
	 * nothing matches, including on an empty list.
	 */
	public final NamedAction findActionById(String actionId) {
		for (Object i : actions) {
			final NamedAction action = (NamedAction) i;
			if (DocumentStorageUtils.objectsEqual(action.actionId, actionId)) {
				return action;
			}
		}
		return null;
	}
	
	/**
	 * Each listener gets the current action's data and id. Nothing is sent while currentAction is
	 * null, or when neither force nor invokeCurrentActionEnabled is true.
	 */
	public final void notifyListeners(boolean force) {
		if (force || invokeCurrentActionEnabled) {
			final NamedAction action = currentAction;
			if (action != null) {
				for (Object i : listeners) {
					final NavigationListener listener = (NavigationListener) i;
					final String actionId = action.actionId;
					listener.onNavigate(action.actionData, actionId);
				}
			}
		}
	}
	
	public final void showActionDialog() {
		// getPosition gives -1 when currentAction is null or not in the adapter.
		final int position = adapter.getPosition(currentAction);
		// Without a reader host activity, no dialog is shown.
		final HostActivity activity = ReaderUtils.findReaderActivity(getContext());
		if (activity != null) {
			final List<String> labels = getActionLabels();
			final SingleChoiceListDialog instance = new SingleChoiceListDialog();
			if (labels != null) {
				for (int i = 0; i < labels.size(); i++) {
					final Bundle item = new Bundle();
					if (i < labels.size()) {
						item.putString("label", labels.get(i));
					}
					item.putInt("index", i);
					instance.mItems.add(item);
				}
				instance.mSelectedItemPos = instance.findItemIndex(position);
			}
			instance.dismissOnSelect = true;
			instance.modal = isDialogNested;
			instance.requestKey = "actionSelection";
			instance.show(activity);
		}
	}
	
	public final void updateViews() {
		final NamedAction action = currentAction;
		if (action != null) {
			button.setText(action.actionLabel);
		}
		// The drop-down button is only shown when there is more than one action.
		if (adapter.getCount() > 1) {
			// Index 1 keeps the drop-down after the button, which sits at index 0.
			ReaderUtils.addChildViewAt(1, spinner, this);
		} else {
			ReaderUtils.removeChildView(spinner, this);
		}
	}
	
	public final int getActionCount() {
		return adapter.getCount();
	}
	
	public final NamedAction getMCurrentAction() {
		return currentAction;
	}
	
	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		final Bundle data = (Bundle) state;
		// The adapter is refilled before the current id is looked up, since findActionById
		// searches that list. An id missing from it leaves currentAction null.
		adapter.clear();
		final Parcelable[] restoredInstances = BundleUtils.getParcelableArray(data, "actions");
		if (restoredInstances != null) {
			for (Parcelable i : restoredInstances) {
				final Bundle restoredBundle = (Bundle) i;
				adapter.add(new NamedAction(restoredBundle));
			}
		}
		currentAction = findActionById(data.getString("currentActionId"));
		invokeCurrentActionEnabled = data.getBoolean("invokeCurrentActionEnabled");
		isDialogNested = data.getBoolean("isDialogNested");
		updateViews();
		super.onRestoreInstanceState(state);
	}
	
	@Override
	public final Parcelable onSaveInstanceState() {
		// The superclass state must be a Bundle, since this data is added to it and the restore
		// method casts it back.
		final Bundle data = (Bundle) super.onSaveInstanceState();
		data.putBoolean("invokeCurrentActionEnabled", invokeCurrentActionEnabled);
		data.putString("currentActionId", currentAction != null? currentAction.actionId : null);
		// Each action is flattened to actionId, actionLabel and actionData, the bundle that
		// NamedAction is rebuilt from on restore.
		final NamedAction[] source = actions.toArray(new NamedAction[0]);
		final ArrayList<Bundle> instances = new ArrayList<Bundle>();
		for (NamedAction i : source) {
			final Bundle bundle = new Bundle();
			bundle.putString("actionId", i.actionId);
			bundle.putString("actionLabel", i.actionLabel);
			bundle.putBundle("actionData", i.actionData);
			instances.add(bundle);
		}
		final Parcelable[] saveAsArray = instances.toArray(new Bundle[0]);
		data.putParcelableArray("actions", saveAsArray);
		data.putBoolean("isDialogNested", isDialogNested);
		return data;
	}
	
	public ActionSpinner(Context context) {
		this(context, null);
	}
	
	/**
	 * An unknown id leaves the current action unchanged. Only the button label is refreshed, not
	 * the drop-down's presence.
	 */
	public final void setCurrentAction(String actionId) {
		final NamedAction action = findActionById(actionId);
		if (action != null) {
			currentAction = action;
			button.setText(action.actionLabel);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		ReaderUtils.setButtonEnabled(button, enabled);
		ReaderUtils.setImageButtonEnabled(spinner, enabled);
	}
	
	public final void setInvokeCurrentActionEnabled(boolean invokeCurrentActionEnabled) {
		this.invokeCurrentActionEnabled = invokeCurrentActionEnabled;
	}
	
	public final void setIsDialogNested(boolean nested) {
		isDialogNested = nested;
	}
	
	@Override
	public final void onEvent(int which, String statusId, String eventId, String detail) {
		final int index = which;
		NamedAction action = currentAction;
		boolean changed = false;
		final ArrayAdapter<NamedAction> adapter = this.adapter;
		if (index != adapter.getPosition(action)) {
			action = adapter.getItem(index);
			currentAction = action;
			changed = true;
			updateViews();
		} else {
			changed = invokeCurrentActionEnabled;
		}
		notifyListeners(changed);
	}
	
	public ActionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		actions = new ArrayList<NamedAction>();
		invokeCurrentActionEnabled = true;
		listeners = new ArrayList<NavigationListener>();
		// The adapter wraps the actions list itself, so adapter.add and clear change actions.
		adapter = new ArrayAdapter<NamedAction>(getContext(), R.layout.kpw_util_action_spinner_choice, actions);
		final TypedArray a;
		if (attrs != null) {
			a = getContext().obtainStyledAttributes(attrs, StyleableIds.ACTION_SPINNER_ATTRS);
		} else {
			a = null;
		}
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Styled attribute 0 picks the button layout and attribute 1 the drop-down layout, each
		// falling back to the default template.
		final int btnLayout = (a != null) ? a.getResourceId(0, R.layout.kpw_util_template_action_spinner_button) : R.layout.kpw_util_template_action_spinner_button;
		final View btnContent = LayoutInflater.from(getContext()).inflate(btnLayout, null);
		button = (Button) btnContent;
		button.setLayoutParams(layoutParams);
		button.setOnClickListener(new ActionSpinnerClickListener(this, (byte) 1));
		addView(button, 0);
		final int spinnerLayout = a != null ? a.getResourceId(1, R.layout.kpw_util_template_action_spinner_drop) : R.layout.kpw_util_template_action_spinner_drop;
		final View spinnerContent = LayoutInflater.from(getContext()).inflate(spinnerLayout, null);
		spinner = (ImageButton) spinnerContent;
		spinner.setLayoutParams(layoutParams);
		// Both buttons share one layout params object. The drop-down is not added here;
		// updateViews adds it.
		spinner.setOnClickListener(new ActionSpinnerClickListener(this, (byte) 0));
		recycleAttributes(a);
	}
	
}
