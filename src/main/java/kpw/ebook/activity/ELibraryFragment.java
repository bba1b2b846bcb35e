/*
 * Shows the e-book library as a list or a cover grid, optionally grouped by subject, series or
 * creator, and drives queries, sorting, selection, removal, scans and config import and export
 * through a bound EBookService. Most actions build a task with a callback that holds this fragment
 * and enqueue it on the service at connection index 0; when that service is not bound, they log
 * and show an error instead. Call order matters: onStart binds the service and clears the loaded
 * config, onResume asks for the config again, and updateBookList and showBookList render from
 * mBookList. View choices live in the mViewState bundle, which onStop sends back to the service.
 */
package kpw.ebook.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.BreadcrumbBar;
import kpw.util.view.GridLayoutManager;
import kpw.util.view.RecyclerView;
import kpw.util.view.ViewDock;

import unnamed.ArrayUtils;
import unnamed.BaseFragment2;
import unnamed.BookListDivider;
import unnamed.BookListTask;
import unnamed.BookMetadataHelper;
import unnamed.BundleUtils;
import unnamed.ConfirmDialog;
import unnamed.CoverLoader;
import unnamed.CustomSnackbar;
import unnamed.DarkModeLock;
import unnamed.DialogCallback;
import unnamed.DocumentStorageUtils;
import unnamed.DynamicColourLock;
import unnamed.EBookServiceTask;
import unnamed.ErrorLogs;
import unnamed.ExportDialogFragment;
import unnamed.ExportDialogHost;
import unnamed.ExportResult;
import unnamed.ExportService;
import unnamed.FileReadOnlyHost;
import unnamed.BookEntry;
import unnamed.FilePickerDialog;
import unnamed.FilePickerDialogFragment;
import unnamed.FlagSet;
import unnamed.ForwardingObserver;
import unnamed.FragmentCallback;
import unnamed.HostActivity;
import unnamed.ImageLoader;
import unnamed.ImportExportCallback;
import unnamed.IndexListener;
import unnamed.LayoutOptionsDialog;
import unnamed.LayoutOptionsListener;
import unnamed.LibraryGridAdapter;
import unnamed.LibraryQueryCallback;
import unnamed.LibraryQueryCallback2;
import unnamed.ListLoadCallback;
import unnamed.ResolvePositionHandler;
import unnamed.LoadBooksRequest;
import unnamed.LoaderState;
import unnamed.FeatureInfoDialog;
import unnamed.MenuActionListener;
import unnamed.MultiRoleHelper;
import unnamed.MultiTypeListener;
import unnamed.NavigationListener;
import unnamed.NegatingFilter;
import unnamed.NoOpErrorCallback;
import unnamed.ObserverRegistry2;
import unnamed.FileMatcher;
import unnamed.PermissionsInfoDialogListener;
import unnamed.PrepareBooksTask;
import unnamed.ReaderUtils;
import unnamed.RecyclerContextMenuInfo;
import unnamed.RemoveBooksCallback;
import unnamed.RemoveContinuesTask;
import unnamed.ResultCallback4;
import unnamed.ResultContract;
import unnamed.ScanWorker;
import unnamed.BoundServiceConnection;
import unnamed.ServiceIntent;
import unnamed.ServiceTask2;
import unnamed.ServiceTask3;
import unnamed.ServiceTask4;
import unnamed.SortDialogFragment;
import unnamed.SortDialogListener;
import unnamed.SpacingItemDecoration;
import unnamed.StringUtils2;
import unnamed.SuffixFilter;
import unnamed.TaggedValue;
import unnamed.ViewModeDialog;

/**
 * Besides the lifecycle, it takes results from dialogs, the breadcrumb bar and service callbacks
 * through the listener interfaces it implements. Tags such as "scan", "importConfig",
 * "scanDeleted" and "promptRemove" tell the shared callbacks which request a result belongs to.
 */
public class ELibraryFragment extends BaseFragment2 implements NavigationListener, ExportDialogHost, PermissionsInfoDialogListener, FileReadOnlyHost, ResultCallback4, LayoutOptionsListener, SortDialogListener, ExportService, IndexListener {
	/*------------------------------------------------------------------------------
	 Const
	 ------------------------------------------------------------------------------*/
	public static final String[] BOOK_COLUMNS = new String[] { "title", "creator", "page", "pages", "series", "subject", "timestamp" };
	/**
	 * Icon table with one row per grouping and small, medium and large drawables in each row; row
	 * 0 holds zeros, so it names no drawable.
	 */
	public static final int[][] GROUP_ICON_IDS = new int[][] {
			{ 0, 0, 0 },
			{ R.drawable.kpw_ebook_tag_small, R.drawable.kpw_ebook_tag_medium, R.drawable.kpw_ebook_tag_large },
			{ R.drawable.kpw_ebook_series_small, R.drawable.kpw_ebook_series_medium, R.drawable.kpw_ebook_series_large },
			{ R.drawable.kpw_ebook_author_small, R.drawable.kpw_ebook_author_medium, R.drawable.kpw_ebook_author_large }
	};
	/**
	 * Refers to the same array object as GROUP_ICON_IDS, so a change to an element through either
	 * name shows through the other.
	 */
	public static final int[][] GROUP_ICONS = GROUP_ICON_IDS;
	/*------------------------------------------------------------------------------
	 Fields
	 ------------------------------------------------------------------------------*/
	public ViewDock mViewDock;
	/**
	 * Recycler showing either the list or the grid; updateBookList swaps its layout manager and
	 * decorations.
	 */
	public RecyclerView mBookListView;
	/**
	 * Current layout manager; onStart nulls it, so the first updateBookList after each start
	 * installs a fresh one.
	 */
	public LinearLayoutManager mLayoutManager;
	/**
	 * Spacing decoration for grid mode only; updateBookList keeps at most one of this and
	 * mDividerDecoration attached.
	 */
	public SpacingItemDecoration mSpacingDecoration;
	public LinearLayout mBookListClientArea;
	/**
	 * Shows the current sort field and direction, as written by updateSortLabel.
	 */
	public TextView mSortBar;

	/**
	 * Breadcrumb bar with a "groupAll" root crumb, plus a "group" crumb while a group is open;
	 * onNavigate handles the root crumb.
	 */
	public BreadcrumbBar mNavigator;
	/**
	 * Container of the breadcrumb bar, visible only while a grouping is chosen.
	 */
	public View mNavigatorWrapper;
	/**
	 * Set while a view-mode dialog is attached, so updateBookList can refresh it.
	 */
	public ViewModeDialog mViewModeDialog;
	public ImageLoader mImageResolver;
	/**
	 * Cancelled and replaced by cancelPending; onStop cancels it and leaves it null until the next
	 * start.
	 */
	public CancellationSignal mCancelSignal;
	/**
	 * Divider decoration for list mode only.
	 */
	public BookListDivider mDividerDecoration;

	/**
	 * Query from the launching intent or from a search; while non-null it takes priority over the
	 * saved query key in mViewState.
	 */
	public String mAdHocQuery;
	/**
	 * groupValue of the open group, or null at the top level; findGroupList uses it to pick the
	 * sub-list.
	 */
	public String mGroupName;
	/**
	 * refreshIfNeeded reloads only when both this and mRefreshPending are true; actions that open
	 * dialogs set this one.
	 */
	public boolean mChangePending;
	public boolean mRefreshPending;
	/**
	 * Set in onStart and cleared whenever a status or error message replaces the list.
	 */
	public boolean mDirty;
	public boolean mNavigationEnabled;
	/**
	 * True when the launching intent carried a libState bundle.
	 */
	public boolean mHasLibState;
	/**
	 * Per-library view settings under the keys query, sortProp, sortAsc, listView and groupProp.
	 * Seeded from the intent, created lazily by putGroupString and putGroupFlag, and sent to the
	 * service in onStop.
	 */
	public Bundle mViewState;
	/**
	 * Library config, null until loaded and reset to null in onStart; loadBooks and most menu
	 * items wait for it.
	 */
	public Bundle mListConfig;
	/**
	 * Saved queries keyed by name, each a bundle read for name, query, limit and optional id,
	 * sortProp and sortAsc.
	 */
	public Bundle mQueries;
	/**
	 * Sortable field definitions keyed by field name; without a "timestamp" entry the library
	 * counts as empty.
	 */
	public Bundle mSortBundle;
	/**
	 * Query key used when mViewState names no known query.
	 */
	public String mDefaultQuery;
	/**
	 * First sort field name, cached by getSortProp once the config is loaded.
	 */
	public String mCachedSortProp;
	/**
	 * Link to the host; its target is cast to ELibrary for menu, drawer, title and back-press
	 * updates.
	 */
	public MultiTypeListener mHost;
	/**
	 * Last import folder; onStart clears it, and the importConfig item resolves it when it is not
	 * accessible.
	 */
	public String mImportPath;
	public boolean mLaunchWithQuery;
	/**
	 * One-shot scroll target by group value; showBookList scrolls to the match and then clears it
	 * together with mSetPosBookId.
	 */
	public String mSetPosGroupName;
	/**
	 * One-shot scroll target by book id, used only when mSetPosGroupName is null.
	 */
	public Long mSetPosBookId;
	/**
	 * Selected book ids, each mapped to itself; insertion order sets the order of getSelectedIds,
	 * and null means nothing is selected.
	 */
	public LinkedHashMap mSelectedBooks;
	/**
	 * In select mode, clicks toggle check boxes instead of opening books or groups.
	 */
	public boolean mSelectMode;
	/**
	 * Set when a removal starts, so onSaveInstanceState does not save select mode while it runs.
	 */
	public boolean mRemovingBooks;
	/**
	 * Last title built by updateTitle.
	 */
	public String mTitle;
	/**
	 * Total book count that updateTitle compares with the shown count.
	 */
	public int mTotalCount;
	/**
	 * Count subtracted from the top-level list size, both for the title and for the Select all
	 * check.
	 */
	public int mHiddenCount;
	public Integer mPendingLimit;
	/**
	 * Book list that requestBooks hands to PrepareBooksTask; cleared on stop and on every status
	 * or error message.
	 */
	public ArrayList mBooks;
	/**
	 * Displayed list, holding either books or group bundles that carry a groupBookList; cleared
	 * together with mBooks.
	 */
	public ArrayList mBookList;
	/**
	 * Page update waiting for the next updateBookList, holding bookId and updatedMetadata.
	 */
	public Bundle mPendingUpdate;
	public int mLoadCount;
	/**
	 * Reader config values kept from the last library load.
	 */
	public int mDelayDoubleTap;
	/**
	 * Drive id passed to most service tasks and put into book URIs and intents; onCreate sets it
	 * to 1.
	 */
	public int mDriveId = -1;

