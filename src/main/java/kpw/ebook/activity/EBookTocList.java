package kpw.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.text.MessageFormat;
import java.util.ArrayList;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.BreadcrumbBar;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;
import kpw.util.view.ViewDock;

import unnamed.BackPressHandler;
import unnamed.BackPressUtils;
import unnamed.BaseRecyclerView;
import unnamed.BoundServiceConnection;
import unnamed.BundleUtils;
import unnamed.CancelClickListener;
import unnamed.CoverLoader;
import unnamed.DividerItemDecoration;
import unnamed.FlagSet;
import unnamed.IndexListener;
import unnamed.ListLoadCallback;
import unnamed.LoadBooksRequest;
import unnamed.LoaderState;
import unnamed.NamedAction;
import unnamed.NavigationListener;
import unnamed.BaseListAdapter;
import unnamed.RecyclerContextMenuInfo;
import unnamed.ReaderUtils;
import unnamed.ResolvePositionHandler;
import unnamed.ServiceIntent;
import unnamed.StatusCallback;
import unnamed.DynamicColourLock;
import unnamed.TocAdapter;
import unnamed.ToolbarActivity;
import unnamed.ViewState;

/**
 * @see kpw.ebook.service.EBookService
 * @see TocAdapter
 */
public class EBookTocList
extends ToolbarActivity
implements NavigationListener, StatusCallback, IndexListener {

	public Uri tocItemsUri;

	/**
	 * No TOC item is selected
	 */
	public static final int DEFAULT_ID = 0;

	/** The drive ID where this book resides */
	public int driveId = -1;

	/** The title metadata */
	public Bundle titleMetadata;

	public RecyclerView tocListView;

	/**
	 * The items in the Table of Contents
	 */
	public ArrayList tocItems;

	/** The location of the TOC item to show */
	public String location;

	/** The ID to the currently selected TOC item; can be {@link #DEFAULT_ID} */
	public long currentTocItemId;

	/** UI to control the current TOC item to view. */
	public BreadcrumbBar navigator;

	public String localeTarget;

	public ViewDock viewDock;

	public BackPressHandler backPressedCallback;


	@Override
	public final LoaderState createServiceHandler() {
		BoundServiceConnection[] handlers = {
			/*0*/ new ServiceIntent(this)
		};
		return new LoaderState(this, handlers);
	}

	@Override
	public final void onToolbarsCreated() {
		// do nothing
	}

	/**
	 * @param path receives {@link Bundle}s of the TOC items leading to the
	 *             found item, sorted from top to bottom
	 * @param selectedItemPos receives the position of the found TOC item in
	 *             its list
	 * @param tocItem the TOC item whose children are searched, or
	 *             {@code null} for {@link #tocItems}
	 * @return if the TOC item path is found
	 */
	public final boolean findTocItemPath(ArrayList path, Integer[] selectedItemPos, Bundle tocItem) {
		// retrieve all TOC items from current TOC item
		ArrayList currentTocItems;
		if(tocItem == null) {
			currentTocItems = tocItems;
		}
		else {
			currentTocItems = BundleUtils.getBundleList(tocItem, "tocItems");
		}

		// no TOC items to search
		if(currentTocItems == null) {
			return false;
		}

		// Loop all TOC items for the path to the current TOC item. The path is
		// in top-down sequence for the BreadcrumbBar.
		boolean foundTocItemPath = false;
		int itemCount = currentTocItems.size();
		for(int i = 0; i < itemCount; i++) {
			Object bundleObject = currentTocItems.get(i);
			assert bundleObject instanceof Bundle;
			Bundle bundle = (Bundle) bundleObject;

			String location = bundle.getString("location");
			// The first match at this level wins because the loop breaks. Matching is by prefix,
			// compared raw and URI-decoded in both directions, so an encoded or decoded location
			// still matches, and so does one carrying a fragment after the item's location.
			if(this.location != null && location != null && (
				location.startsWith(this.location) ||
				this.location.startsWith(location) ||
				Uri.decode(location).startsWith(this.location) ||
				location.startsWith(Uri.decode(this.location))
			)) {
				// A location match adds nothing to the path, so the path ends at the parent of the
				// found item. Only here is the item's position in its level recorded.
				foundTocItemPath = true;
				if(selectedItemPos != null) {
					selectedItemPos[0] = i;
				}
			}
			// without a location, look up the current TOC item by its ID
			else if(this.location == null && (
				// the top-most level when no TOC item is selected
				currentTocItemId <= 0L ||
				currentTocItemId == bundle.getLong("id")
			)) {
				// An ID of zero or less matches the first top-level item and leaves the path
				// empty, which shows the top level. A matching positive ID ends the path with the
				// item itself, so its children are shown.
				if(currentTocItemId > 0L) {
					// the current TOC item ends the path
					path.add(0, bundle);
				}
				foundTocItemPath = true;
			}
			// the current TOC item not a bottom-most item? Traverse the path
			else if(bundle.containsKey("tocItems")) {
				// A failed search below leaves the flag false and the loop moves on to the next
				// sibling.
				foundTocItemPath = findTocItemPath(path, selectedItemPos, bundle);
				if(foundTocItemPath) {
					// prepend the current TOC item to the path
					path.add(0, bundle);
				}
			}
			// kind of ready?
			if(foundTocItemPath) {
				break;
			}
		}
		return foundTocItemPath;
	}

	public final Bundle getMenuTocItem(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		assert menuInfo instanceof RecyclerContextMenuInfo;
		RecyclerContextMenuInfo info = (RecyclerContextMenuInfo) menuInfo;

		BaseListAdapter adapter = tocListView.getAdapter();
		assert adapter instanceof TocAdapter;
		TocAdapter tocAdapter = (TocAdapter) adapter;
		// The position indexes the adapter of the level currently shown, because showTocItems
		// replaces the adapter on every change.
		Bundle tocItem = tocAdapter.getItem(info.position);
		assert tocItem != null;
		return tocItem;
	}

	/**
	 * Force a content view reload.
	 */
	@Override
	public final void reloadContent() {
		if(!this.isServiceReady()) {
			return;
		}
		// While a message is shown, no reload starts, so a pending load is not started a second
		// time.
		if(viewDock.getMCurrentState() == ViewState.MESSAGE) {
			return;
		}
		// same contents, no need to reload
		if(tocItems != null) {
			// Items already held, including those restored from saved state, are shown again
			// without asking the service.
			rebuildToc();
			return;
		}

		getServiceHandler().connect();

		// indicate the user to wait
		ViewDock.showProgress(viewDock, null, 3);

		/*
		 * Load the TOC items from the service.
		 */
		EBookService service = (EBookService) this.getServiceHandler().getService(0);
		if(service != null) {
			int driveId = this.driveId;
			Uri uri = this.tocItemsUri;
			Integer flags = new FlagSet(8192).flags;
			ListLoadCallback callback = new ListLoadCallback(this);
			service.execute(new LoadBooksRequest(service, driveId, null, uri, flags, callback));
		}
	}

	public final String getTocItemLabel(Bundle tocItem) {
		String label = tocItem.getString("label");
		if(label == null || label.length() == 0) {
			label = getString(R.string.kpw_ebook_activity_label_noTocItemLabel);
		}
		return label;
	}

	@Override
	public final void onNavigate(Bundle args, String targetView) {
		// there is only one view; no need to switch views accordingly
		// remember current TOC item ID and show the TOC contents
		currentTocItemId = args != null ? args.getLong("tocItemId") : DEFAULT_ID;
		// start with the first TOC level and search for the path to the target item
		ArrayList tocItemPath = new ArrayList();
		findTocItemPath(tocItemPath, null, null);
		showTocItems(tocItemPath, null);
	}

	/**
	 * @param tocItemPath contains the path to the selected TOC item, top-down
	 *        order
	 * @param selectedItemPos contains the TOC item to select
	 */
	public final void showTocItems(ArrayList tocItemPath, Integer[] selectedItemPos) {
		ArrayList currentTocItems = tocItems;
		// use the last TOC item in the path
		int itemPathSize;
		// An empty path shows the top-level items.
		if((itemPathSize = tocItemPath.size()) > 0) {
			Object bundleObject = tocItemPath.get(itemPathSize - 1);
			assert bundleObject instanceof Bundle;
			Bundle bundle = (Bundle) bundleObject;
			// the children of the last TOC item
			currentTocItems = BundleUtils.getBundleList(bundle, "tocItems");
		}

		// show the current TOC items
		tocListView.setAdapter(new TocAdapter(this, currentTocItems));
		// move to the selected item
		if(selectedItemPos != null) {
			Integer pos = selectedItemPos[0];
			if(pos != null) {
				((BaseRecyclerView) tocListView).scrollToPosition(pos);
			}
		}
	}

	/**
	 * Show the contents of the selected TOC item.
	 *
	 * @param tocItem state and data
	 * @return if the action was handled
	 */
	public final boolean showSubContents(Bundle tocItem) {
		long id = tocItem.getLong("id");

		String label = getTocItemLabel(tocItem);
		Bundle args = new Bundle();
		args.putLong("tocItemId", id);
		// The breadcrumb is added before the list changes, so the navigator already holds the new
		// level when it is shown.
		BreadcrumbBar.pushAction(navigator, "viewTocItems", label, args, 8);

		// remember the current TOC item and show its contents
		currentTocItemId = id;
		ArrayList tocItemPath = new ArrayList();
		findTocItemPath(tocItemPath, null, null);
		showTocItems(tocItemPath, null);
		return true;
	}

	/**
	 * Open the location in the selected TOC item.
	 *
	 * @param bundle state and data
	 * @return if the action was handled
	 */
	public final boolean openTocItemLocation(Bundle bundle) {
		// notify the caller activity.
		String location = bundle != null ? bundle.getString("location") : null;
		// An empty location is not handled, and the menu item falls through to the superclass.
		if(location == null || location.length() == 0) {
			return false;
		}
		Intent data = new Intent();
		data.putExtra("tocItemLocation", location);
		// The caller receives the location in the "tocItemLocation" extra.
		setResult(Activity.RESULT_OK, data);
		finish();
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme overlay must be applied before super.onCreate inflates any views.
		DynamicColourLock.applyOverlay(dynamicColourLock, this, R.style.kpw_util_baseTheme_overlay);
		super.onCreate(savedInstanceState);

		// load/restore data
		Uri uri;
		String uriStr;
		if(savedInstanceState == null) {
			Intent intent = getIntent();
			uri = intent.getData();
			// Without the extra, driveId is 1 and not the field's initial -1.
			driveId = intent.getIntExtra("driveId", 1);
			titleMetadata = intent.getBundleExtra("titleMetadata");
			location = intent.getStringExtra("location");
			uriStr = intent.getStringExtra("localeTarget");
		}
		else {
			// load string and convert to URI
			uriStr = savedInstanceState.getString("tocItemsUri");
			if(uriStr != null) {
				uri = Uri.parse(uriStr);
			}
			else {
				uri = null;
			}

			driveId = savedInstanceState.getInt("driveId", 1);
			titleMetadata = savedInstanceState.getBundle("titleMetadata");
			location = savedInstanceState.getString("location");
			// Restoring the items here lets reloadContent rebuild from memory and skip the service
			// request.
			tocItems = BundleUtils.getBundleList(savedInstanceState, "tocItems");
			currentTocItemId = savedInstanceState.getLong("currentTocItemId");
			uriStr = savedInstanceState.getString("localeTarget");
		}
		tocItemsUri = uri;
		localeTarget = uriStr;

		CoverLoader.update(coverLoader, this, false, uriStr, false, 24);

		this.backPressedCallback = new BackPressHandler(this, (byte) 3);
		BackPressUtils.register(this, this, backPressedCallback);

		String label = null;
		// When title metadata is present, it must hold both a "title" and a "creator" bundle, each
		// with a "value".
		if(this.titleMetadata != null) {
			Bundle titleBundle = this.titleMetadata.getBundle("title");
			assert titleBundle != null;
			String title = titleBundle.getString("value");

			Bundle creatorBundle = this.titleMetadata.getBundle("creator");
			assert creatorBundle != null;
			String author = creatorBundle.getString("value");
			label = MessageFormat.format(getString(R.string.kpw_ebook_activity_label_title), title, author);
			assert label != null;
		}
		ReaderUtils.initActivityLayout(this, R.layout.kpw_ebook_internal_epub_toc_list, label);

		// set the proper toolbar navigation icon
		Toolbar toolbar = findViewById(R.id.appBar);
		toolbar.setNavigationIcon(R.drawable.kpw_ebook_book_nav);
		toolbar.setNavigationOnClickListener(new CancelClickListener(this, (byte) 15));

		// assemble this view
		View viewDock = findViewById(R.id.viewDock);
		assert viewDock instanceof ViewDock;
		this.viewDock = (ViewDock) viewDock;

		// find the navigator that shows the path to the current TOC item
		View navigator = this.viewDock.findViewById(R.id.navigator);
		assert navigator instanceof BreadcrumbBar;
		this.navigator = (BreadcrumbBar) navigator;

		// has TOC data
		View tocListView = this.viewDock.findViewById(R.id.tocList);
		assert tocListView instanceof RecyclerView;
		this.tocListView = (RecyclerView) tocListView;

		// setup the list view
		LinearLayoutManager listLayoutManager = new LinearLayoutManager(this, 14);
		((RecyclerView) this.tocListView).setLayoutManager(listLayoutManager);
		((RecyclerView) this.tocListView).addItemDecoration(new DividerItemDecoration(this));
		ResolvePositionHandler handler = new ResolvePositionHandler(this, (byte) 1);
		((RecyclerView) this.tocListView).setResolveListPositionHandler(handler);

		// complete context menus
		registerForContextMenu(this.tocListView);
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		assert menu != null;
		assert view != null;
		super.onCreateContextMenu(menu, view, menuInfo);
		// the menu information; the list itself, pressed below its items, has none and gets no menu
		if(menuInfo == null) {
			return;
		}
		assert menuInfo instanceof RecyclerContextMenuInfo;
		RecyclerContextMenuInfo info = (RecyclerContextMenuInfo) menuInfo;

		BaseListAdapter adapter = tocListView.getAdapter();
		assert adapter instanceof TocAdapter;
		TocAdapter tocAdapter = (TocAdapter) adapter;
		Bundle tocItem = tocAdapter.getItem(info.position);
		assert tocItem != null;

		// build the menu
		getMenuInflater().inflate(R.menu.kpw_ebook_tocitem_context, menu);
		// conditionally enable the contextual menu actions
		MenuItem menuItem;
		String location = tocItem.getString("location");
		menuItem = menu.findItem(R.id.gotoTocItem);
		// Same non-empty rule as openTocItemLocation, so an enabled item always finishes the
		// activity.
		ReaderUtils.setMenuItemEnabled(menuItem, location != null && location.length() != 0);
		// only items with children have sub contents
		menuItem = menu.findItem(R.id.viewSubContents);
		ReaderUtils.setMenuItemEnabled(menuItem, tocItem.containsKey("tocItems"));
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		assert item != null;

		// proceed to the selected menu option
		int menuId = item.getItemId();

		boolean retVal;
		if(menuId == R.id.gotoTocItem) {
			retVal = openTocItemLocation(getMenuTocItem(item));
		}
		else if(menuId == R.id.viewSubContents) {
			retVal = showSubContents(getMenuTocItem(item));
		}
		else {
			retVal = false;
		}
		// Unhandled or declined items fall back to the superclass.
		return retVal || super.onContextItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();

		// stop intercepting navigation events
		navigator.navigationListeners.remove(this);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// let the navigator intercept navigation events
		this.navigator.addNavigationListener(this);

		// Runs after the listener is added, so navigation that the rebuild triggers is received.
		reloadContent();  // a kind of onStart()
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		assert outState != null;
		super.onSaveInstanceState(outState);

		outState.putInt("driveId", driveId);
		outState.putLong("currentTocItemId", currentTocItemId);
		outState.putParcelableArrayList("tocItems", tocItems);
		outState.putString("location", location);
		outState.putBundle("titleMetadata", titleMetadata);
		outState.putString("tocItemsUri", tocItemsUri != null ? tocItemsUri.toString() : null);
		outState.putString("localeTarget", localeTarget);
	}

	@Override
	public final void onStart() {
		darkModeLock.isLocked(this);
		dynamicColourLock.isLocked(this);

		CoverLoader.update(coverLoader, this, true, localeTarget, false, 24);

		String label = null;
		if(titleMetadata != null) {
			Bundle titleBundle = titleMetadata.getBundle("title");
			assert titleBundle != null;
			String title = titleBundle.getString("value");

			Bundle creatorBundle = titleMetadata.getBundle("creator");
			assert creatorBundle != null;
			String author = creatorBundle.getString("value");
			label = MessageFormat.format(getString(R.string.kpw_ebook_activity_label_title), title, author);
			assert label != null;
		}
		ReaderUtils.setActivityTitle(this, label, true);

		super.onStart();

		// let the navigator send index updates
		ArrayList indexListeners = navigator.segmentCountListeners;
		// The check keeps repeated onStart calls from registering this activity twice.
		if(!indexListeners.contains(this)) {
			indexListeners.add(this);
		}
		// Pushes the current index at once, so the back-press flag matches the navigator before
		// any change.
		navigator.notifySegmentCount();

		// Started after super.onStart and stopped before super.onStop, so the service handler is
		// bracketed by the activity's started state.
		getServiceHandler().start();
	}

	@Override
	public final void onStop() {
		getServiceHandler().stop();
		navigator.segmentCountListeners.remove(this);
		super.onStop();
	}

	/**
	 * Rebuild the navigator along the path to the current TOC item and show
	 * its TOC items.
	 */
	public final void rebuildToc() {
		// traverse the TOC items list down to the parent of the current item
		ArrayList tocItemPath = new ArrayList();
		Integer[] selectedItemPos = { null };
		findTocItemPath(tocItemPath, selectedItemPos, null);
		int pathSize = tocItemPath.size();
		// With a location match the path holds only ancestors, so the current item becomes the
		// found item's parent. For example, if section 2.3 matches, the path is [chapter 2] and
		// the list shows chapter 2's children. It then scrolls to position 2, the zero-based index
		// of 2.3.
		currentTocItemId = pathSize > 0 ? ((Bundle) tocItemPath.get(pathSize - 1)).getLong("id") : DEFAULT_ID;
		// Clearing the location makes later path searches in onNavigate and showSubContents use
		// currentTocItemId instead.
		location = null;

		// reset the navigator
		navigator.reset();
		{
			// show the first toc items
			String title = getString(R.string.kpw_ebook_activity_label_contents);
			// The root action carries no arguments, so navigating to it shows the top level.
			navigator.addAction("viewTocItems", title, false);
		}
		// build navigation actions for each TOC item in the path
		int itemPathSize = tocItemPath.size();
		for(int i = 0; i < itemPathSize; i++) {
			Bundle tocItem = (Bundle) tocItemPath.get(i);

			// show the sub items of the current TOC item
			String label = getTocItemLabel(tocItem);
			long id = tocItem.getLong("id");
			Bundle args = new Bundle();
			args.putLong("tocItemId", id);
			navigator.segments.add(new NamedAction("viewTocItems", label, args));
			// The navigator is notified after each added action, so listeners see every index
			// along the path.
			navigator.notifySegmentCount();
		}

		// notify the navigator and show the resolved contents
		navigator.updateVisibility();

		viewDock.showNormal();

		showTocItems(tocItemPath, selectedItemPos);
	}

	@Override
	public final void onIndexChanged(int currentIndex) {
		// handle the back press while a sub level is shown
		backPressedCallback.setFlag(1, currentIndex > 1);
	}

	/**
	 * Forwards status events to the navigator.
	 */
	@Override
	public final void onEvent(int callbackId, String from, String to, String event) {
		this.navigator.onEvent(callbackId, from, to, event);
	}

}
