/*
 * Edits one saved book list (name, search query, sort property and direction, result limit) held
 * in the Bundle bookList, with origBookList as the snapshot taken when the list was loaded;
 * comparing the two tells whether anything is unsaved. Loading goes through LoaderState to an
 * EBookService at index 0, and loadBooks only sends the request when settingsBundle is still null.
 * saveBookList validates every row, then either sends a ServiceTask2 with bookList or, when
 * nothing differs, reports completion to callbacks directly. showError and setPendingError record
 * a message id in appMessageId, which loadBooks checks.
 */
package kpw.ebook.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.BaseFragment2;
import unnamed.BookListCallbacks;
import unnamed.BookListClickListener;
import unnamed.BookNameValidator;
import unnamed.BoundServiceConnection;
import unnamed.BundleEventListener;
import unnamed.FlagSet;
import unnamed.ListLoadCallback;
import unnamed.LoadBooksRequest;
import unnamed.LoaderState;
import unnamed.MultiTypeListener;
import unnamed.PagerState;
import unnamed.QueryException;
import unnamed.ReaderUtils;
import unnamed.SaveResultCallback;
import unnamed.SearchQueryBuilder;
import unnamed.ServiceIntent;
import unnamed.ServiceTask2;
import unnamed.StatusCallback;
import unnamed.UnsavedChangesDialogFragment;
import unnamed.ViewState;

public class BookListFragment extends BaseFragment2 implements BundleEventListener, StatusCallback {
	/**
	 * Replaced in onCreate, where a missing saved value or intent extra yields 1, not -1.
	 */
	public int driveId = -1;
	/**
	 * Combined with isLocked in updateEnabledState and onRequest: controls are enabled only when
	 * this is true and isLocked is false.
	 */
	public boolean isEditable = true;
	public boolean isBusy;
	public boolean isLocked;
	/**
	 * Set by the host: standalone in the single-pane BookList screen, embedded as the detail pane
	 * of BookLists.
	 */
	public boolean standalone;
	public boolean embedded;
	
	/**
	 * searchFieldMap and sortFieldMap are passed unchanged to SearchQueryBuilder during
	 * validation.
	 */
	public LinkedHashMap resultMap;
	public LinkedHashMap searchFieldMap;
	public LinkedHashMap sortFieldMap;
	public Bundle bookList;
	/**
	 * Supplies "searchProps" and "queryLimit" for query validation; saveFieldsToBundle and
	 * refreshFromBundle do nothing while it is null.
	 */
	public Bundle settingsBundle;
	public Bundle origBookList;
	/**
	 * Bundles with "name" and "displayName"; findSortIndex, onEvent and the sort label code index
	 * into it, so it must be non-null before fields are bound.
	 */
	public ArrayList sortOptions;
	
	public ViewDock viewDock;
	public SettingsRowView bookListNameRow;
	public TextView sortValueView;
	public ImageButton sortDirButton;
	public ImageButton sortChoiceButton;
	public Button saveButton;
	public SettingsRowView queryRow;
	public SettingsRowView limitRow;
	
	public BookListCallbacks callbacks;
	public MultiTypeListener sortDecorator;
	public PagerState pagerState;
	