	/**
	 * Activity started when a book is opened.
	 */
	public final Class mReaderClass = EPubReader.class;
	public final MultiRoleHelper mHelper = new MultiRoleHelper((byte) 5);
	/**
	 * Observer registered for the library-updated event from onStart to onStop.
	 */
	public final TaggedValue mLibraryUpdatedReceiver = new TaggedValue(this, (byte) 0);
	/**
	 * Observer registered for the scan-complete event from onStart to onStop.
	 */
	public final TaggedValue mScanCompleteReceiver = new TaggedValue(this, (byte) 1);
	/**
	 * Launcher for the single-book and multi-book edit screens.
	 */
	public final ForwardingObserver mEditLauncher;
	/**
	 * Cleared in onCreate when saved state is restored.
	 */
	public boolean mNeedsInitialLoad = true;
	/**
	 * Search item of the options menu; while it is null, isSearchExpanded returns false.
	 */
	public MenuItem mSearchMenuItem;
	/**
	 * The theme and locale locks an import uses when the host activity keeps none; made on first use.
	 */
	public DarkModeLock darkModeLock;
	public DynamicColourLock dynamicColourLock;
	public CoverLoader forceEnglishLock;
	/*------------------------------------------------------------------------------
	 Methods
	 ------------------------------------------------------------------------------*/
	public ELibraryFragment() {
		final ResultContract contract = new ResultContract((byte) 1);

		// Registering in the constructor meets the AndroidX rule that result launchers are
		// registered before the fragment is created.
		mEditLauncher = (ForwardingObserver) registerForActivityResult(new FragmentCallback(this, (byte) 1), contract);
	}

	/**
	 * Cancels pending work, builds a query bundle and enqueues a BookListTask. An ad hoc "P:n"
	 * query takes its bundle from ReaderUtils for built-in query n, a "search:" query looks up its
	 * resolved label in mQueries, and otherwise the saved query for getQueryKey is used. resetList
	 * copies the query's own sort into mViewState, and resetTitle is passed on to the task.
	 * Nothing runs before the config is loaded; an empty library shows a message instead.
	 */
	public final void loadBooks(boolean resetList, boolean resetTitle) {
		cancelPending(this);
		if (isLibraryEmpty() == false) {
			if (mListConfig != null) {
				updateTitle(null);
				clearState(getString(R.string.kpw_ebook_activity_message_querying));
				final LoaderState libLoader = getLoaderState();
				final EBookService svc = (EBookService) libLoader.getService(0);
				final Bundle query = new Bundle();
				Bundle bookList;

				if (mAdHocQuery == null) {
					bookList = mQueries.getBundle(getQueryKey());
					query.putString("query", bookList.getString("query"));
				}
				else {
					query.putString("query", mAdHocQuery);
					final HostActivity cxt = requireHostActivity();
					final int queryLimit = mListConfig.getInt("queryLimit");

					bookList = null;
					// A non-numeric suffix makes parseInt throw; the catch leaves bookList null,
					// so the "search:" check below can still run.
					if (mAdHocQuery.startsWith("P:") == true) {
						try {
							bookList = ReaderUtils.buildPageQueryBundle(Integer.parseInt(mAdHocQuery.substring(2)), queryLimit);
						}
						catch (Throwable e) {
							bookList = null;
						}
					}
					if (bookList == null && mAdHocQuery.startsWith("search:") == true) {
						bookList = mQueries.getBundle(ReaderUtils.resolveQueryLabel(cxt, mAdHocQuery, mQueries));
					}
				}
				// Copies id, name and limit, plus a sort setting only when the config lists it; an
				// unlisted sortProp is left out.
				if (bookList != null) {
					if (bookList.containsKey("id") == true) {
						query.putLong("id", bookList.getLong("id"));
					}
					query.putString("name", bookList.getString("name"));
					query.putInt("limit", bookList.getInt("limit"));
					final String sortProp = validSortProp(bookList);

					if (sortProp != null) {
						query.putString("sortProp", sortProp);
						query.putBoolean("sortAsc", bookList.getBoolean("sortAsc"));
					}
				}
				// On a reset the query's own sort replaces the view's sort; without one, only the
				// sort label is refreshed.
				if (resetList == true) {
					String sortProp = validSortProp(query);

					if (sortProp != null) {
						putGroupString("sortProp", sortProp);
						putGroupFlag("sortAsc", query.getBoolean("sortAsc"));
					}
					else {
						updateSortLabel();
					}
				}
				if (svc != null) {
					boolean defaultLimit = false;
					int queryLimit = query.getInt("limit");

					// A limit of zero or less falls back to the config's queryLimit and marks the
					// limit as a default. Example: a query limit of 0 with queryLimit 200 gives a
					// limit of 200 and defaultLimit true; if both are 0, limit is null.
					if (queryLimit <= 0) {
						defaultLimit = true;
						queryLimit = mListConfig != null ? mListConfig.getInt("queryLimit") : 0;
					}
					final Integer limit = queryLimit > 0 ? Integer.valueOf(queryLimit) : null;
					// Sort and grouping are read after the reset above, so a sort stored there is
					// the one used here.
					final String sortProp = getSortProp();
					final boolean sortAsc = isSortAscending();
					final int driveId = mDriveId;
					final String groupProp = getGroupProp();
					final String groupName = mGroupName;
					final LinkedHashMap selectedBooks = mSelectedBooks;

					LibraryQueryCallback callback = new LibraryQueryCallback(this, limit, sortProp, sortAsc);
					BookListTask task = new BookListTask(svc, driveId, BOOK_COLUMNS, query, sortProp, sortAsc, groupProp,
							groupName, defaultLimit, limit, resetTitle, selectedBooks, callback);
					svc.enqueue(task);
				}
				else {
					// Without a bound service, the error is logged and shown in place of the list.
					final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

					ErrorLogs.logStackTrace(requireActivity(), errMsg);
					showErrorText(this, errMsg);
				}
			}
		}
		else {
			showStatusMessage(this, R.string.kpw_ebook_activity_message_emptyLibrary, null, 2);
		}
	}

	/**
	 * Formats the sort bar from the display name of the current sort field and from entry 0
	 * (ascending) or entry 1 (descending) of the sort-order labels. Skipped while the library is
	 * empty, since mSortBundle may then be null.
	 */
	public final void updateSortLabel() {
		if (isLibraryEmpty() == false) {
			mSortBar.setText(MessageFormat.format(getString(R.string.kpw_ebook_activity_message_sortState),
					new Object[] { BookMetadataHelper.getDisplayName(mSortBundle.getBundle(getSortProp())), getResources().getStringArray(R.array.kpw_ebook_activity_label_sortOrder)[isSortAscending() == true ? 0 : 1] }));
		}
	}

	/**
	 * Builds the title from a query label and a count, then hands it to the host. Ad hoc queries
	 * get their label from ReaderUtils; "P:n" keys index the built-in query labels and fall back
	 * to the raw key when n does not parse or is out of range. A null count gives empty count text
	 * and passes true as navigateTo's second argument.
	 */
	public final void updateTitle(Integer count) {
		final HostActivity cxt = requireHostActivity();
		String query;

		if (mAdHocQuery != null) {
			query = ReaderUtils.resolveQueryLabel(cxt, mAdHocQuery, mQueries);
		}
		else {
			final String queryKey = getQueryKey();

			query = queryKey;
			if (queryKey.startsWith("P:") == true) {
				try {
					query = cxt.getResources().getStringArray(R.array.kpw_ebook_activity_label_queries)[Integer.parseInt(queryKey.substring(2))];
				}
				catch (Throwable e) {
					query = queryKey;
				}
			}
		}
		// With a count of 40 and mTotalCount 50, the long form shows both numbers; with a count of
		// 50 or more, only the short form with the count is used.
		final String countStr = count != null ? count >= mTotalCount ? MessageFormat.format(getString(R.string.kpw_ebook_activity_label_bookCountShort), count)
				: MessageFormat.format(getString(R.string.kpw_ebook_activity_label_bookCount), count, mTotalCount)
				: "";

		mTitle = MessageFormat.format(getString(R.string.kpw_ebook_activity_label_libTitle), query, countStr);
		if (mHost != null) {
			mHost.navigateTo(mTitle, count == null);
		}
	}

	/**
	 * Puts the dock into its progress state with an optional message; updateBookList later
	 * switches it back with showNormal.
	 */
	public final void clearState(String msg) {
		ViewDock.showProgress(viewDock(), msg, 2);
	}

