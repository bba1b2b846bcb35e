/*
 * Hosts a tabbed settings screen for three lists held by the e-book service: inline style tags,
 * named entities and online dictionaries. On start the activity binds the service and loads the
 * lists into loadedData. Each page fragment then edits its own list inside updatedConfig, which
 * survives recreation through the saved-instance bundle. Dialog callbacks and the add menu item
 * are passed to whichever page is current, so that page decides validation and saving. Edits keep
 * each list in collation order and mark rows that match a bundled default. applySettings sends the
 * three lists back to the service under the keys it reads.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import kpw.about.view.AboutBox;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;
import kpw.util.view.ViewDock;

import unnamed.ActivityContext;
import unnamed.ActivityUpdateHandler;
import unnamed.BaseFragment;
import unnamed.BaseHelpFragment;
import unnamed.BoundServiceConnection;
import unnamed.BoundServiceHandler;
import unnamed.BundleUtils;
import unnamed.CancelClickListener;
import unnamed.CustomSnackbar;
import unnamed.ErrorLogs;
import unnamed.FlagSet;
import unnamed.ItemEditDialog;
import unnamed.ItemEditListener;
import unnamed.ListDividerDecoration;
import unnamed.LoadBooksRequest;
import unnamed.BookNameValidator;
import unnamed.ReaderUtils;
import unnamed.ReaderUtils;
import unnamed.RecyclerContextMenuInfo;
import unnamed.ServiceIntent;
import unnamed.ServiceTask;
import unnamed.StringUtils3;
import unnamed.TabbedSettingsFragment;
import unnamed.ToolbarUtils;
import unnamed.UrlUtils;
import unnamed.ViewState;

public class AppExtensions extends TabbedSettingsFragment implements ItemEditListener {

	public static final int INITIAL_PAGE = 0;

	/**
	 * Lists and bundled defaults as loaded from the service. It is cleared on every onStart, and
	 * hasTabs() is true only while it is set.
	 */
	public Bundle loadedData;
	/**
	 * Working copy of the edited lists, keyed by list name. onCreate restores it and
	 * onSaveInstanceState writes it, so edits outlive recreation of the activity.
	 */
	public Bundle updatedConfig;
	public final int layoutRes;
	public final AppExtensionsPagerAdapter pagerAdapter;
	public final int navIconRes;
	public final int themeRes;

	public AppExtensions() {
		layoutRes = R.layout.kpw_ebook_app_extensions;
		// The pager adapter receives this activity, and getDefaultArguments later reads the two
		// bundles back through its extensions reference.
		pagerAdapter = new AppExtensionsPagerAdapter(this);
		navIconRes = R.drawable.kpw_ebook_settings_nav;
		themeRes = R.style.kpw_util_baseTheme_overlay;
	}

	@Override
	public final String validateName(String name) {
		// Forwards the check to the page under the pager. A page that is not an
		// EditableListFragment gets no check, and null means the name is accepted.
		int position = getViewPager().getCurrentItem();
		BaseFragment fragment = pagerAdapter.getFragment(position);
		ItemEditListener listener = fragment instanceof EditableListFragment ? (EditableListFragment)fragment : null;
		if (listener != null) {
			return listener.validateName(name);
		}
		return null;
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.addItem) {
			// The add action opens the current page's add dialog. It is reported as handled even
			// when that page cannot edit, so it never falls through to other handlers.
			int position = getViewPager().getCurrentItem();
			BaseFragment current = pagerAdapter.getFragment(position);
			EditableListFragment fragment = current instanceof EditableListFragment ? (EditableListFragment)current : null;
			if (fragment != null) {
				fragment.showAddDialog();
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onMenuCreated(Menu menu, boolean isNew) {
		getMenuInflater().inflate(R.menu.kpw_ebook_app_extensions_options, menu);
	}

	@Override
	public final BoundServiceHandler createServiceHandler() {
		BoundServiceConnection[] connections = new BoundServiceConnection[] {
				new ServiceIntent(this)
		};
		return new BoundServiceHandler(this, connections);
	}

	@Override
	public final void onToolbarsCreated() {
		// Builds the menus once the toolbars exist; loadData calls this too when it skips loading
		// because a message is showing.
		updateMenus(0, null);
	}

	@Override
	public final int getLayoutId() {
		return layoutRes;
	}

	@Override
	public final void onItemEdited(String label, String name, String value, String originalName, String originalValue) {
		// The finished dialog result goes only to the current page, which turns it into a saveItem
		// call with its own name and value keys.
		int position = getViewPager().getCurrentItem();
		BaseFragment fragment = pagerAdapter.getFragment(position);
		ItemEditListener listener = fragment instanceof EditableListFragment ? (EditableListFragment)fragment : null;
		if (listener != null) {
			listener.onItemEdited(label, name, value, originalName, originalValue);
		}
	}

	@Override
	public final String getAppName() {
		return getString(R.string.kpw_ebook_activity_name_appExtensions);
	}

	@Override
	public final int getNavigationIconRes() {
		return navIconRes;
	}

	@Override
	public final boolean hasTabs() {
		return loadedData != null;
	}

	@Override
	public final String validateValue(String value) {
		// Same routing as validateName: null accepts the value, and any other string is the error
		// text shown to the user.
		int position = getViewPager().getCurrentItem();
		BaseFragment fragment = pagerAdapter.getFragment(position);
		ItemEditListener listener = fragment instanceof EditableListFragment ? (EditableListFragment)fragment : null;
		if (listener != null) {
			return listener.validateValue(value);
		}
		return null;
	}

	@Override
	public final ActivityContext createPagerAdapter() {
		return pagerAdapter;
	}

	@Override
	public final int getThemeRes() {
		return themeRes;
	}

	@Override
	public final void setupAboutBox() {
		// The about box is optional in the layout, so nothing is set when the view is missing.
		AboutBox aboutBox = (AboutBox)findViewById(R.id.aboutInfo);
		if (aboutBox != null) {
			aboutBox.setCompanyName(R.string.kpw_ebook_about_companyName);
			aboutBox.setCompanyLogo(R.drawable.kpw_ebook_logo);
			aboutBox.setCompanyEmail(R.string.kpw_ebook_about_companyEmail);
			aboutBox.setCompanyWebsite(R.string.kpw_ebook_about_companyWebsite);
			aboutBox.setCopyright(R.string.kpw_ebook_about_copyright);
			aboutBox.setBuildNumFormat(getString(R.string.kpw_about_view_buildNum), "60");

			String descriptionPattern = getString(R.string.kpw_ebook_about_descriptionPrefix_long);
			String appName = getString(R.string.kpw_ebook_activity_name_eLibrary);
			// The description is the formatted prefix with the app name, followed by five link
			// lines. Each line is a line break, a tab and an anchor whose target and label come
			// from string resources, and the whole text is rendered by Html.fromHtml.
			StringBuilder descriptionHtml = new StringBuilder(MessageFormat.format(descriptionPattern, appName));
			descriptionHtml.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_infoLink)).append("\">").append(getString(R.string.kpw_ebook_about_infoLabel)).append("</a>");
			descriptionHtml.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_userGuideLink)).append("\">").append(getString(R.string.kpw_ebook_about_userGuideLabel)).append("</a>");
			descriptionHtml.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_setupLink)).append("\">").append(getString(R.string.kpw_ebook_about_setupLabel)).append("</a>");
			descriptionHtml.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_supportLink)).append("\">").append(getString(R.string.kpw_ebook_about_supportLabel)).append("</a>");
			descriptionHtml.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_videoLink)).append("\">").append(getString(R.string.kpw_ebook_about_videoLabel)).append("</a>");
			aboutBox.setDescription(Html.fromHtml(descriptionHtml.toString(), 0));
		}
	}

	@Override
	public final Bundle getDefaultArguments() {
		// Before any load, or when the merges add nothing, null is returned instead of an empty
		// bundle.
		Bundle arguments = new Bundle();
		if (loadedData != null) {
			AppExtensions context = pagerAdapter.extensions;
			Bundle loadedLists = context.loadedData;
			Bundle updatedLists = context.updatedConfig;
			// Each call merges one list from the loaded and updated bundles into arguments, using
			// that list's name and value keys: name/url for dictionaries, name/value for entities,
			// pattern/tag for style tags.
			ExtensionListMerger.mergeBundleLists(arguments, loadedLists, updatedLists, "dictionaries", "name", "url");
			loadedLists = context.loadedData;
			updatedLists = context.updatedConfig;
			ExtensionListMerger.mergeBundleLists(arguments, loadedLists, updatedLists, "namedEntities", "name", "value");
			loadedLists = context.loadedData;
			updatedLists = context.updatedConfig;
			ExtensionListMerger.mergeBundleLists(arguments, loadedLists, updatedLists, "inlineStyleTags", "pattern", "tag");
		}
		if (!arguments.isEmpty()) {
			return arguments;
		}
		return null;
	}

	@Override
	public final void applySettings(Bundle settings) {
		// Slot 0 is the ServiceIntent connection made in createServiceHandler; it is null when the
		// service is not connected.
		EBookService service = (EBookService)getServiceHandler().getService(0);
		if (service != null) {
			Bundle bundle = new Bundle();

			// Only the three list keys are copied, and any other key in settings is ignored. The
			// dictionary list is sent under onlineDictionaries, while the other two keep their
			// names.
			Set<String> keys = settings.keySet();
			for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
				String key = iter.next();
				if (key == null) continue;

				// Each case confirms the key with equals, so a different key that happens to share
				// a hash code is not copied.
				switch (key.hashCode()) {
				case -306585903:
					if (key.equals("inlineStyleTags"))
						bundle.putParcelableArrayList("inlineStyleTags", BundleUtils.getParcelableArrayList(settings, key));
					break;
				case 118191028:
					if (key.equals("dictionaries"))
						bundle.putParcelableArrayList("onlineDictionaries", BundleUtils.getParcelableArrayList(settings, key));
					break;
				case -1639957990:
					if (key.equals("namedEntities"))
						bundle.putParcelableArrayList("namedEntities", BundleUtils.getParcelableArrayList(settings, key));
					break;
				}
			}
			// The result comes back through an update handler tagged 1, a different tag from the
			// load handler in loadData.
			ActivityUpdateHandler handler = new ActivityUpdateHandler(this, (byte) 1);
			service.execute(new ServiceTask(service, bundle, handler));
			return;
		}
		// Without a service nothing is sent. The failure is logged and shown in a snackbar, and
		// the actions are enabled again.
		String error = getString(R.string.kpw_util_activity_message_serviceNotBound);
		ErrorLogs.logStackTrace(this, error);
		BundleUtils.showSnackbar(CustomSnackbar.make(getViewDock(), error));
		setActionsEnabled(true);
	}

	@Override
	public final void loadData() {
		// Runs only while the service is ready and nothing is loaded yet. Because onStart clears
		// loadedData, each start loads again.
		if (isServiceReady() && loadedData == null) {
			// While the dock shows a message, no request is made; resume callbacks and menus are
			// refreshed instead.
			if (getViewDock().getMCurrentState() != ViewState.MESSAGE) {
				// The progress view and startRequest come before the service lookup, so if the
				// service is null at that point, no request is sent.
				ViewDock.showProgress(getViewDock(), null, 3);
				getServiceHandler().startRequest();
				EBookService service = (EBookService)getServiceHandler().getService(0);
				// The three flags are combined into the single load option value that is passed to
				// the request.
				FlagSet flagSet = new FlagSet(2097152, 524288, 1048576);
				if (service != null) {
					Integer loadOptions = flagSet.flags;
					ActivityUpdateHandler handler = new ActivityUpdateHandler(this, (byte) 0);
					service.execute(new LoadBooksRequest(service, 1, null, null, loadOptions, handler));
					return;
				}
			} else {
				dispatchResumeCallbacks();
				onToolbarsCreated();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedData) {
		super.onCreate(savedData);
		// updatedConfig is restored before the pager is set up, so the pages built there can read
		// the saved edits.
		if (savedData != null) {
			updatedConfig = savedData.getBundle("updatedConfig");
		}
		setupToolbarAndPager();
		Toolbar appBar = (Toolbar)findViewById(R.id.appBar);
		ToolbarUtils.setupToolbar(this, appBar, null, null, null, 14);
		findViewById(R.id.fab).setOnClickListener(new CancelClickListener(this, (byte) 3));
	}

	@Override
	public final void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		((ActivityContext)getPagerAdapter()).collectSettings();
		b.putBundle("updatedConfig", updatedConfig);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Dropping loadedData forces a fresh load after binding and hides the tabs until the data
		// is set again.
		loadedData = null;
		getServiceHandler().bind();
	}

	@Override
	public final void onStop() {
		// Unbinds before the base stop, mirroring onStart, which binds after the base start.
		getServiceHandler().unbind();
		super.onStop();
	}

	/**
	 * Shared editing logic for one list page. Each row is a Bundle with a name key, a value key,
	 * and the flags bundled and disabled. Subclasses supply the keys, the view and the dialog
	 * label. This class keeps rows sorted, keeps the flags in line with the bundled defaults, and
	 * refreshes the recycler after each change.
	 */
	public abstract static class EditableListFragment extends BaseHelpFragment implements ItemEditListener {

		/**
		 * Written in saveState and read back in onCreateView before the subclass builds its view.
		 */
		public String currentItemLabel;
		/**
		 * dock and recyclerView exist only from createContentView until onDestroyView, which sets
		 * both to null.
		 */
		public ViewDock dock;
		public RecyclerView recyclerView;

		public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

		public final void setupRecyclerView(int listId) {
			// Must run after dock is set, because the list and its empty-message view are looked
			// up inside it. The fragment itself becomes the context menu listener.
			recyclerView = (RecyclerView)dock.findViewById(listId);
			recyclerView.setLayoutManager(new LinearLayoutManager(getAppExtensions(), 14));
			recyclerView.addItemDecoration(new ListDividerDecoration(getAppExtensions()));
			recyclerView.setMEmptyView(dock.findViewById(R.id.message));
			recyclerView.setOnCreateContextMenuListener(this);
		}

		/**
		 * Shows the edit dialog with trimmed texts; the given name and value are also kept as the originals.
		 */
		public final void showEditDialog(int labelResId, String name, String value, String bundledValue) {
			String label = getStringResource(labelResId);
			ItemEditDialog dialog = new ItemEditDialog();
			dialog.label = label.trim();
			dialog.name = name != null ? name.trim() : null;
			dialog.value = value != null ? value.trim() : null;
			dialog.bundledValue = bundledValue != null ? bundledValue.trim() : null;
			// The originals are taken after trimming, so onItemEdited receives the trimmed name as
			// originalName, and saveItem compares it with the new name.
			dialog.originalName = dialog.name;
			dialog.originalValue = dialog.value;
			dialog.show(getHostFragmentManager());
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (savedInstanceState != null) {
				// Restores the label that saveState wrote before the subclass inflates its
				// content.
				currentItemLabel = savedInstanceState.getString("currentItemLabel");
			}
			return createContentView(inflater, container);
		}

		/**
		 * Scrolls to the item with the given name, or to its sorted position, or else to the last item.
		 */
		public final void scrollToItem(String name, String nameKey) {
			int index = indexOfItem(name, nameKey, false);
			if (index < 0) {
				index = getDataList().size() - 1;
			}
			// On an empty list index stays -1 and no scroll happens. With rows a, c, e and name d,
			// index is 2 (row e). With name z the search fails and falls back to 2, the last row.
			if (index >= 0) {
				recyclerView.scrollToPosition(index);
			}
		}

		@Override
		public final void onDestroyView() {
			super.onDestroyView();
			dock = null;
			recyclerView = null;
		}

		public final void updateExistingItem(String name, String value, String nameKey, String valueKey) {
			// Acts only when a row with this exact name exists. If the new value equals the
			// bundled default for that name, the row is marked bundled and enabled. Otherwise
			// bundled is cleared and the disabled key removed, so a later getBoolean reads it as
			// false.
			int index = indexOfItem(name, nameKey, true);
			if (index > -1) {
				String bundledValue = getBundledItems().getString(name);
				Bundle dataItem = (Bundle)getDataList().get(index);
				dataItem.putString(nameKey, name);
				dataItem.putString(valueKey, value);
				if (BookNameValidator.areEqual(bundledValue, value)) {
					dataItem.putBoolean("bundled", true);
					dataItem.putBoolean("disabled", false);
					return;
				}
				dataItem.putBoolean("bundled", false);
				dataItem.remove("disabled");
			}
		}

		@Override
		public final void saveState(Bundle outState) {
			outState.putString("currentItemLabel", currentItemLabel);
		}

		@Override
		public final void onResume() {
			super.onResume();
		}

		@Override
		public final void onPrepare() {}

		@Override
		public final void onReady() {}

		@Override
		public final void onRelease() {}

		/**
		 * Restores the bundled value of the named item, or removes the item if there is no bundled value.
		 */
		public final void putExistingItemIfEdited(String name, String nameKey, String valueKey) {
			int index = indexOfItem(name, nameKey, true);
			if (index > -1) {
				String bundledValue = getBundledItems().getString(name);
				// An empty default counts as none, so such a row is removed rather than set to an
				// empty value. A bundled name whose value was changed gets its default back with
				// bundled true; a row added by the user is dropped from the list.
				if (bundledValue != null && bundledValue.length() != 0) {
					Bundle dataItem = (Bundle)getDataList().get(index);
					dataItem.putString(valueKey, bundledValue);
					dataItem.putBoolean("bundled", true);
					dataItem.putBoolean("disabled", false);
					return;
				}
				getDataList().remove(index);
			}
		}

		/**
		 * @param matchExact true to find an equal name, false to find the first item the name sorts before or at
		 */
		public final int indexOfItem(String name, String key, boolean matchExact) {
			// Walks the rows in order. In non-exact mode the result is the first row whose name
			// collates at or after the given name, which is the insertion point when the list is
			// sorted. Example: rows a, c, e with name b gives 1 in non-exact mode and -1 in exact
			// mode.
			int index = 0;
			for (Iterator iter = getDataList().iterator(); iter.hasNext(); index++) {
				String currentName = ((Bundle)iter.next()).getString(key);
				Collator collator = Collator.getInstance();
				if (matchExact && BookNameValidator.areEqual(name, currentName) || !matchExact && collator.compare(name, currentName) <= 0) {
					return index;
				}
			}
			return -1;
		}

		public abstract void resetToLoaded();

		public final Bundle getMenuItemBundle(MenuItem item) {
			// The context menu info carries the adapter position of the long-pressed row.
			RecyclerContextMenuInfo info = (RecyclerContextMenuInfo)item.getMenuInfo();
			return ((AppExtensionAdapter)recyclerView.getAdapter()).getBundle(info.position);
		}

		public final AppExtensions getAppExtensions() {
			return (AppExtensions)getHostActivity();
		}

		public abstract String getBundledKey();

		public abstract String getBundledKeysKey();

		public abstract String getListKey();

		/**
		 * Requires loadedData to be set; the caller must check hasTabs() first.
		 */
		public final Bundle getBundledItems() {
			Bundle loadedData = getAppExtensions().loadedData;
			return loadedData.getBundle(getBundledKey());
		}

		public final ArrayList getBundledKeyList() {
			Bundle loadedData = getAppExtensions().loadedData;
			return loadedData.getStringArrayList(getBundledKeysKey());
		}

		public final ArrayList getDataList() {
			// Rows live in updatedConfig under getListKey(); the edit methods read and change the
			// list returned here.
			Bundle configBundle = getAppExtensions().updatedConfig;
			return BundleUtils.getParcelableArrayList(configBundle, getListKey());
		}

		public abstract void showAddDialog();

		public final void deleteItem(String nameKey, String valueKey, Bundle item) {
			// Deleting goes through putExistingItemIfEdited, so a row that has a bundled default
			// is reset to it, and only rows without one leave the list. Notifications are turned
			// off first, the empty view and content are refreshed afterwards, and the view scrolls
			// to where the name was or would sort.
			String name = item.getString(nameKey);
			recyclerView.setNotifyOnChange(false);
			putExistingItemIfEdited(item.getString(nameKey), nameKey, valueKey);
			recyclerView.updateEmptyViewVisibility();
			updateContent();
			scrollToItem(name, nameKey);
		}

		public abstract void editItem(Bundle item);

		public abstract boolean onItemToggled(SwitchCompat toggle, Bundle item);

		public final boolean applyToggle(SwitchCompat toggle, Bundle item) {
			// On a disabled page the toggle is ignored and false is returned. Otherwise disabled
			// changes only when it disagrees with the switch. With the switch off, active is
			// false; if disabled is also false they are equal, so disabled becomes true. A flag
			// that already matches leaves the content untouched.
			if (enabled) {
				boolean active = toggle.isChecked();
				if (active == item.getBoolean("disabled")) {
					item.putBoolean("disabled", !active);
					updateContent();
				}
			}
			return enabled;
		}

		public final void saveItem(String oldName, String name, String value, String nameKey, String valueKey) {
			// The same name means an edit in place. A rename first resets or removes the old row.
			// It then updates an existing row with the new name, or inserts a new row at its
			// collated place, or at the end when every name sorts before it. Example: with rows a,
			// c, renaming a to b resets or drops a, then puts b before c.
			recyclerView.setNotifyOnChange(false);
			if (BookNameValidator.areEqual(oldName, name)) {
				updateExistingItem(name, value, nameKey, valueKey);
			} else {
				// A null or empty oldName comes from the add dialog, which opens with no name, so
				// there is no old row to reset.
				if (oldName != null && oldName.length() != 0) {
					putExistingItemIfEdited(oldName, nameKey, valueKey);
				}
				if (indexOfItem(name, nameKey, true) >= 0) {
					updateExistingItem(name, value, nameKey, valueKey);
				} else {
					Bundle data = new Bundle();
					data.putString(nameKey, name);
					data.putString(valueKey, value);
					data.putBoolean("bundled", false);
					// disabled is never set on a new row; the remove gives the same shape that
					// updateExistingItem leaves for a value that is not a default.
					data.remove("disabled");

					int index = indexOfItem(name, nameKey, false);
					if (index < 0)
						index = getDataList().size();
					getDataList().add(index, data);
				}
			}
			// Runs after the list has changed while notifications were off: the empty view is
			// updated, the content refreshed, and the view scrolled to the saved name.
			recyclerView.updateEmptyViewVisibility();
			updateContent();
			scrollToItem(name, nameKey);
		}
	}

	/**
	 * Page for pattern-to-tag rows. Patterns are not validated, while tags must be alphanumeric.
	 */
	public static final class InlineStyleTagsFragment extends EditableListFragment {

		public final String listKey;
		public final String bundledKey;
		public final String bundledKeysKey;

		public InlineStyleTagsFragment() {
			listKey = "inlineStyleTags";
			bundledKey = "bundledInlineStyleTags";
			bundledKeysKey = "bundledInlineStyleTagsKeys";
		}

		@Override
		public final View createContentView(LayoutInflater inflater, ViewGroup container) {
			View view = inflater.inflate(R.layout.kpw_ebook_internal_inline_style_tags_fragment, container, false);
			dock = (ViewDock)view.findViewById(R.id.kpw_ebook_activity_inlineStyleTags_fragment);
			setupRecyclerView(R.id.inlineStyleTags);
			recyclerView.setResolveListPositionHandler(new InlineStyleTagsPositionResolver(this));
			return view;
		}

		@Override
		public final boolean onContextItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			if (itemId == R.id.editInlineStyleTag) {
				editItem(getMenuItemBundle(item));
			} else {
				if (itemId != R.id.deleteInlineStyleTag) {
					return false;
				}
				deleteItem("pattern", "tag", getMenuItemBundle(item));
			}
			return true;
		}

		@Override
		public final String validateName(String name) {
			return null;
		}

		@Override
		public final void onItemEdited(String label, String name, String value, String originalName, String originalValue) {
			saveItem(originalName, name, value, "pattern", "tag");
		}

		@Override
		public final String validateValue(String value) {
			// The whole value must be one or more ASCII letters or digits, so b and h1 pass while
			// an empty value or one containing a dash fails.
			if (Pattern.compile("[a-zA-Z0-9]+").matcher(value).matches()) {
				return null;
			}
			return getAppExtensions().getString(R.string.kpw_ebook_activity_message_invalidTag);
		}

		@Override
		public final void loadContent() {
			// The adapter is created only once, around the list from getDataList; later calls just
			// switch the dock to its normal state.
			if (recyclerView.getAdapter() == null) {
				recyclerView.setAdapter(new InlineStyleTagsAdapter(this, getDataList()));
			}
			dock.showNormal();
		}

		@Override
		public final void resetToLoaded() {
			// Replaces every row with the bundled defaults, in the order of the bundled key list,
			// each marked bundled and enabled. A disabled page is left unchanged.
			if (enabled) {
				ArrayList dataList = getDataList();
				Bundle bundledItems = getBundledItems();
				ArrayList bundledKeys = getBundledKeyList();
				recyclerView.setNotifyOnChange(false);
				dataList.clear();
				for (Iterator iter = bundledKeys.iterator(); iter.hasNext();) {
					String pattern = (String)iter.next();
					String tag = bundledItems.getString(pattern);
					Bundle data = new Bundle();
					data.putString("pattern", pattern);
					data.putString("tag", tag);
					data.putBoolean("bundled", true);
					data.putBoolean("disabled", false);
					dataList.add(data);
				}
				recyclerView.updateEmptyViewVisibility();
				updateContent();
			}
		}

		@Override
		public final String getBundledKey() {
			return bundledKey;
		}

		@Override
		public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
			// Edit and delete are disabled for bundled rows, so from this menu a default can only
			// be toggled, not changed or removed.
			super.onCreateContextMenu(menu, view, info);
			RecyclerContextMenuInfo menuInfo = (RecyclerContextMenuInfo)info;
			Bundle item = ((InlineStyleTagsAdapter)recyclerView.getAdapter()).getBundle(menuInfo.position);
			boolean bundled = item.getBoolean("bundled");
			getAppExtensions().getMenuInflater().inflate(R.menu.kpw_ebook_inline_style_tags_context, menu);
			ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.editInlineStyleTag), !bundled);
			ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.deleteInlineStyleTag), !bundled);
		}

		@Override
		public final String getBundledKeysKey() {
			return bundledKeysKey;
		}

		@Override
		public final String getListKey() {
			return listKey;
		}

		@Override
		public final void showAddDialog() {
			// The dialog opens with no name, value or default, so originalName comes back null and
			// saveItem inserts a new row.
			if (enabled) {
				showEditDialog(R.string.kpw_ebook_dialog_label_inlinedStyleTag, null, null, null);
			}
		}

		@Override
		public final void editItem(Bundle item) {
			// The bundled default for this pattern, if there is one, goes to the dialog along with
			// the current tag.
			String pattern = item.getString("pattern");
			showEditDialog(R.string.kpw_ebook_dialog_label_inlinedStyleTag, pattern, item.getString("tag"),
					getBundledItems().getString(pattern));
		}

		@Override
		public final boolean onItemToggled(SwitchCompat toggle, Bundle item) {
			return applyToggle(toggle, item);
		}
	}

	/**
	 * Page for entity-name-to-character-reference rows. Both fields are checked, by the patterns
	 * commented below.
	 */
	public static final class NamedEntitiesFragment extends EditableListFragment {

		public final String listKey;
		public final String bundledKey;
		public final String bundledKeysKey;

		public NamedEntitiesFragment() {
			listKey = "namedEntities";
			bundledKey = "bundledNamedEntities";
			bundledKeysKey = "bundledNamedEntitiesKeys";
		}

		@Override
		public final View createContentView(LayoutInflater inflater, ViewGroup container) {
			View view = inflater.inflate(R.layout.kpw_ebook_internal_named_entities_fragment, container, false);
			dock = (ViewDock)view.findViewById(R.id.kpw_ebook_activity_namedEntities_fragment);
			setupRecyclerView(R.id.namedEntities);
			recyclerView.setResolveListPositionHandler(new NamedEntitiesPositionResolver(this));
			return view;
		}

		@Override
		public final boolean onContextItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			if (itemId == R.id.editNamedEntity) {
				editItem(getMenuItemBundle(item));
			} else {
				if (itemId != R.id.deleteNamedEntity) {
					return false;
				}
				deleteItem("name", "value", getMenuItemBundle(item));
			}
			return true;
		}

		@Override
		public final String validateName(String name) {
			// A name must look like "&nbsp;": an ampersand, ASCII letters only, and a semicolon.
			if (Pattern.compile("&[a-zA-Z]+;").matcher(name).matches()) {
				return null;
			}
			return getAppExtensions().getString(R.string.kpw_ebook_activity_message_invalidNamedEntity);
		}

		@Override
		public final void onItemEdited(String label, String name, String value, String originalName, String originalValue) {
			// Rows are keyed by name and value; an unchanged name updates the row in place.
			saveItem(originalName, name, value, "name", "value");
		}

		@Override
		public final String validateValue(String value) {
			// Only decimal character references pass, such as "&#160;"; the hexadecimal form
			// "&#xA0;" is rejected.
			if (Pattern.compile("&#[0-9]+;").matcher(value).matches()) {
				return null;
			}
			return getAppExtensions().getString(R.string.kpw_ebook_activity_message_invalidNumberEntity);
		}

		@Override
		public final void loadContent() {
			if (recyclerView.getAdapter() == null) {
				// As on the style-tag page, the adapter is built once and wraps the working list.
				recyclerView.setAdapter(new NamedEntitiesAdapter(this, getDataList()));
			}
			dock.showNormal();
		}

		@Override
		public final void resetToLoaded() {
			// Same reset as the style-tag page, using the name and value keys.
			if (enabled) {
				ArrayList dataList = getDataList();
				Bundle bundledItems = getBundledItems();
				ArrayList bundledKeys = getBundledKeyList();
				recyclerView.setNotifyOnChange(false);
				dataList.clear();
				for (Iterator iter = bundledKeys.iterator(); iter.hasNext();) {
					String name = (String)iter.next();
					String value = bundledItems.getString(name);
					Bundle data = new Bundle();
					data.putString("name", name);
					data.putString("value", value);
					data.putBoolean("bundled", true);
					data.putBoolean("disabled", false);
					dataList.add(data);
				}
				recyclerView.updateEmptyViewVisibility();
				updateContent();
			}
		}

		@Override
		public final String getBundledKey() {
			return bundledKey;
		}

		@Override
		public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
			super.onCreateContextMenu(menu, view, info);
			RecyclerContextMenuInfo menuInfo = (RecyclerContextMenuInfo)info;
			// Bundled entities cannot be edited or deleted from the menu, only toggled.
			Bundle item = ((NamedEntitiesAdapter)recyclerView.getAdapter()).getBundle(menuInfo.position);
			boolean bundled = item.getBoolean("bundled");
			getAppExtensions().getMenuInflater().inflate(R.menu.kpw_ebook_named_entities_context, menu);
			ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.editNamedEntity), !bundled);
			ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.deleteNamedEntity), !bundled);
		}

		@Override
		public final String getBundledKeysKey() {
			return bundledKeysKey;
		}

		@Override
		public final String getListKey() {
			return listKey;
		}

		@Override
		public final void showAddDialog() {
			if (enabled) {
				showEditDialog(R.string.kpw_ebook_dialog_label_namedEntity, null, null, null);
			}
		}

		@Override
		public final void editItem(Bundle item) {
			String name = item.getString("name");
			showEditDialog(R.string.kpw_ebook_dialog_label_namedEntity, name, item.getString("value"),
					getBundledItems().getString(name));
		}

		@Override
		public final boolean onItemToggled(SwitchCompat toggle, Bundle item) {
			return applyToggle(toggle, item);
		}
	}

	/**
	 * Page for name-to-URL rows. Names are free text, while URLs are checked as web addresses.
	 */
	public static final class DictionariesFragment extends EditableListFragment {

		public final String listKey;
		public final String bundledKey;
		public final String bundledKeysKey;

		public DictionariesFragment() {
			listKey = "dictionaries";
			bundledKey = "bundledOnlineDictionaries";
			bundledKeysKey = "bundledOnlineDictionariesKeys";
		}

		@Override
		public final View createContentView(LayoutInflater inflater, ViewGroup container) {
			View view = inflater.inflate(R.layout.kpw_ebook_internal_dictionaries_fragment, container, false);
			dock = (ViewDock)view.findViewById(R.id.kpw_ebook_activity_dictionaries_fragment);
			setupRecyclerView(R.id.dictionaries);
			recyclerView.setResolveListPositionHandler(new DictionariesPositionResolver(this));
			return view;
		}

		@Override
		public final boolean onContextItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			if (itemId == R.id.editDictionary) {
				editItem(getMenuItemBundle(item));
			} else {
				if (itemId != R.id.deleteDictionary) {
					return false;
				}
				deleteItem("name", "url", getMenuItemBundle(item));
			}
			return true;
		}

		@Override
		public final String validateName(String name) {
			return null;
		}

		@Override
		public final void onItemEdited(String label, String name, String value, String originalName, String originalValue) {
			saveItem(originalName, name, value, "name", "url");
		}

		/**
		 * Checks the URL with its "{word}" placeholder filled in: only http and https web URLs are accepted.
		 */
		@Override
		public final String validateValue(String value) {
			Context context = getAppExtensions();
			// Putting a plain word in place of the {word} placeholder lets the template be checked
			// as an ordinary URL.
			String url = StringUtils3.replace(value, "{word}", "word");
			int urlFlags = UrlUtils.flags;
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String error;
			// The scheme is checked first, and anything other than http or https gives the
			// invalidScheme message. The web URL pattern is tested only after the scheme has
			// passed.
			if (!BookNameValidator.areEqual(scheme, "http") && !BookNameValidator.areEqual(scheme, "https")) {
				error = context.getString(R.string.kpw_util_activity_message_invalidScheme);
			} else {
				error = null;
			}
			if (error == null && !Patterns.WEB_URL.matcher(url).matches()) {
				return context.getString(R.string.kpw_util_activity_message_invalidUrl);
			}
			return error;
		}

		@Override
		public final void loadContent() {
			if (recyclerView.getAdapter() == null) {
				// The adapter is created only on the first load and wraps the list held in
				// updatedConfig.
				recyclerView.setAdapter(new DictionariesAdapter(this, getDataList()));
			}
			dock.showNormal();
		}

		@Override
		public final void resetToLoaded() {
			// Rebuilds the list from the bundled dictionaries in their key order, all marked
			// bundled and enabled.
			if (enabled) {
				ArrayList dataList = getDataList();
				Bundle bundledItems = getBundledItems();
				ArrayList bundledKeys = getBundledKeyList();
				recyclerView.setNotifyOnChange(false);
				dataList.clear();
				for (Iterator iter = bundledKeys.iterator(); iter.hasNext();) {
					String name = (String)iter.next();
					String url = bundledItems.getString(name);
					Bundle data = new Bundle();
					data.putString("name", name);
					data.putString("url", url);
					data.putBoolean("bundled", true);
					data.putBoolean("disabled", false);
					dataList.add(data);
				}
				recyclerView.updateEmptyViewVisibility();
				updateContent();
			}
		}

		@Override
		public final String getBundledKey() {
			return bundledKey;
		}

		@Override
		public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
			super.onCreateContextMenu(menu, view, info);
			RecyclerContextMenuInfo menuInfo = (RecyclerContextMenuInfo)info;
			Bundle item = ((DictionariesAdapter)recyclerView.getAdapter()).getBundle(menuInfo.position);
			boolean bundled = item.getBoolean("bundled");
			getAppExtensions().getMenuInflater().inflate(R.menu.kpw_ebook_dictionaries_context, menu);
			// Unlike the other two pages, edit and delete here also need the page to be enabled.
			ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.editDictionary), enabled && !bundled);
			ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.deleteDictionary), enabled && !bundled);
		}

		@Override
		public final String getBundledKeysKey() {
			return bundledKeysKey;
		}

		@Override
		public final String getListKey() {
			return listKey;
		}

		@Override
		public final void showAddDialog() {
			if (enabled) {
				// Opens an empty dialog, so its result is saved as a new dictionary row at its
				// sorted place.
				showEditDialog(R.string.kpw_ebook_dialog_label_onlineDictionary, null, null, null);
			}
		}

		@Override
		public final void editItem(Bundle item) {
			String name = item.getString("name");
			// The dialog gets the current URL and the bundled default for the name, if there is
			// one.
			showEditDialog(R.string.kpw_ebook_dialog_label_onlineDictionary, name, item.getString("url"),
					getBundledItems().getString(name));
		}

		@Override
		public final boolean onItemToggled(SwitchCompat toggle, Bundle item) {
			return applyToggle(toggle, item);
		}
	}
}