	/**
	 * Pending error string id, 0 when none; loadBooks treats a value of 0 or less in MESSAGE state
	 * as nothing left to load.
	 */
	public int appMessageId;
	public boolean isResumed;
	/**
	 * True only while saveBookList rewrites the row values.
	 */
	public boolean isUpdatingQuery;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			driveId = savedInstanceState.getInt("driveId", 1);
			appMessageId = savedInstanceState.getInt("appMessageId");
			origBookList = savedInstanceState.getBundle("origBookList");
			bookList = savedInstanceState.getBundle("bookList");
		} else {
			// Both bundles are fresh copies, so edits to bookList neither reach the intent's
			// extras nor change origBookList.
			Intent i = requireActivity().getIntent();
			driveId = i.getIntExtra("driveId", 1);
			Bundle bl = i.getBundleExtra("bookList");
			Bundle b = new Bundle();
			if (bl != null)
				b.putAll(bl);
			bookList = b;
			Bundle b2 = new Bundle();
			b2.putAll(b);
			origBookList = b2;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kpw_ebook_internal_booklist_fragment, container, false);
		
		View fl = v.findViewById(R.id.kpw_ebook_activity_bookList_fragment);
		viewDock = (ViewDock)fl;
		fl = fl.findViewById(R.id.bookListName);
		bookListNameRow = (SettingsRowView)fl;
		fl = viewDock.findViewById(R.id.query);
		queryRow = (SettingsRowView)fl;
		fl = viewDock.findViewById(R.id.sortValue);
		sortValueView = (TextView)fl;
		fl = viewDock.findViewById(R.id.sortChoice);
		sortChoiceButton = (ImageButton)fl;
		// The byte tells the shared listener which control fired: 0x00 save, 0x01 cancel, 0x02
		// sort choice, 0x03 sort direction, as wired here.
		fl.setOnClickListener(new BookListClickListener(this, (byte)0x02));
		fl = viewDock.findViewById(R.id.sortDir);
		sortDirButton = (ImageButton)fl;
		fl.setOnClickListener(new BookListClickListener(this, (byte)0x03));
		fl = viewDock.findViewById(R.id.limit);
		limitRow = (SettingsRowView)fl;
		
		fl = viewDock.findViewById(R.id.saveButton);
		saveButton = (Button)fl;
		fl.setOnClickListener(new BookListClickListener(this, (byte)0x00));
		fl = viewDock.findViewById(R.id.cancelButton);
		fl.setOnClickListener(new BookListClickListener(this, (byte)0x01));
		return v;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		loadBooks();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putInt("driveId", driveId);
		outState.putInt("appMessageId", appMessageId);
		outState.putBundle("origBookList", origBookList);
		// Syncs the rows into bookList first, so typed but unsaved text survives recreation.
		outState.putBundle("bookList", saveFieldsToBundle());
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		settingsBundle = null;
		searchFieldMap = null;
		sortFieldMap = null;
		resultMap = null;
		sortOptions = null;
		getLoaderState().release();
	}

	// Bound while resumed, as onPause unbinds; the service's connection then loads.
	@Override
	public final void onResume() {
		super.onResume();
		getLoaderState().bind();
	}

	@Override
	public final void onPause() {
		getLoaderState().dispose();
		super.onPause();
	}

	@Override
	public final LoaderState createLoaderState() {
		// A single connection, which is why every lookup uses getService(0).
		return new LoaderState(this, new BoundServiceConnection[]{new ServiceIntent(this)});
	}
	
	/**
	 * Syncs rows into bookList, then checks limit, sortProp, sortAsc, query and name in that
	 * order, returning on the first difference; in MESSAGE state every check is false. Example:
	 * origBookList has no "limit" (0) and the row reads "25", so 0 != 25 returns true.
	 */
	public final boolean hasUnsavedChanges() {
		saveFieldsToBundle();
		if (viewDock.getMCurrentState() != ViewState.MESSAGE) {
			int bkLimit = origBookList.getInt("limit");
			int limit = bookList.getInt("limit");
			if (bkLimit != limit)
				return true;
		}
		if (isFieldChanged("sortProp"))
			return true;
		if (viewDock.getMCurrentState() != ViewState.MESSAGE) {
			boolean bkAsc = origBookList.getBoolean("sortAsc");
			boolean asc = bookList.getBoolean("sortAsc");
			if (bkAsc != asc)
				return true;
		}
		if (isFieldChanged("query"))
			return true;
		return isFieldChanged("name");
	}
	
	/**
	 * Linear scan for the option whose "name" equals sortProp; a null sortProp or no match falls
	 * back to index 0, e.g. "title" stored at position 2 returns 2.
	 */
	public final int findSortIndex() {
		int idx = 0;
		String prop = bookList.getString("sortProp");
		if (prop != null) {
			ArrayList opts = sortOptions;
			int l = opts.size();
			for (int i = 0; i < l; i++) {
				opts = sortOptions;
				Bundle b = (Bundle)opts.get(i);
				String bprop = b.getString("name");
				if (bprop != null && bprop.equals(prop)) {
					idx = i;
					break;
				}
			}
		}
		return idx;
	}
	
	/**
	 * Returns true when the dialog was shown, which refreshFromBundle uses to keep the current
	 * list.
	 */
	public final boolean promptSaveChanges(Bundle dialogData, boolean append) {
		if (hasUnsavedChanges()) {
			UnsavedChangesDialogFragment d = new UnsavedChangesDialogFragment();
			d.dialogData = dialogData;
			d.finishOnComplete = append;
			d.enabledOnReset = false;
			d.show(requireActivity());
			return true;
		}
		return false;
	}

	@Override
	public final void onBundleChanged(Bundle data, String name, boolean success) {
		// Reloads data only when validation passed (saveBookList returned true) and success is
		// false.
		boolean flag = data == null && callbacks != null && callbacks.isClosing();
		if (saveBookList(flag, success) && !success) {
			loadBundle(data);
		}
	}
	
	public final boolean saveBookList(boolean flag, boolean success) {
		// Controls stay disabled while validating and while a save request runs; only the invalid
		// path below and loadBundle re-enable them.
		isEditable = false;
		updateEnabledState();
		isUpdatingQuery = true;
		boolean valid = true;

		SettingsRowView r = queryRow;
		String query = trim(r.getStringValue());
		if (query.length() > 0) {
			// The builder is built only to make it throw QueryException; the instance is
			// discarded.
			try {
				new SearchQueryBuilder(requireActivity(), driveId, null, settingsBundle.getStringArray("searchProps"), query, searchFieldMap, sortFieldMap, "timestamp", true, null, settingsBundle.getInt("queryLimit"));
			} catch (QueryException ex) {
				queryRow.setError(ex.getMessage());
				valid = false;
			}
		} else {
			queryRow.setError(getString(R.string.kpw_util_activity_message_requiredField));
			valid = false;
		}
		
		// error=false keeps any error just set on the row while normalizing its shown value.
		setTrimmedDynamicValue(queryRow, query, false);
		
		String limit = trim(limitRow.getStringValue());
		// An empty limit is allowed and later stored as 0; "abc" or "99999999999" fail parsing and
		// get the too-large message, "0" or "-5" the positive-number message.
		if (limit.length() > 0) {
			int l = 0;
			boolean flag2 = false;
			try {
				l = Integer.parseInt(limit);
				flag2 = true;
			} catch (Throwable ex) {
				limitRow.setError(getString(R.string.kpw_util_activity_message_intTooLarge));
			}
			if (flag2 && l <= 0) {
				flag2 = false;
				limitRow.setError(getString(R.string.kpw_util_activity_message_positiveIntField));
			}
			if (!flag2)
				valid = false;
		}
		setTrimmedDynamicValue(limitRow, limit, false);
		
		String name = trim(bookListNameRow.getStringValue());
		if (name.length() > 0) {
			String err = BookNameValidator.validate(requireActivity(), name);
			if (err != null) {
				valid = false;
				bookListNameRow.setError(err);
			}
		} else {
			valid = false;
			bookListNameRow.setError(getString(R.string.kpw_util_activity_message_requiredField));
		}
		setTrimmedDynamicValue(bookListNameRow, name, false);
		isUpdatingQuery = false;
		
		// Returning false stops onBundleChanged from reloading the list.
		if (!valid) {
			isEditable = true;
			updateEnabledState();
			return false;
		}
		
		// Without a bound service the error goes through showError with srcAM true, so
		// appMessageId becomes 0 and both bundles are cleared; true is still returned.
		if (hasUnsavedChanges()) {
			EBookService svc = (EBookService) getLoaderState().getService(0);
			if (svc != null) {
				ServiceTask2 req = new ServiceTask2(svc, driveId, bookList, new SaveResultCallback(this, flag, success));
				svc.execute(req);
			} else {
				showError(R.string.kpw_util_activity_message_loadError, false, true, null);
			}
		} else {
			if (callbacks != null)
				callbacks.onSaveFinished(flag, success);
		}
		return true;
	}
	
	@Override
	public final void loadBooks() {
		// In MESSAGE state with no pending id only completion is reported; when settingsBundle is
		// null a progress view is shown and a request is sent only if the service is already
		// available; otherwise nothing happens.
		if (!isReady()) return;
		if (viewDock.getMCurrentState() == ViewState.MESSAGE && appMessageId <= 0) {
			if (callbacks != null)
				callbacks.onLoadFinished();
		} else if (settingsBundle == null) {
			ViewDock.showProgress(this.viewDock, null, 3);
			getLoaderState().connect();
			EBookService svc = (EBookService) getLoaderState().getService(0);
			if (svc != null) {
				Integer flags = new FlagSet(2, 32, 16).flags;
				LoadBooksRequest req = new LoadBooksRequest(svc, driveId, null, null, flags, new ListLoadCallback(this));
				svc.execute(req);
			}
		}
	}
	
	/**
	 * Passing true clears row errors; a limit of 0 shows as an empty row. Resets appMessageId and
	 * leaves MESSAGE state.
	 */
	public final void bindToFields() {
		bindBookListName();
		SettingsRowView r = queryRow;
		setTrimmedDynamicValue(r, bookList.getString("query"), true);
		updateSortLabel();
		updateSortDirIcon();
		int limit = bookList.getInt("limit");
		setTrimmedDynamicValue(limitRow, limit > 0 ? String.valueOf(limit) : null, true);
		appMessageId = 0;
		viewDock.showNormal();
	}
	
	public final void bindBookListName() {
		String name = bookList.getString("name");
		// The default name goes into bookList but not origBookList, so a list loaded without a
		// name reports the name as an unsaved change ("" versus the default).
		if (name == null || name.length() == 0) {
			name = getString(R.string.kpw_ebook_activity_label_defaultBookListName);
			bookList.putString("name", name);
		}
		SettingsRowView r = bookListNameRow;
		setTrimmedDynamicValue(r, name, true);
	}
	
	public final void showError(int errorId, boolean message, boolean srcAM, Throwable cause) {
		// With srcAM the id is not kept. Both bundles are cleared, so later comparisons see empty
		// lists.
		appMessageId = srcAM ? 0 : errorId;
		if (message)
			viewDock.showMessage(getString(errorId), cause);
		else
			viewDock.showWarning(getString(errorId), cause);
		bookList.clear();
		origBookList.clear();
		if (callbacks != null)
			callbacks.onLoadFinished();
	}

	@Override
	public final void onBundleRead(Bundle data, String name, boolean success) {
		// Unlike onBundleChanged, the reload on failure does not depend on validation.
		if (!success)
			loadBundle(data);
		boolean flag = data == null && callbacks != null && callbacks.isClosing();
		if (callbacks != null)
			callbacks.onSaveFinished(flag, success);
	}
	
	public final void updateSortDirIcon() {
		Bundle b = (Bundle)sortOptions.get(findSortIndex());
		String name = b.getString("name");
		// An option without "name" hides the direction button; a drawable that fails to load
		// leaves the button without an image.
		sortDirButton.setVisibility(name != null ? View.VISIBLE : View.GONE);
		if (name != null) {
			boolean asc = bookList.getBoolean("sortAsc");
			ImageView sortDir = sortDirButton;
			Drawable d;
			try {
				d = requireActivity().getDrawable(asc ? R.drawable.kpw_ebook_asc : R.drawable.kpw_ebook_desc);
			} catch (Throwable ex) {
				d = null;
			}
			sortDir.setImageDrawable(d);
		}
	}
	
	public final void updateSortLabel() {
		Bundle b = (Bundle)sortOptions.get(findSortIndex());
		String displayName = b.getString("displayName");
		TextView tv = sortValueView;
		tv.setText(displayName);
		if (sortDecorator != null)
			sortDecorator.onViewClicked(sortValueView);
	}
	
	/**
	 * Returns the bookList instance itself, not a copy. An unparseable limit is stored as 0, the
	 * same as an empty row.
	 */
	public final Bundle saveFieldsToBundle() {
		if (settingsBundle != null) {
			bookList.putString("name", trim(bookListNameRow.getStringValue()));
			bookList.putString("query", trim(queryRow.getStringValue()));
			String limit = limitRow.getStringValue();
			limit = trim(limit);
			int l = 0;
			if (limit.length() > 0) {
				try {
					l = Integer.parseInt(limit);
				} catch (Throwable ex) {
					l = 0;
				}
			}
			bookList.putInt("limit", l);
		}
		return bookList;
	}
	
	@Override
	public final void onDone() {
		pagerState = null;
	}
	
	/**
	 * A null data leaves both bookList and origBookList empty; binding then fills the rows and
	 * re-enables the controls.
	 */
	public final void loadBundle(Bundle data) {
		Bundle b = new Bundle();
		if (data != null)
			b.putAll(data);
		bookList = b;
		b = new Bundle();
		b.putAll(bookList);
		origBookList = b;
		bindToFields();
		isEditable = true;
		updateEnabledState();
	}
	
	public final void refreshFromBundle(Bundle data, boolean flag) {
		if (settingsBundle != null) {
			long l = 0;
			if (data != null)
				l = data.getLong("id");
			// A list with the same positive id is not reloaded, e.g. current id 7 and data id 7;
			// id 9, or any id of 0 or less, loads unless there are unsaved changes and flag is
			// false, in which case the dialog is shown instead.
			if (l <= 0 || l != bookList.getLong("id")) {
				if (flag || !promptSaveChanges(data, false)) {
					loadBundle(data);
				}
			}
			boolean reload = data != null;
			// callbacks hear about it only while resumed, with true when a list was given.
			if (callbacks != null && isResumed)
				callbacks.onVisibilityChanged(reload);
		}
	}
	
	public final void updateEnabledState() {
		boolean b = !isLocked && isEditable;
		bookListNameRow.setEnabled(b);
		queryRow.setEnabled(b);
		limitRow.setEnabled(b);
		ReaderUtils.setImageButtonEnabled(sortChoiceButton, b);
		ReaderUtils.setImageButtonEnabled(sortDirButton, b);
		ReaderUtils.setButtonEnabled(saveButton, b);
		if (pagerState != null)
			pagerState.setEnabled(b);
	}
	
	/**
	 * With settingsBundle present the message is shown at once and appMessageId keeps errorId;
	 * otherwise only the id is stored.
	 */
	public final void setPendingError(int errorId) {
		if (settingsBundle != null)
			showError(errorId, true, false, null);
		else
			appMessageId = errorId;
		if (callbacks != null && isResumed)
			callbacks.onVisibilityChanged(false);
	}
	
	/**
	 * error=true clears the row's error first. Blank or null input is shown as null, not "".
	 */
	public static void setTrimmedDynamicValue(SettingsRowView srv, String value, boolean error) {
		if (error)
			srv.setError(null);
		String trimmed = null;
		if (value != null) {
			String t = trim(value);
			if (t.length() > 0)
				trimmed = t;
		}
		srv.setDynamicValue(trimmed);
	}
	
	// Strips all characters up to and including ' ' from both ends.
	private static String trim(CharSequence value) {
		int start = 0;
		int end = value.length() - 1;
		boolean startFound = false;
		// One loop moves start forward to the first non-blank character, then end backward.
		// Example: "  ab " gives start 2, end 3, so "ab"; for "  " start passes end and "" is
		// returned.
		while (start <= end) {
			boolean isSpace = value.charAt(startFound ? end : start) <= ' ';
			if (!startFound) {
				if (!isSpace)
					startFound = true;
				else
					start++;
			} else {
				if (!isSpace)
					break;
				end--;
			}
		}
		return value.subSequence(start, end + 1).toString();
	}
	
	@Override
	public final void onRequest(String arg1, PagerState pm) {
		// Kept so updateEnabledState can toggle the pager too; onDone drops it.
		pagerState = pm;
		pm.setEnabled(!isLocked && isEditable);
	}
	
	/**
	 * null and "" count as equal; in MESSAGE state this is always false.
	 */
	public final boolean isFieldChanged(String field) {
		boolean b = false;
		if (viewDock.getMCurrentState() != ViewState.MESSAGE) {
			String oval = origBookList.getString(field);
			String nval = bookList.getString(field);
			if (oval == null)
				oval = "";
			if (nval == null)
				nval = "";
			if (!oval.equals(nval)) {
				b = true;
			}
		}
		return b;
	}

	@Override
	public final void onEvent(int which, String arg1, String arg2, String arg3) {
		// which indexes sortOptions. The first time a sort property is set it defaults to
		// ascending; later choices keep the current direction.
		String name = ((Bundle)sortOptions.get(which)).getString("name");
		if (bookList.getString("sortProp") == null)
			bookList.putBoolean("sortAsc", true);
		bookList.putString("sortProp", name);
		updateSortLabel();
		updateSortDirIcon();
	}
}