	/**
	 * Flag bit 2 drops the error, and bit 4 shows a warning instead of a message. Example: flags
	 * 2, as the empty-library calls use, shows a plain message with no error. Both cached lists
	 * are dropped and the host menu is refreshed.
	 */
	public static void showStatusMessage(ELibraryFragment view, int msgId, Throwable error, int flags) {
		final Throwable ex = (flags & 2) != 0 ? null : error;
		final boolean important = (flags & 4) == 0;
		final String msg = view.getString(msgId);

		if (important == true) {
			view.viewDock().showMessage(msg, ex);
		}
		else {
			view.viewDock().showWarning(msg, ex);
		}
		view.mBooks = null;
		view.mBookList = null;
		view.mDirty = false;
		if (view.mHost != null) {
			((ELibrary) view.mHost.target).refreshMenu();
		}
	}

	/**
	 * Same cleanup as showStatusMessage, but for a ready string, which is always shown as a
	 * warning with no error.
	 */
	public static void showErrorText(ELibraryFragment view, String message) {
		view.viewDock().showWarning(message, null);
		view.mBooks = null;
		view.mBookList = null;
		view.mDirty = false;
		if (view.mHost != null) {
			((ELibrary) view.mHost.target).refreshMenu();
		}
	}

	/**
	 * Flag bit 1 forces resetList to false, and resetTitle is always false. Example: flags 3
	 * reloads without touching the sort settings, while flags 2 keeps the given resetList.
	 */
	public static void loadBooksDefault(ELibraryFragment view, boolean resetList, int flags) {
		view.loadBooks((flags & 1) != 0 ? false : resetList, false);
	}

	/**
	 * Cancels queued loader requests and image loads, then cancels the old signal and installs a
	 * new one, so later work gets an uncancelled signal.
	 */
	public static void cancelPending(ELibraryFragment view) {
		view.getLoaderState().cancelRequests();
		view.imageLoader().clear();
		if (view.mCancelSignal != null) {
			view.mCancelSignal.cancel();
		}
		view.mCancelSignal = new CancellationSignal();
	}

	/**
	 * Maps a grouping field to an index: subject 1, series 2, creator 3, and anything else or null
	 * 0. onGroupingChanged does the reverse mapping, and updateBookList uses the index to pick the
	 * breadcrumb root label.
	 */
	public static int groupIndex(String groupBy) {
		byte i;

		// A null field is switched on as an empty string, because a switch on a null String
		// throws.
		switch (groupBy != null ? groupBy : "") {
		case "subject":
			i = 1;
			break;
		case "series":
			i = 2;
			break;
		case "creator":
			i = 3;
			break;
		default:
			i = 0;
			break;
		}
		return i;
	}

	/**
	 * Renders the current lists without asking the service. It sets the breadcrumb root, switches
	 * layout manager and decoration when the view mode changed, shows the open group's list,
	 * applies any pending page update and leaves the progress state. A given offset scrolls by
	 * that many pixels instead of to the remembered item.
	 */
	public final void updateBookList(Integer offset) {
		String groupProp = getGroupProp();
		final boolean badge = groupProp != null;

		mNavigatorWrapper.setVisibility(badge == true ? View.VISIBLE : View.GONE);
		mNavigator.reset();
		mNavigator.addAction("groupAll", getResources().getStringArray(R.array.kpw_ebook_activity_label_groups)[groupIndex(groupProp)], true);
		boolean libView = isListView();
		final HostActivity cxt = requireHostActivity();

		// Managers are replaced only when the type changes, so staying in one mode keeps the
		// current manager; onStart nulls mLayoutManager to force a new one after each start.
		if (libView == true && (mLayoutManager instanceof kpw.util.view.LinearLayoutManager) == false) {
			mLayoutManager = new kpw.util.view.LinearLayoutManager(cxt, 14);
			bookListView().setLayoutManager(mLayoutManager);
		}
		else if (libView == false && (mLayoutManager instanceof GridLayoutManager) == false) {
			final boolean xlDisplay = BookMetadataHelper.isXLargeScreen(cxt);
			// Grid item width in pixels is the cover width for the screen size plus 10, scaled by
			// density. Example: a width entry of 100 at density 2.0 gives (100 + 10) * 2 = 220.
			int coverWidth = MultiRoleHelper.coverWidths[xlDisplay == true ? 2 : 1] + 10;
			final int maxItemWidth = (int) (coverWidth * getResources().getDisplayMetrics().density);
			final GridLayoutManager gridLayout = new GridLayoutManager(cxt, 6);

			// The width is only written when it is positive and differs; R (width changed) marks
			// that the grid must recompute its columns.
			if (maxItemWidth > 0 && gridLayout.Q != maxItemWidth) {
				gridLayout.Q = maxItemWidth;
				gridLayout.R = true;
			}
			mLayoutManager = gridLayout;
			bookListView().setLayoutManager(mLayoutManager);
		}
		// Exactly one decoration stays attached: the divider in list mode, the spacing in grid
		// mode.
		if (libView == true) {
			if (mDividerDecoration == null) {
				mDividerDecoration = new BookListDivider(requireContext());
				bookListView().addItemDecoration(mDividerDecoration);
			}
			if (mSpacingDecoration != null) {
				bookListView().removeItemDecoration(mSpacingDecoration);
				mSpacingDecoration = null;
			}
		}
		else {
			if (mDividerDecoration != null) {
				bookListView().removeItemDecoration(mDividerDecoration);
				mDividerDecoration = null;
			}
			if (mSpacingDecoration == null) {
				SpacingItemDecoration spacingDecor = mSpacingDecoration = new SpacingItemDecoration();

				bookListView().addItemDecoration(spacingDecor);
			}
		}
		final ArrayList bookList = findGroupList();

		// When findGroupList returns the whole list, either no group is open or the named group
		// was not found, so passing null clears the group name.
		showBookList(bookList == mBookList ? null : mGroupName, offset, bookList);
		// The pending update is applied after the adapter is set, so the change reaches the items
		// on screen.
		if (mPendingUpdate != null) {
			applyPageMetadata(bookList, mPendingUpdate.getLong("bookId"), BundleUtils.getParcelables(mPendingUpdate, "updatedMetadata"));
			mPendingUpdate = null;
		}
		viewDock().showNormal();
		if (mViewModeDialog != null) {
			mViewModeDialog.refresh(true);
		}
		if (mHost != null) {
			((ELibrary) mHost.target).refreshMenu();
		}
	}

	/**
	 * Returns the open group's groupBookList, or all of mBookList when no group is open or none
	 * matches; returns null when mBookList is null.
	 */
	public final ArrayList findGroupList() {
		final String groupName = mGroupName;
		ArrayList bookList = mBookList;

		if (groupName != null && bookList != null) {
			final Iterator bi = bookList.iterator();

			while (bi.hasNext() == true) {
				Bundle book = (Bundle) bi.next();

				if (DocumentStorageUtils.areEqual(groupName, book.getString("groupValue")) == true) {
					bookList = BundleUtils.getBundleList(book, "groupBookList");
					break;
				}
			}
		}
		return bookList;
	}

	/**
	 * Scrolls to a remembered group or book, then clears both markers so each applies once.
	 * actionData becomes the open group, and the title count subtracts mHiddenCount only at the
	 * top level. The adapter uses the list item layout in list mode and the grid item layout
	 * otherwise.
	 */
	public final void showBookList(String actionData, Integer offset, ArrayList bookList) {
		int selIndex = -1;
		final String setPosGroup = mSetPosGroupName;

		// A group target wins over a book target; with neither, selIndex stays -1 and no scroll
		// happens.
		if (setPosGroup != null) {
			for (int i = 0, cnt = bookList.size(); i < cnt; ++i) {
				if (setPosGroup.equals(((Bundle) bookList.get(i)).getString("groupValue")) == true) {
					selIndex = i;
					break;
				}
			}
		}
		else if (mSetPosBookId != null) {
			final long setPosId = mSetPosBookId;

			for (int i = 0, cnt = bookList.size(); i < cnt; ++i) {
				if (setPosId == ((Bundle) bookList.get(i)).getLong("id")) {
					selIndex = i;
					break;
				}
			}
		}
		mSetPosGroupName = null;
		mSetPosBookId = null;
		mGroupName = actionData;
		final int cnt = bookList.size();

		updateTitle(actionData == null ? cnt - mHiddenCount : cnt);
		final boolean showListItems = isListView();

		bookListView().setAdapter(showListItems == true ? new LibraryGridAdapter(this, bookList, R.layout.kpw_ebook_internal_book_list_item, true, true) : new LibraryGridAdapter(this, bookList, R.layout.kpw_ebook_internal_book_grid_item, false, false));
		// An explicit offset takes priority over the remembered position.
		if (offset != null) {
			bookListView().scrollBy(0, offset);
		}
		else if (selIndex >= 0) {
			bookListView().scrollToPosition(selIndex);
		}
		// Adds a crumb for the open group after the root crumb that updateBookList set.
		if (mGroupName != null) {
			BreadcrumbBar.pushAction(mNavigator, "group", mGroupName, null, 12);
		}
	}

	/**
	 * True only in select mode with at least one id selected.
	 */
	public final boolean hasSelection() {
		return mSelectMode == true && mSelectedBooks != null && mSelectedBooks.isEmpty() == false;
	}

	/**
	 * Returns the selected ids in insertion order, or null when none are selected; callers pass
	 * the array on in intents and saved state.
	 */
	public final long[] getSelectedIds() {
		final long selectedIds[];

		if (mSelectedBooks == null || mSelectedBooks.isEmpty() == true) {
			selectedIds = null;
		}
		else {
			selectedIds = new long[mSelectedBooks.size()];

			int i = 0;
			for (Object selectedId : mSelectedBooks.keySet()) {
				selectedIds[i++] = ((Number) selectedId).longValue();
			}
		}
		return selectedIds;
	}

	/**
	 * Builds a label and actionData pair for a query; a "P:n" key uses built-in label n and falls
	 * back to the key when n does not parse or is out of range.
	 */
	public final Bundle createQueryBundle(String query) {
		final Bundle queryBundle = new Bundle();
		final Context cxt = requireActivity();
		String label = query;

		if (query.startsWith("P:") == true) {
			try {
				label = cxt.getResources().getStringArray(R.array.kpw_ebook_activity_label_queries)[Integer.parseInt(query.substring(2))];
			}
			catch (Throwable e) {
				label = query;
			}
		}
		queryBundle.putString("label", label);
		queryBundle.putString("actionData", query);
		return queryBundle;
	}

	/**
	 * Rebuilds the selection from saved ids, with each id as both key and value; null or empty
	 * leaves no selection.
	 */
	public final void restoreSelection(long[] ids) {
		if (ids == null || ids.length == 0) {
			mSelectedBooks = null;
		}
		else {
			mSelectedBooks = new LinkedHashMap();
			for (long id : ids) {
				mSelectedBooks.put(id, id);
			}
		}
	}

	/**
	 * Remembers the item as the scroll target: a book by its id, a group by its groupValue.
	 */
	public final void selectBook(Bundle item) {
		if (item.containsKey("id") == true) {
			mSetPosBookId = item.getLong("id");
		}
		else {
			mSetPosGroupName = item.getString("groupValue");
		}
	}

	/**
	 * Reloads when both change flags are set and the loader is idle, and announces the refresh in
	 * the dock; flags 3 keeps the sort settings. While search is expanded nothing runs and both
	 * flags are kept.
	 */
	public final void refreshIfNeeded() {
		if (isSearchExpanded() == false) {
			if (mChangePending == true && mRefreshPending == true && getLoaderState().mBusy == false) {
				final ViewDock dock = viewDock();

				StringUtils2.showMessage(dock, R.string.kpw_ebook_activity_message_autoRefresh, dock);
				loadBooksDefault(this, false, 3);
			}
			resetFlags();
		}
	}

	/**
	 * Flags are kept while search is expanded, so a later call can still act on them.
	 */
	public final void resetFlags() {
		if (isSearchExpanded() == false) {
			mRefreshPending = mChangePending = false;
		}
	}

	/**
	 * Enqueues a sync task for bookId with the given options; an ImportExportCallback built with
	 * false receives the result.
	 */
	@Override
	public final void requestSync(String groupBy, long bookId, boolean resync, boolean full, boolean playlist, boolean deletePlaylist, boolean genCover) {
		final EBookService svc = (EBookService) getLoaderState().getService(0);

		if (svc != null) {
			ImportExportCallback callback = new ImportExportCallback(this, false);
			ServiceTask4 task = new ServiceTask4(svc, mDriveId, bookId, resync, full, playlist, deletePlaylist, genCover, callback);

			svc.enqueue(task);
		}
		else {
			final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

			ErrorLogs.logStackTrace(requireActivity(), errMsg);
			BundleUtils.showSnackbar(CustomSnackbar.make(viewDock(), errMsg));
		}
	}

	/**
	 * Sets a boolean view setting, creating mViewState on first use with sortAsc true and listView
	 * false; a new sortAsc value refreshes the sort bar.
	 */
	public final void putGroupFlag(String key, boolean value) {
		if (mViewState == null) {
			(mViewState = new Bundle()).putBoolean("sortAsc", true);
			mViewState.putBoolean("listView", false);
		}
		mViewState.putBoolean(key, value);
		if ("sortAsc".equals(key) == true) {
			updateSortLabel();
		}
	}

	/**
	 * String counterpart of putGroupFlag; a new sortProp refreshes the sort bar.
	 */
	public final void putGroupString(String key, String value) {
		if (mViewState == null) {
			(mViewState = new Bundle()).putBoolean("sortAsc", true);
			mViewState.putBoolean("listView", false);
		}
		mViewState.putString(key, value);
		if ("sortProp".equals(key) == true) {
			updateSortLabel();
		}
	}

	/**
	 * Empty means no sort fields are known or the "timestamp" field is missing; loads and menus
	 * treat both cases as an empty library.
	 */
	public final boolean isLibraryEmpty() {
		final Bundle sortBundle = mSortBundle;

		return sortBundle == null || sortBundle.containsKey("timestamp") == false;
	}

	public final ViewDock viewDock() {
		return mViewDock;
	}

	/**
	 * Tries in turn the view's sortProp when it is a known field, the cached value, the first
	 * entry of getSortBundles (cached once the config is loaded), and finally "timestamp".
	 * Example: a view sortProp missing from mSortBundle, with no cache and a loaded config, yields
	 * the first configured field.
	 */
	public final String getSortProp() {
		String sortProp = null;
		final Bundle sortBundle = mSortBundle;

		if (mViewState != null && sortBundle != null) {
			sortProp = mViewState.getString("sortProp");
			if (sortBundle.containsKey(sortProp) == false) {
				sortProp = null;
			}
		}
		if (sortProp == null && mCachedSortProp != null) {
			sortProp = mCachedSortProp;
		}
		if (sortProp == null && mListConfig != null) {
			sortProp = mCachedSortProp = ((Bundle) getSortBundles().get(0)).getString("name");
		}
		return sortProp != null ? sortProp : "timestamp";
	}

	/**
	 * Lists field bundles for the config's sortProps in config order, skipping names that
	 * mSortBundle lacks. If none remain, the timestamp field is used, and failing that a
	 * definition from BookMetadataHelper, so the list is never empty.
	 */
	public final ArrayList getSortBundles() {
		final String[] sortProps = mListConfig != null ? mListConfig.getStringArray("sortProps") : null;
		final ArrayList sortList = new ArrayList();

		if (sortProps != null && mSortBundle != null) {
			for (int i = 0, cnt = sortProps.length; i < cnt; ++i) {
				if (mSortBundle.containsKey(sortProps[i]) == true) {
					sortList.add(mSortBundle.getBundle(sortProps[i]));
				}
			}
		}
		if (sortList.isEmpty() == true && mSortBundle != null && mSortBundle.containsKey("timestamp") == true) {
			sortList.add(mSortBundle.getBundle("timestamp"));
		}
		if (sortList.isEmpty() == true) {
			// Create defaults
			sortList.add(BookMetadataHelper.getFieldDefinition("timestamp"));
		}
		return sortList;
	}

	/**
	 * Grouping field of the view, or null for no grouping.
	 */
	public final String getGroupProp() {
		return mViewState != null ? mViewState.getString("groupProp") : null;
	}

	/**
	 * Returns the bundle's sortProp only if it appears in the config's sortProps, and null
	 * otherwise, including before the config is loaded.
	 */
	public final String validSortProp(Bundle queryBundle) {
		final String sortProp = queryBundle != null ? queryBundle.getString("sortProp") : null;

		if (sortProp != null) {
			final String[] sortProps = mListConfig != null ? mListConfig.getStringArray("sortProps") : null;

			if (sortProps != null) {
				for (int i = 0, cnt = sortProps.length; i < cnt; ++i) {
					if (DocumentStorageUtils.areEqual(sortProps[i], sortProp) == true) {
						return sortProp;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Uses the view's query when mQueries has it, then the default query, then "P:0", which is
	 * built-in query 0.
	 */
	public final String getQueryKey() {
		String query = null;

		if (mViewState != null) {
			query = mViewState.getString("query");
			if (mQueries.containsKey(query) == false) {
				query = null;
			}
		}
		if (query == null && mDefaultQuery != null) {
			query = mDefaultQuery;
		}
		return query != null ? query : "P:0";
	}

	/**
	 * Defaults to the grid when there is no view state.
	 */
	public final boolean isListView() {
		return mViewState != null && mViewState.getBoolean("listView") == true;
	}

	/**
	 * Ascending by default when there is no view state.
	 */
	public final boolean isSortAscending() {
		return mViewState == null || mViewState.getBoolean("sortAsc") == true;
	}

	public final boolean isSearchExpanded() {
		return mSearchMenuItem != null && mSearchMenuItem.isActionViewExpanded() == true;
	}

	public final RecyclerView bookListView() {
		return mBookListView;
	}

	public final ImageLoader imageLoader() {
		return mImageResolver;
	}

	/**
	 * Uses only the first "page" entry. When the book with bookId is in the list and its page
	 * value differs, the cached formattedMetadata is removed so getFormattedMetadata rebuilds it,
	 * and the adapter is told to redraw.
	 */
	public final void applyPageMetadata(ArrayList bookList, long bookId, Parcelable[] metaArray) {
		if (metaArray != null) {
			for (Object o : metaArray) {
				final Bundle metadata = (Bundle) o;

				if ("page".equals(metadata.getString("name")) == true) {
					final Bundle pageMeta = metadata;
					Bundle book = null;

					if (bookList != null) {
						for (Object o2 : bookList) {
							book = (Bundle) o2;
							if (book.getLong("id") == bookId) {
								break;
							}
							book = null;
						}
					}
					if (book != null) {
						final Bundle meta = book.getBundle("metadata");

						if (BookMetadataHelper.valuesEqual(meta.getBundle("page"), pageMeta) == false) {
							book.remove("formattedMetadata");
							meta.putBundle("page", pageMeta);
							bookListView().getAdapter().notifyDataSetChanged();
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Requests the library config only when the fragment is ready, no config is loaded and
	 * navigation is enabled; flag 8 is added while there is no view state, and a ListLoadCallback
	 * receives the result.
	 */
	@Override
	public final void loadLibraryConfig() {
		if (isReadyForLoad() == true && mListConfig == null && mNavigationEnabled == true) {
			clearState(null);
			cancelPending(this);

			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				final FlagSet flags = new FlagSet(4, 2, 32, 16, 0);

				if (mViewState == null) {
					flags.addFlags(8);
				}
				LoadBooksRequest request = new LoadBooksRequest(svc, mDriveId, null, null, flags.flags, new ListLoadCallback(this));
				svc.enqueue(request);
			}
		}
	}

	/**
	 * Builds the display values for title, creator, page and pages once per item and caches them
	 * in the item bundle.
	 */
	public final Bundle getFormattedMetadata(Bundle item) {
		final Bundle meta = item.getBundle("metadata");
		Bundle formattedMeta = item.getBundle("formattedMetadata");

		if (formattedMeta == null) {
			formattedMeta = BookMetadataHelper.buildMetadataBundle(requireContext(), meta, new String[] { "title", "creator", "page", "pages" }, false, false);
			item.putBundle("formattedMetadata", formattedMeta);
		}
		return formattedMeta;
	}

	/**
	 * Remembers the id so the list scrolls back to this book, then opens the info screen.
	 */
	public final void openBookInfo(long id) {
		mSetPosBookId = id;

		Intent intent = new Intent(getActivity(), EBookInfo.class);

		intent.putExtra("driveId", mDriveId);
		intent.putExtra("bookId", id);
		startActivity(intent);
	}

	/**
	 * A book item opens the reader, or in select mode flips its check box. A group item opens
	 * locally from its embedded groupBookList, or in select mode is rebuilt through requestBooks
	 * with the group name set.
	 */
	public final void openBookOrGroup(View view, Bundle item) {
		if (item != null) {
			if (item.containsKey("id") == true) {
				if (mSelectMode == false) {
					final long id = item.getLong("id");

					mSetPosBookId = id;

					Intent intent = new Intent(getActivity(), mReaderClass);
					Uri bookUri = StringUtils2.buildUri("content://", StringUtils2.concat(requireActivity().getPackageName(), ".provider.eBook"), "/book");

					intent.setData(StringUtils2.appendPath(mDriveId, "/", id, bookUri));
					startActivity(intent);
				}
				else if (view != null) {
					final CheckBox cb = (CheckBox) view.findViewById(R.id.bookSelect);

					cb.setChecked(cb.isChecked() == false);
				}
			}
			else {
				final String groupValue = item.getString("groupValue");

				if (mSelectMode == false) {
					final ArrayList groupBooks = BundleUtils.getBundleList(item, "groupBookList");

					cancelPending(ELibraryFragment.this);
					showBookList(groupValue, null, groupBooks);
				}
				else {
					mGroupName = groupValue;
					requestBooks(2, true);
				}
			}
		}
	}

	/**
	 * Starts removing the books in bookIds and remembers setPosListItem as the next scroll target.
	 * When deleteOnPermissionError is true, flag 2 is added to the config flags and saved through
	 * the service; because the remove item prompts only while flag 2 is missing, later removals
	 * skip the confirmation.
	 */
	public final void removeBooks(Bundle args, boolean deleteOnPermissionError) {
		resetFlags();

		final EBookService svc = (EBookService) getLoaderState().getService(0);

		if (svc != null) {
			final long[] ids = args.getLongArray("bookIds");
			final Bundle item = args.getBundle("setPosListItem");

			if (item != null) {
				long id = item.getLong("id");

				// Book items have positive ids; any other item is treated as a group.
				if (id > 0) {
					mSetPosBookId = id;
				}
				else {
					mSetPosGroupName = item.getString("groupValue");
				}
			}
			cancelPending(this);
			clearState(null);
			// Marks the removal so select mode is not saved while it runs.
			mRemovingBooks = true;
			RemoveContinuesTask task = new RemoveContinuesTask(svc, mDriveId, ids, new RemoveBooksCallback(this));
			svc.enqueue(task);
			if (deleteOnPermissionError == true) {
				FlagSet onRemoveFlags = new FlagSet(new int[] { mListConfig.getInt("flags") });
				Bundle job;

				onRemoveFlags.addFlags(2);
				final int flags = onRemoveFlags.flags;

				mListConfig.putInt("flags", flags);
				job = new Bundle();
				job.putInt("flags", flags);
				ServiceTask2 task2 = new ServiceTask2(svc, mDriveId, job, new NoOpErrorCallback(getLoaderState().getConnectionId(0), null), (byte) 1);

				svc.enqueue(task2);
			}
		}
		else {
			final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

			ErrorLogs.logStackTrace(requireActivity(), errMsg);
			BundleUtils.showSnackbar(CustomSnackbar.make(viewDock(), errMsg));
		}
	}

	/**
	 * Without libState, returns fixed roots: the external storage path, /mnt, /storage and /. With
	 * libState, an export adds the external files dirs first, then each accessible root, skipping
	 * remote roots when externalOnly is set.
	 */
	public final String[] buildScanPaths(Bundle libState, boolean exportType, boolean externalOnly) {
		final Context cxt = requireActivity();
		final String[] scanPaths;

		if (libState == null) {
			scanPaths = new String[] { Environment.getExternalStorageDirectory().getPath(), "/mnt", "/storage", "/" };
		}
		else {
			ArrayList rootPathList = new ArrayList();

			if (exportType == true) {
				final String[] extPaths = libState.getStringArray("externalFilesDirPaths");

				rootPathList.addAll(ArrayUtils.asList(Arrays.copyOf(extPaths, extPaths.length)));
			}

			final String[] rootPaths = libState.getStringArray("accessibleRootPaths");

			for (String path : rootPaths) {
				if (externalOnly == false || new BookEntry(12, null, cxt, path).isRemote == false) {
					rootPathList.add(path);
				}
			}
			scanPaths = (String[]) rootPathList.toArray(new String[0]);
		}
		return scanPaths;
	}

	/**
	 * With search true, runs the key as an ad hoc query and applies the query's own sort.
	 * Otherwise the saved query replaces the view's query and sort, and the list reloads; keys
	 * missing from mQueries are ignored, and the name of built-in query 4 is refused with a
	 * message.
	 */
	public final void onQueryChosen(String queryKey, boolean search) {
		final Bundle libState = mListConfig;

		if (libState != null) {
			final String oldQuery = queryKey;

			if (search == true) {
				resetFlags();
				mAdHocQuery = oldQuery;
				loadBooksDefault(this, true, 2);
			}
			else {
				// Built-in query 4, built with limit 0, supplies the name compared against.
				final Bundle builtInQuery = ReaderUtils.buildPageQueryBundle(4, 0);
				final String downloadQuery = builtInQuery != null ? builtInQuery.getString("name") : null;

				if (oldQuery.equals(downloadQuery) == true) {
					showStatusMessage(this, R.string.kpw_ebook_activity_message_upgradeForOffline, null, 2);
					return;
				}
				final Bundle query = mQueries != null ? mQueries.getBundle(oldQuery) : null;

				if (query != null) {
					mAdHocQuery = null;
					putGroupString("query", query.getString("name"));

					final String sortProp = validSortProp(query);

					if (sortProp != null) {
						putGroupString("sortProp", sortProp);
						putGroupFlag("sortAsc", query.getBoolean("sortAsc"));
					}
					else {
						updateSortLabel();
					}
					loadBooksDefault(this, false, 3);
				}
			}
		}
	}

	/**
	 * Asks the service to rebuild the shown list from mBooks with the current grouping, group and
	 * selection. selectAction is 1 from Select all and 2 from the other callers here; resetTitle
	 * also sets mChangePending.
	 */
	public final void requestBooks(int selectAction, boolean resetTitle) {
		cancelPending(this);
		if (isLibraryEmpty() == false) {
			clearState(null);
			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				if (resetTitle == true)
					mChangePending = true;
				final ArrayList bookList = mBooks;
				final String groupBy = getGroupProp();
				final String groupValue = mGroupName;
				final LinkedHashMap selectedBooks = mSelectedBooks;

				LibraryQueryCallback2 callback = new LibraryQueryCallback2(this, resetTitle);
				PrepareBooksTask task = new PrepareBooksTask(svc, bookList, groupBy, groupValue, selectedBooks, selectAction, callback);
				svc.enqueue(task);
			}
			else {
				final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

				ErrorLogs.logStackTrace(requireActivity(), errMsg);
				showErrorText(this, errMsg);
			}
		}
		else {
			showStatusMessage(this, R.string.kpw_ebook_activity_message_emptyLibrary, null, 2);
		}
	}

	/*------------------------------------------------------------------------------
	 Event Handlers
	 ------------------------------------------------------------------------------*/
	@Override
	public final void onResume() {
		super.onResume();
		mNavigator.addNavigationListener(this);
		// Requests the config on every resume; loadLibraryConfig skips the request once a config
		// is loaded.
		loadLibraryConfig();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		mNavigator.navigationListeners.remove(this);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// A null scroll id is saved as 0, which onCreate turns back into null, and select mode is
		// not saved while a removal runs.
		outState.putString("groupName", mGroupName);
		outState.putString("adHocQuery", mAdHocQuery);
		outState.putString("setPosGroupName", mSetPosGroupName);
		outState.putLong("setPosBookId", mSetPosBookId == null ? 0L : mSetPosBookId);
		outState.putBoolean("launchWithQuery", mLaunchWithQuery);
		outState.putBoolean("selectMode", mSelectMode == true && mRemovingBooks == false);
		outState.putLongArray("selectedBooks", getSelectedIds());
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Each branch opens a dialog or enqueues a service task; dialog tags name the request that
		// the later callbacks match on.
		final int itemId = item.getItemId();

		if (itemId == R.id.scan) {
			final Context cxt = requireActivity();
			final FilePickerDialogFragment scanPathDialog;
			final Bundle libState = mListConfig;
			final int listLimit = libState != null ? libState.getInt("listLimit") : 0;

			// Under scoped storage the picker gets no fixed roots and no start path.
			if (DocumentStorageUtils.isScopedStorage(cxt) == true) {
				scanPathDialog = new FilePickerDialogFragment();
				scanPathDialog.setPickerOptions(R.drawable.kpw_ebook_scan, null, null, 1);
			}
			else {
				final String[] scanPaths = buildScanPaths(null, false, false);
				// The last scan path comes from the "activity.Elibrary" preferences, where
				// recordExport saves it, with the activity's own preferences as a fallback.
				SharedPreferences pref = cxt.getSharedPreferences("activity.Elibrary", 0);
				String scanPath = pref.getString("scanPath", null);

				if (scanPath == null) {
					scanPath = requireActivity().getPreferences(0).getString("scanPath", null);
				}
				scanPathDialog = new FilePickerDialogFragment();
				scanPathDialog.setPickerOptions(R.drawable.kpw_ebook_scan, scanPaths, scanPath, 1);
			}
			scanPathDialog.showRefreshButton = true;
			// A listLimit of zero or less leaves the picker size at 0.
			scanPathDialog.maxListSize = listLimit > 0 ? listLimit : 0;
			scanPathDialog.tag = "scan";
			scanPathDialog.show(requireActivity());
			return true;
		}
		else if (itemId == R.id.scanDeleted) {
			final HostActivity cxt = requireHostActivity();
			final boolean scopedStorage = DocumentStorageUtils.isScopedStorage(cxt);
			final ConfirmDialog dlg = new ConfirmDialog();

			dlg.mArgs = null;
			dlg.mMessageId = R.string.kpw_ebook_activity_message_startScanDeleted;
			dlg.mCheckboxLabelId = R.string.kpw_ebook_activity_label_deleteOnPermissionError;
			// The check box starts checked under scoped storage; onBundleEvent passes its result
			// flag on as deleteOnPermissionError.
			dlg.mChecked = scopedStorage;
			dlg.mTag = "scanDeleted";
			dlg.show(cxt);
			return true;
		}
		else if (itemId == R.id.sort) {
			if (mListConfig != null) {
				// Marked so that refreshIfNeeded can reload after the dialog closes.
				mChangePending = true;
				final ArrayList sortList = getSortBundles();
				final String sortProp = getSortProp();
				final boolean sortAsc = isSortAscending();
				final SortDialogFragment sortDialog = new SortDialogFragment();
				sortDialog.mCancelable = true;
				sortDialog.mSortList = sortList;
				sortDialog.mSortProp = sortProp;
				sortDialog.mSortAsc = sortAsc;
				sortDialog.show(requireActivity());
			}
			return true;
		}
		else if (itemId == R.id.export) {
			final String title = getString(R.string.kpw_ebook_activity_label_allBooks);
			final ExportDialogFragment exportDialog = new ExportDialogFragment();
			// Book id 0 is paired with the all-books title here, while single-book exports pass
			// the item's own id.
			exportDialog.bookId = 0L;
			exportDialog.bookTitle = title;
			exportDialog.bookLocation = null;
			exportDialog.show(requireActivity());
			return true;
		}
		else if (itemId == R.id.exportConfig) {
			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				EBookServiceTask task = new EBookServiceTask(svc, mDriveId, new ImportExportCallback(this, false), (byte) 0);
				svc.enqueue(task);
			}
			else {
				final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

				ErrorLogs.logStackTrace(requireActivity(), errMsg);
				BundleUtils.showSnackbar(CustomSnackbar.make(viewDock(), errMsg));
			}
			return true;
		}
		else if (itemId == R.id.importConfig) {
			final HostActivity c = requireHostActivity();
			final FilePickerDialogFragment filePickerDialog;
			final Bundle ls = mListConfig;
			final int listLimit = ls != null ? ls.getInt("listLimit") : 0;

			if (DocumentStorageUtils.isScopedStorage(c) == true) {
				filePickerDialog = new FilePickerDialogFragment();
				filePickerDialog.setPickerOptions(R.drawable.kpw_ebook_export, null, null, 0);
			}
			else {
				String importPath = mImportPath;

				// An import path that is not accessible is replaced by the one
				// DocumentStorageUtils.resolvePath returns.
				if (DocumentStorageUtils.isAccessible(c, importPath) == false) {
					importPath = DocumentStorageUtils.resolvePath(c, importPath, true).toString();
				}
				final String[] importPaths = buildScanPaths(null, true, true);

				filePickerDialog = new FilePickerDialogFragment();
				filePickerDialog.setPickerOptions(R.drawable.kpw_ebook_export, importPaths, importPath, 0);
			}
			filePickerDialog.maxListSize = listLimit > 0 ? listLimit : 0;
			filePickerDialog.tag = "importConfig";
			filePickerDialog.show(c);
			return true;
		}
		return false;
	}

	@Override
	public final void startExport(String arg, FilePickerDialog dialog, boolean resync) {
		// Acts only for a request that is not a resync and only under scoped storage. importConfig
		// adds flag 65536 to the base flag, and the DialogCallback receives the tag and the
		// dialog.
		if (resync == false && DocumentStorageUtils.isScopedStorage(requireActivity()) == true) {
			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				final FlagSet flags = new FlagSet(131072);

				if (DocumentStorageUtils.areEqual(arg, "importConfig") == true) {
					flags.addFlags(65536);
				}
				final Integer flagValue = flags.flags;
				final ServiceTask3 task = new ServiceTask3(svc, flagValue, new DialogCallback(this, arg, dialog));

				svc.enqueue(task);
			}
			else {
				final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

				// The dialog is dismissed before the error shows, since no task was enqueued to
				// answer it.
				dialog.dismiss();
				ErrorLogs.logStackTrace(requireActivity(), errMsg);
				BundleUtils.showSnackbar(CustomSnackbar.make(viewDock(), errMsg));
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedState) {
		// Restored state wins over the intent, and only a restore clears mNeedsInitialLoad. A
		// fresh start takes the ad hoc query and the initial view state from the intent.
		super.onCreate(savedState);
		if (savedState != null) {
			mAdHocQuery = savedState.getString("adHocQuery");
			mGroupName = savedState.getString("groupName");
			mSetPosGroupName = savedState.getString("setPosGroupName");
			mLaunchWithQuery = savedState.getBoolean("launchWithQuery");
			mSelectMode = savedState.getBoolean("selectMode");
			restoreSelection(savedState.getLongArray("selectedBooks"));
			final long setPosId = savedState.getLong("setPosBookId");

			// A saved value of 0 or less means no scroll target.
			mSetPosBookId = setPosId > 0 ? Long.valueOf(setPosId) : null;
			mNeedsInitialLoad = false;
		}
		else {
			Intent intent = requireActivity().getIntent();

			mAdHocQuery = intent.getStringExtra("query");
			final Bundle libState = intent.getBundleExtra("libState");

			mViewState = libState;
			mLaunchWithQuery = mAdHocQuery != null;
			mHasLibState = libState != null;
		}
		// Set on both paths, after any restore.
		mDriveId = 1;
	}

	@Override
	public final LoaderState onCreateLoaderState() {
		// A single connection, so the service index 0 used throughout refers to it.
		final BoundServiceConnection[] connections = new BoundServiceConnection[] { new ServiceIntent(this) };

		return new LoaderState(this, connections);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup bookListFragment, Bundle state) {
		// Finds the dock, breadcrumb bar, list and sort bar, and starts in the progress state with
		// a grid manager until updateBookList picks the real one.
		View view = inflater.inflate(R.layout.kpw_ebook_internal_elibrary_fragment, bookListFragment, false);

		final HostActivity cxt = requireHostActivity();

		mImageResolver = new ImageLoader(this, cxt);
		mViewDock = (ViewDock) view.findViewById(R.id.kpw_ebook_activity_eLibrary_fragment);
		mBookListClientArea = (LinearLayout) viewDock().findViewById(R.id.bookListClientArea);
		ViewDock.showProgress(viewDock(), null, 3);
		mNavigatorWrapper = mBookListClientArea.findViewById(R.id.navWrapper);
		mNavigator = (BreadcrumbBar) mNavigatorWrapper.findViewById(R.id.navigator);
		mNavigatorWrapper.setVisibility(View.GONE);
		mBookListView = (RecyclerView) mBookListClientArea.findViewById(R.id.bookList);
		bookListView().setLayoutManager(new GridLayoutManager(requireActivity(), 6));
		bookListView().setResolveListPositionHandler(new ResolvePositionHandler(this, (byte) 2));
		bookListView().setOnCreateContextMenuListener(this);
		mSortBar = (TextView) mBookListClientArea.findViewById(R.id.sortBar);
		return view;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Registers the event observers, joins the bar's index listeners, binds the service and
		// resets the loaded state, so that onResume fetches the config again.
		final ObserverRegistry2 o = ObserverRegistry2.INSTANCE;

		o.addObserver(mLibraryUpdatedReceiver, "kpw.ebook.event.LIBRARY_UPDATED");
		o.addObserver(mScanCompleteReceiver, "kpw.ebook.event.LIBRARY_SCAN_COMPLETE");

		final ArrayList indexListeners = mNavigator.segmentCountListeners;

		// Added only once, since the listener list may already hold this fragment.
		if (indexListeners.contains(this) == false) {
			indexListeners.add(this);
		}
		mNavigator.notifySegmentCount();
		mCancelSignal = new CancellationSignal();
		getLoaderState().bind();
		imageLoader().start();
		// Cleared after binding, so the null check in loadLibraryConfig lets a new config load.
		mListConfig = null;
		mPendingLimit = null;
		mImportPath = null;
		mTitle = null;
		mLayoutManager = null;
		mDirty = true;
	}

	@Override
	public final void onStop() {
		// Collapses search and cancels work. When both a config and a view state exist, the view
		// state is saved through the service before unbinding; getService(0) is read here, ahead
		// of the unbind below.
		if (isSearchExpanded() == true) {
			mSearchMenuItem.collapseActionView();
		}
		if (mCancelSignal != null) {
			mCancelSignal.cancel();
		}
		mCancelSignal = null;
		if (mListConfig != null && mViewState != null) {
			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				final int driveId = mDriveId;
				final Bundle viewState = mViewState;
				ServiceTask2 task = new ServiceTask2(svc, driveId, viewState, new NoOpErrorCallback(getLoaderState().getConnectionId(0), null));

				svc.enqueue(task);
			}
		}
		imageLoader().shutdown();
		mNavigator.segmentCountListeners.remove(this);
		ObserverRegistry2 o = ObserverRegistry2.INSTANCE;

		o.removeObserver(mScanCompleteReceiver);
		o.removeObserver(mLibraryUpdatedReceiver);
		getLoaderState().unbind();
		mBooks = null;
		mBookList = null;
		super.onStop();
	}

	@Override
	public final void onMenuPrepared(Menu menu) {
		// Items need navigation enabled, search collapsed and the host drawer closed. Search, sort
		// and export also need a non-empty library, while the config and scan items need a loaded
		// config.
		final boolean searchResults = isLibraryEmpty();
		boolean appEnabled = false;

		if (mNavigationEnabled == true && isSearchExpanded() == false) {
			// With no host link, the drawer check is skipped and the items count as enabled.
			appEnabled = mHost == null || ((DrawerLayout) ((ELibrary) mHost.target).mNavigationDrawer.getParent()).isDrawerOpen(((ELibrary) mHost.target).mNavigationDrawer) == false;
		}
		ReaderUtils.setMenuItemEnabled(mSearchMenuItem, appEnabled == true && searchResults == false);
		ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.sort), appEnabled == true && searchResults == false && mListConfig != null);
		ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.export), appEnabled == true && searchResults == false);
		ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.exportConfig), appEnabled == true && mListConfig != null);
		ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.importConfig), appEnabled == true && mListConfig != null);
		ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.scan), appEnabled == true && mListConfig != null);
		ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.scanDeleted), appEnabled == true && mListConfig != null);
	}

	@Override
	public final void onMenuCreated(Menu menu, boolean offline, MenuInflater inflater) {
		// The offline menu wires up no search item, so mSearchMenuItem keeps its earlier value.
		inflater.inflate(offline == true ? R.menu.kpw_ebook_booklist_nav_options : R.menu.kpw_ebook_booklist_options, menu);
		if (offline == false) {
			final Activity activity = getActivity();

			if (activity != null) {
				final MenuItem searchItem = menu.findItem(R.id.search);

				mSearchMenuItem = searchItem;
				searchItem.setOnActionExpandListener(new MenuActionListener(this, (byte) 0));

				final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
				final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

				searchView.setQueryHint(getString(R.string.kpw_ebook_activity_hint_booklistSearch));
				searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
				// The maximum width lets the expanded search view fill the bar.
				searchView.setMaxWidth(Integer.MAX_VALUE);
				searchView.setOnQueryTextListener(new MultiTypeListener(this, (byte) 18));
			}
		}
	}

	@Override
	public final void onInfoDialogResult(String requestId, boolean show) {
		((ELibrary) getActivity()).openManagerSettings(true);
	}

	@Override
	public final void onSettingsRequested(String source) {
		((ELibrary) getActivity()).openManagerSettings(true);
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		final RecyclerContextMenuInfo info = (RecyclerContextMenuInfo) menuInfo;
		final LibraryGridAdapter adapter = (LibraryGridAdapter) bookListView().getAdapter();
		final Bundle bookItem = adapter != null ? adapter.getBundle(info.position) : null;
		final boolean bookItemClicked = bookItem != null && bookItem.containsKey("id") == true;
		// Select mode uses the select menu and normal mode the item menu. Book-only actions need a
		// book item outside select mode, while edit and remove also accept a selection.
		final int optionsMenuResource = mSelectMode == true ? R.menu.kpw_ebook_booklistitem_select : R.menu.kpw_ebook_booklistitem_context;
		final HostActivity cxt = requireHostActivity();
		final MenuInflater inflater = cxt.getMenuInflater();
		MenuItem menuItem;

		inflater.inflate(optionsMenuResource, menu);
		if ((menuItem = menu.findItem(R.id.readBook)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, bookItemClicked == true && mSelectMode == false);
		}
		if ((menuItem = menu.findItem(R.id.viewBookInfo)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, bookItemClicked == true && mSelectMode == false);
		}
		if ((menuItem = menu.findItem(R.id.editBook)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, bookItemClicked == true && mSelectMode == false || hasSelection() == true);
		}
		if ((menuItem = menu.findItem(R.id.lookupBook)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, bookItemClicked == true && mSelectMode == false);
		}
		if ((menuItem = menu.findItem(R.id.exportBook)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, bookItemClicked == true && mSelectMode == false);
		}
		if ((menuItem = menu.findItem(R.id.removeBook)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, bookItemClicked == true && mSelectMode == false || hasSelection() == true);
		}
		if ((menuItem = menu.findItem(R.id.viewBooks)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, bookItemClicked == false);
		}
		if ((menuItem = menu.findItem(R.id.selectMulti)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, mSelectMode == false);
		}
		if ((menuItem = menu.findItem(R.id.selectSingle)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, mSelectMode == true);
		}
		// Select all stays enabled while fewer books are selected than are shown. Example: 10
		// top-level items with 2 hidden give 8, so with 8 selected it is disabled.
		int cnt = 0;
		if (mSelectMode == true && mSelectedBooks != null) {
			cnt = mSelectedBooks.size();
		}
		int totalCnt = 0;

		if (mBookList != null) {
			final String groupName = mGroupName;
			final ArrayList bookList = findGroupList();

			totalCnt = bookList.size();
			if (groupName == null) {
				totalCnt = totalCnt - mHiddenCount;
			}
		}
		if ((menuItem = menu.findItem(R.id.selectAll)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, mSelectMode == true && totalCnt > cnt);
		}
		final boolean selection = hasSelection();

		if ((menuItem = menu.findItem(R.id.selectNone)) != null) {
			ReaderUtils.setMenuItemEnabled(menuItem, selection);
		}
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// Acts on the adapter item at the menu position and returns false when no adapter is set.
		final int itemIndex = ((RecyclerContextMenuInfo) item.getMenuInfo()).position;
		final LibraryGridAdapter adapter = (LibraryGridAdapter) bookListView().getAdapter();

		if (adapter != null) {
			final Bundle listItem = adapter.getBundle(itemIndex);

			if (itemId == R.id.readBook || itemId == R.id.viewBooks) {
				openBookOrGroup(null, listItem);
				return true;
			}
			else if (itemId == R.id.viewBookInfo) {
				openBookInfo(listItem.getLong("id"));
				return true;
			}
			else if (itemId == R.id.editBook) {
				selectBook(listItem);

				// Multi-edit opens when select mode holds a selection of any size other than one;
				// a null selection counts as single. Example: 3 selected ids open EBooksEdit with
				// all three, while 1 selected id opens EBookEdit with that id as bookId.
				final boolean multiSelect = mSelectMode == true && mSelectedBooks != null && mSelectedBooks.size() != 1;
				final long[] selectedIds = mSelectMode ? getSelectedIds() : null;
				final HostActivity cxt = getHostActivity();
				final Class clz = multiSelect == true ? EBooksEdit.class : EBookEdit.class;
				final Intent intent = new Intent(cxt, clz);

				intent.putExtra("driveId", mDriveId);
				intent.putExtra("bookIds", mSelectMode == false ? new long[] { listItem.getLong("id") } : selectedIds);
				if (multiSelect == false) {
					intent.putExtra("bookId", selectedIds != null ? selectedIds[0] : listItem.getLong("id"));
				}
				mEditLauncher.launch(intent);
				return true;
			}
			else if (itemId == R.id.lookupBook) {
				final FeatureInfoDialog dialog = new FeatureInfoDialog();

				dialog.titleResId = R.string.kpw_ebook_activity_label_bookInfoLookup;
				dialog.iconResId = R.drawable.kpw_ebook_book;
				dialog.messageResId = R.string.kpw_ebook_activity_message_lookupFeature;
				dialog.urlResId = R.string.kpw_ebook_activity_message_lookupFeatureUrl;
				dialog.show(requireActivity());
				return true;
			}
			else if (itemId == R.id.exportBook) {
				final long bookId = listItem.getLong("id");
				final Context context = requireActivity();
				// Reads the display values cached on the item by getFormattedMetadata.
				final Bundle formattedMetadata = listItem.getBundle("formattedMetadata");
				final String title = formattedMetadata.getBundle("title").getString("value");
				final String creator = formattedMetadata.getBundle("creator").getString("value");
				final String formattedTitle = MessageFormat.format(context.getString(R.string.kpw_ebook_activity_label_title), title, creator);
				ExportDialogFragment exportDialog = new ExportDialogFragment();

				exportDialog.bookId = bookId;
				exportDialog.bookTitle = formattedTitle;
				exportDialog.bookLocation = null;
				exportDialog.show(requireActivity());
				return true;
			}
			else if (itemId == R.id.removeBook) {
				final Bundle args = new Bundle();
				Bundle nextItem = null;

				args.putLongArray("bookIds", mSelectMode == false ? new long[] { listItem.getLong("id") } : getSelectedIds());

				// Picks the item to show after removal. Outside select mode it is the next item,
				// or the previous one for the last item: with 5 items, index 1 gives 2 and index 4
				// gives 3. In select mode it is the first unselected item from the clicked one on,
				// else the nearest unselected one before it.
				final int cnt = adapter.getItemCount();
				final int startIndex;

				if (mSelectMode == true) {
					startIndex = itemIndex;
				}
				else {
					// With a single item, startIndex is -1, the loop does not run and no target is
					// kept.
					startIndex = itemIndex < cnt - 1 ? itemIndex + 1 : itemIndex - 1;
				}
				for (int i = startIndex; i >= 0 && i < cnt; ++i) {
					nextItem = adapter.getBundle(i);
					if (mSelectMode == false || nextItem.getBoolean("bookSelected") == false)
						break;
					nextItem = null;
				}
				if (mSelectMode == true && nextItem == null) {
					for (int i = itemIndex - 1; i > -1 && nextItem == null; --i) {
						nextItem = adapter.getBundle(i);
						if (nextItem.getBoolean("bookSelected") == true)
							nextItem = null;
					}
				}
				args.putBundle("setPosListItem", nextItem);

				// Without flag 2, a confirmation dialog is shown and onBundleEvent passes its
				// result to removeBooks; with flag 2, removal starts at once.
				final FlagSet removeFlags = new FlagSet(new int[] { mListConfig.getInt("flags") });

				// Request confirmation to remove book
				if (removeFlags.lacksFlag(2) == true) {
					mChangePending = true;
					ConfirmDialog dlg = new ConfirmDialog();
					dlg.mArgs = args;
					dlg.mMessageId = R.string.kpw_ebook_activity_message_confirmRemove;
					dlg.mCheckboxLabelId = 0;
					dlg.mChecked = true;
					dlg.mTag = "promptRemove";
					dlg.show(requireActivity());
				}
				else {
					removeBooks(args, false);
				}
				return true;
			}
			else if (itemId == R.id.setLayoutOptions) {
				mChangePending = true;
				// Grid is mode 1 and list is mode 0, matching onViewModeChanged, where 0 selects
				// the list.
				final int tileView = isListView() == false ? 1 : 0;
				final int groupIndex = groupIndex(getGroupProp());
				final LayoutOptionsDialog dlg = new LayoutOptionsDialog();

				dlg.mViewMode = tileView;
				dlg.mGroupIndex = groupIndex;
				dlg.show(requireActivity());
				return true;
			}
			else if (itemId == R.id.selectMulti || itemId == R.id.selectSingle) {
				// The clicked item becomes the scroll target, and the list is rebuilt through the
				// service in the new mode.
				mSelectMode = itemId == R.id.selectMulti ? true : false;
				selectBook(listItem);
				requestBooks(2, true);
				return true;
			}
			else if (itemId == R.id.selectAll) {
				mSelectMode = true;
				selectBook(listItem);
				// Passes selectAction 1 to the rebuild.
				requestBooks(1, true);
				return true;
			}
			else if (itemId == R.id.selectNone) {
				mSelectMode = true;
				// Clearing the map empties the selection before the rebuild.
				mSelectedBooks = null;
				selectBook(listItem);
				requestBooks(2, true);
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onQueryChange(String name, String sortProp, boolean sortAsc) {
		// Sort dialog result: stores the field and direction, then reloads with resetTitle set and
		// resetList off.
		resetFlags();
		putGroupString("sortProp", sortProp);
		putGroupFlag("sortAsc", sortAsc);
		loadBooks(false, true);
	}

	@Override
	public final void onViewModeChanged(int viewMode, String queryKey) {
		// A view-mode change only re-renders the current lists and makes no service request.
		clearState(null);
		putGroupFlag("listView", viewMode == 0);
		cancelPending(this);
		updateBookList(null);
	}

	@Override
	public final void onGroupingChanged(int viewMode, String queryKey) {
		final String groupBy;

		// Values 1 to 3 map to subject, series and creator, the reverse of groupIndex, and any
		// other value removes grouping; the rebuild does not set mChangePending.
		switch(viewMode) {
		case 1:
			groupBy = "subject";
			break;
		case 2:
			groupBy = "series";
			break;
		case 3:
			groupBy = "creator";
			break;
		default:
			groupBy = null;
			break;
		}

		putGroupString("groupProp", groupBy);
		requestBooks(2, false);
	}

	public final void onViewModeDialogAttached(ViewModeDialog dialog) {
		mViewModeDialog = dialog;
	}

	public final void onViewModeDialogDetached() {
		mViewModeDialog = null;
	}

	@Override
	public final void notifyFailure(String requestId) {}

	@Override
	public final void onMessage(String requestId) {
		// Closing the remove confirmation runs a pending refresh, as other dismissals do.
		if ("promptRemove".equals(requestId) == true) {
			refreshIfNeeded();
		}
	}

	public final void onDialogDismissed() {
		refreshIfNeeded();
	}

	public final void onDialogCancelled() {
		refreshIfNeeded();
	}

	@Override
	public final void onBundleEvent(Bundle args, String requestId, boolean ok) {
		// For scanDeleted, a scan is enqueued with the path "scanDeleted" and the result flag as
		// deleteOnPermissionError; for promptRemove, the result goes to removeBooks.
		if ("scanDeleted".equals(requestId) == true) {
			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				ScanWorker worker = new ScanWorker(svc, mDriveId, new NoOpErrorCallback(getLoaderState().getConnectionId(0), null), (byte) 0);
				final BaseBundle workerArgs = worker.args;

				workerArgs.putString("directoryPath", "scanDeleted");
				workerArgs.putBoolean("deleteOnPermissionError", ok);
				svc.enqueue(worker);
			}
			else {
				final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

				ErrorLogs.logStackTrace(requireActivity(), errMsg);
				BundleUtils.showSnackbar(CustomSnackbar.make(viewDock(), errMsg));
			}
		}
		else if ("promptRemove".equals(requestId) == true) {
			removeBooks(args, ok);
		}
	}

	@Override
	public final void recordExport(String requestId, String path, String result) {
		// For importConfig, imports from the chosen path. For scan, saves the path for the next
		// picker and starts a scan with settings from the config.
		if ("importConfig".equals(requestId) == true) {
			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				EBookServiceTask task = new EBookServiceTask(svc, mDriveId, path, new ImportExportCallback(this, true));

				svc.enqueue(task);
			}
			else {
				final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

				ErrorLogs.logStackTrace(requireActivity(), errMsg);
				BundleUtils.showSnackbar(CustomSnackbar.make(viewDock(), errMsg));
			}
		}
		else if ("scan".equals(requestId) == true && mListConfig != null) {
			SharedPreferences.Editor editor = requireActivity().getSharedPreferences("activity.Elibrary", 0).edit();

			editor.putString("scanPath", path);
			editor.apply();
			final EBookService svc = (EBookService) getLoaderState().getService(0);

			if (svc != null) {
				final int maxRemoteMb = mListConfig.getInt("maxRemoteSize");
				final long lastScan = mListConfig.getLong("scanExpiry");
				final int driveId = mDriveId;
				final boolean checkNoMedia = new FlagSet(new int[] { mListConfig.getInt("flags") }).hasFlag(8);
				// Converts megabytes to bytes: 5 becomes 5 * 1048576 = 5242880, and a value of 0
				// or less sends -1.
				final Long maxRemoteSize = maxRemoteMb > 0 ? Long.valueOf(maxRemoteMb * 1048576L) : null;
				final NoOpErrorCallback callback = new NoOpErrorCallback(getLoaderState().getConnectionId(0), null);
				ScanWorker worker = new ScanWorker(svc, driveId, callback, (byte) 1);
				final BaseBundle workerArgs = worker.args;

				workerArgs.putString("directoryPath", path);
				workerArgs.putBoolean("checkNoMedia", checkNoMedia);
				workerArgs.putLong("maxRemoteSize", maxRemoteSize != null ? maxRemoteSize : -1L);
				workerArgs.putLong("scanExpiry", lastScan);
				svc.enqueue(worker);
			}
			else {
				final String errMsg = getString(R.string.kpw_util_activity_message_serviceNotBound);

				ErrorLogs.logStackTrace(requireActivity(), errMsg);
				BundleUtils.showSnackbar(CustomSnackbar.make(viewDock(), errMsg));
			}
		}
	}

	@Override
	public final ExportResult loadBook(String requestId) {
		ExportResult filterResult = null;

		// Only importConfig gets a filter, made of a negating filter and a .zip suffix filter;
		// other ids get null.
		if ("importConfig".equals(requestId) == true) {
			final NegatingFilter notFileFilter = new NegatingFilter(null, 7);
			final SuffixFilter zipFilter = new SuffixFilter(BundleUtils.listOf(".zip"));
			final List filters = ArrayUtils.asList(new FileMatcher[] { notFileFilter, zipFilter });

			filterResult = new ExportResult(filters, false, (byte) 2);
		}
		return filterResult;
	}

	@Override
	public final String resolveExportPath(String unused, String unused2, String unused3) {
		// Returns null for every request.
		return null;
	}

	@Override
	public final void onNavigate(Bundle args, String className) {
		// The root crumb remembers the open group as the scroll target and returns to the top
		// level, locally outside select mode and through the service inside it.
		switch (className) {
		case "groupAll":
			mSetPosGroupName = mGroupName;
			mGroupName = null;
			if (mSelectMode == false) {
				clearState(null);
				cancelPending(this);
				updateBookList(null);
			}
			else {
				requestBooks(2, true);
			}
			break;
		}
	}

	@Override
	public final void onEvent(int eventType, String path, String query, String newText) {
		// Forwards to the open file picker when one is shown, and otherwise to the breadcrumb bar.
		final FilePickerDialogFragment dialog = (FilePickerDialogFragment) ReaderUtils.findFragmentByTag(getActivity(), "kpw.util.view.FilePickerDialog");

		if (dialog != null) {
			dialog.onEvent(eventType, path, query, newText);
		}
		else {
			mNavigator.onEvent(eventType, path, query, newText);
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		// Sets flag 2 on the host's back-press callback while the index is above 1.
		if (mHost != null) {
			((ELibrary) mHost.target).mOnBackPressedCallback.setFlag(2, index > 1);
		}
	}
}
