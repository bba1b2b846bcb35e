/*
 * One callback class delivers loader results to four kinds of host screen. The constructor fixes
 * the kind byte and the host, and each method switches on kind and casts host back to the matching
 * type. Both methods first check that the host's loader state is not destroyed, so a result that
 * arrives after the host is gone changes nothing. onUpdate takes keyed sub-bundles such as
 * "libConfig", "metadata" and "queries" out of one result bundle, writes them into host fields and
 * then tells the host to redraw. A null result, or one without its required key, gets the same
 * load-error display as onError, except that the contents host shows a "no table of contents"
 * message.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kpw.ebook.activity.BookListFragment;
import kpw.ebook.activity.EBookTocList;
import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook.activity.ELibrarySettings;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

/** Receives a loaded library configuration for one of several host screens. */
final public class ListLoadCallback extends ResultCallback2 {
	/** Host type: 0 book list, 1 table of contents, 2 library, 3 settings. */
	public final byte kind;
	/**
	 * Screen that receives the results. Only the constructors set it together with kind, so its
	 * runtime type always matches kind and the casts in the switches hold.
	 */
	public final Object host;

	public ListLoadCallback(final BookListFragment fragment) {
		// The superclass gets the fragment's executor 0 and handler, taken from the same loader
		// state whose destroyed flag both callbacks check.
		super(fragment.getLoaderState().getExecutor(0), (Handler)fragment.getLoaderState().handler);

		this.kind = 0;
		this.host = fragment;
	}

	public ListLoadCallback(final ELibraryFragment fragment) {
		super(fragment.getLoaderState().getExecutor(0), (Handler)fragment.getLoaderState().handler);

		this.kind = 2;
		this.host = fragment;
	}

	public ListLoadCallback(final ELibrarySettings et) {
		// The settings and contents hosts are activities and supply getActivityLoaderState instead
		// of getLoaderState.
		super(et.getActivityLoaderState().getExecutor(0), (Handler)et.getActivityLoaderState().handler);

		this.kind = 3;
		this.host = et;
	}

	public ListLoadCallback(final EBookTocList eventTarget) {
		super(eventTarget.getActivityLoaderState().getExecutor(0), (Handler)eventTarget.getActivityLoaderState().handler);

		this.kind = 1;
		this.host = eventTarget;
	}

	@Override
	final public void onError(final Throwable e) {
		final byte listenceType = this.kind;
		final Object host = this.host;

		// Kind 3 takes the default branch, because no constructor sets any other value.
		switch (listenceType) {
		case 0:
		{
			final BookListFragment fragment = (BookListFragment)host;

			if (!fragment.getLoaderState().destroyed) {
				fragment.showError(R.string.kpw_util_activity_message_loadError, false, true, e);
			}

			break;
		}
		case 2:
		{
			final ELibraryFragment fragment = (ELibraryFragment)host;

			if (!fragment.getLoaderState().destroyed) {
				ELibraryFragment.showStatusMessage(fragment, R.string.kpw_util_activity_message_loadError, e, 4);
			}

			break;
		}
		case 1:
		{
			final EBookTocList ebookToc = (EBookTocList)host;

			if (!ebookToc.getActivityLoaderState().destroyed) {
				final String message = ebookToc.getString(R.string.kpw_util_activity_message_loadError);
				assert message != null;

				// A non-null throwable is shown as a warning together with the message; without
				// one, only the plain message appears.
				if (e != null) {
					ebookToc.viewDock.showWarning(message, e);
				}
				else {
					ebookToc.viewDock.showMessage(message, null);
				}

				// tocItems is cleared here, as onUpdate also does when no "toc" key arrives.
				ebookToc.tocItems = null;
			}

			break;
		}
		default:
		{
			final ELibrarySettings settingsTab = (ELibrarySettings)host;

			if (!settingsTab.getActivityLoaderState().destroyed) {
				settingsTab.showLoadError(R.string.kpw_util_activity_message_loadError, e);
			}
		}
		}
	}

	/** Applies the loaded configuration bundle to the host. */
	@Override
	final public void onUpdate(final Bundle data) {
		final byte listenceType = this.kind;
		final Object host = this.host;

		switch (listenceType) {
		case 0:
		{
			final BookListFragment fragment = (BookListFragment)host;

			if (!fragment.getLoaderState().destroyed) {
				// Needs a non-null result that holds "libConfig"; otherwise the load error is
				// shown with no throwable.
				if ((data != null) && data.containsKey("libConfig")) {
					fragment.settingsBundle = data.getBundle("libConfig");

					{
						final Bundle metadata = data.getBundle("metadata");
						// LinkedHashMap keeps insertion order, and that order follows the metadata
						// bundle's keySet iteration.
						final LinkedHashMap<String, Bundle> metadata2 = new LinkedHashMap<String, Bundle>();

						if (metadata != null) {
							for (final String fd : metadata.keySet()) {
								final Bundle n = metadata.getBundle(fd);
								assert n != null;

								metadata2.put(fd, n);
							}
						}

						// With null or empty metadata, the map still gets a single "timestamp"
						// field, so an empty metadata bundle yields a map holding only timestamp.
						if ((metadata == null) || (metadata.isEmpty())) {
							final Bundle timestampField = new Bundle();
							timestampField.putString("name", "timestamp");
							timestampField.putString("displayName", EPubMessages.messages.get("timestamp"));
							metadata2.put("timestamp", timestampField);
						}

						fragment.searchFieldMap = metadata2;
					}

					{
						final ArrayList<Bundle> defaultSortFieldsList = new ArrayList<Bundle>();
						// A sort prop is kept only if searchFieldMap has it, and unknown names are
						// skipped. A missing displayName is filled from EPubMessages and written
						// into the same bundle the map holds.
						final String[] sortPropsArray = fragment.settingsBundle.getStringArray("sortProps");

						if (sortPropsArray != null) {
							for (final String fd : sortPropsArray) {
								if (fragment.searchFieldMap.containsKey(fd)) {
									final Bundle m = (Bundle) fragment.searchFieldMap.get(fd);
									assert m != null;

									if (m.getString("displayName") == null) {
										assert fd != null;
										m.putString("displayName", EPubMessages.messages.get(fd));
									}

									defaultSortFieldsList.add(m);
								}
							}
						}

						// If no listed sort prop matched, a lone timestamp field stands in so the
						// list is never empty before the default row is added.
						if (defaultSortFieldsList.isEmpty()) {
							final Bundle timestampField = new Bundle();
							timestampField.putString("name", "timestamp");
							timestampField.putString("displayName", EPubMessages.messages.get("timestamp"));
							defaultSortFieldsList.add(timestampField);
						}

						// Sorting happens before the default row is inserted, so that row stays
						// first whatever the comparator does.
						ListSorter.sort(defaultSortFieldsList, new ComparatorAdapter(new SortKeySelector((byte)0), (byte)0));

						{
							// The null name marks the default ordering. For example, sortProps
							// {author, title} that both exist in metadata give [default, then
							// those two in sorted order].
							final Bundle sortField = new Bundle();
							sortField.putString("name", null);
							sortField.putString("displayName", fragment.getResourceString(R.string.kpw_util_view_label_default));

							defaultSortFieldsList.add(0, sortField);
						}

						fragment.sortOptions = defaultSortFieldsList;
					}

					{
						final Bundle queriesBundle;
						{
							final Bundle queries = data.getBundle("queries");
							queriesBundle = queries;
						}

						// Both maps are rebuilt on every load. sortFieldMap keys each query by its
						// bundle key and resultMap keys it by its "id" long. A missing id reads as
						// 0, and a repeated id replaces the earlier entry in resultMap.
						final LinkedHashMap<String, Bundle> sortFieldMap = new LinkedHashMap();
						fragment.sortFieldMap = sortFieldMap;

						final LinkedHashMap<Long, Bundle> resultMap = new LinkedHashMap();
						fragment.resultMap = resultMap;

						if (queriesBundle != null) {
							for (final String cvst : queriesBundle.keySet()) {
								final Bundle result;
								{
									final Bundle result2 = queriesBundle.getBundle(cvst);
									assert result2 != null;

									result = result2;
								}

								sortFieldMap.put(cvst, result);

								final long id = result.getLong("id");
								resultMap.put(id, result);
							}
						}
					}

					// A positive appMessageId goes to setPendingError and skips binding the fields
					// and onLoadFinished.
					if (fragment.appMessageId > 0) {
						fragment.setPendingError(fragment.appMessageId);
					}
					else {
						fragment.bindToFields();

						// When isBusy is set, one mode-8 listener is attached to all three rows
						// and then fired once for the name row.
						if (fragment.isBusy) {
							fragment.sortDecorator = new MultiTypeListener(fragment, (byte)8);

							assert fragment.bookListNameRow != null;
							fragment.bookListNameRow.setOnValueChangedListener(fragment.sortDecorator);
							fragment.queryRow.setOnValueChangedListener(fragment.sortDecorator);
							fragment.limitRow.setOnValueChangedListener(fragment.sortDecorator);

							fragment.sortDecorator.onViewClicked(fragment.bookListNameRow);
						}

						if (fragment.callbacks != null) {
							fragment.callbacks.onLoadFinished();
						}
					}

					// updateList is false exactly when the pending-error branch ran. Visibility is
					// reported only to a resumed fragment.
					final boolean updateList = fragment.appMessageId <= 0;

					if ((fragment.callbacks != null) && fragment.isResumed) {
						fragment.callbacks.onVisibilityChanged(updateList);
					}
				}
				else {
					fragment.showError(R.string.kpw_util_activity_message_loadError, false, true, null);
				}
			}

			break;
		}
		case 1:
		{
			final EBookTocList ebookToc = (EBookTocList)host;

			if (!ebookToc.getActivityLoaderState().destroyed) {
				if ((data != null) && data.containsKey("toc")) {
					// tocItems is assigned before rebuildToc is called.
					ebookToc.tocItems = BundleUtils.readBundleList(data, "toc");
					ebookToc.rebuildToc();
				}
				else {
					final String message = ebookToc.getString(R.string.kpw_ebook_activity_message_noTableOfContents);
					ebookToc.viewDock.showMessage(message, null);

					ebookToc.tocItems = null;
				}
			}

			break;
		}
		case 2:
		{
			final ELibraryFragment fragment = (ELibraryFragment)host;

			if (!fragment.getLoaderState().destroyed) {
				if ((data != null) && data.containsKey("libConfig")) {
					// All three bundles are stored even when null, so mQueries or mSortBundle may
					// be null after this.
					fragment.mListConfig = data.getBundle("libConfig");
					fragment.mQueries = data.getBundle("queries");
					fragment.mSortBundle = data.getBundle("metadata");

					data.getBundle("contentTypes");

					// The menu is rebuilt only when an mHost listener exists, and its target is
					// cast to ELibrary.
					if (fragment.mHost != null) {
						final MultiTypeListener connectCallback = fragment.mHost;

						final ArrayList<Bundle> queryButtons = new ArrayList<Bundle>();
						{
							final String[] queryGroups = fragment.mListConfig.getStringArray("queries");
							final BaseBundle queries = fragment.mQueries;

							if (queryGroups != null) {
								// Query groups are kept in config order, and only those that
								// mQueries also contains.
								for (final String queryGroup : queryGroups) {
									if ((queries != null) && queries.containsKey(queryGroup)) {
										final Bundle b = fragment.createQueryBundle(queryGroup);

										queryButtons.add(b);
									}
								}
							}

							// With no matching group, a single "P:0" button is created, so
							// queryButtons is never empty and get(0) below cannot fail.
							if (queryButtons.isEmpty()) {
								final String queryGroup0 = "P:0";
								final Bundle b = fragment.createQueryBundle(queryGroup0);

								queryButtons.add(b);
							}
						}

						// The default query is the actionData of the first button.
						fragment.mDefaultQuery = queryButtons.get(0).getString("actionData");

						{
							final ELibrary eventTarget = (ELibrary)connectCallback.target;

							final LinkedHashMap<Integer, String> pendingMenuItems = eventTarget.mPendingMenuItems;
							// Pending items and the first submenu are cleared before refilling.
							// Ids then run from 1 in button order, so three buttons get ids 1, 2
							// and 3.
							pendingMenuItems.clear();

							final Menu menu = eventTarget.getFirstSubMenu(true);
							assert menu != null;
							menu.clear();

							{
								int menuItemId = 1;

								for (final Bundle queryButton : queryButtons) {
									final String queryName = queryButton.getString("actionData");

									pendingMenuItems.put(menuItemId, queryName);

									{
										final MenuItem menuItem = menu.add(0, menuItemId, 0, queryButton.getString("label"));
										menuItem.setIcon(R.drawable.kpw_ebook_ab_books);
									}

									menuItemId++;
								}
							}

							// queryButtons always holds at least one entry, so this call is
							// reached whenever this block runs.
							if (!pendingMenuItems.isEmpty()) {
								eventTarget.getFirstSubMenu(false);
							}
						}
					}

					// A view state the fragment already holds takes precedence, and "libState" is
					// used only when none is held.
					if (fragment.mViewState == null) {
						fragment.mViewState = data.getBundle("libState");
					}

					if (data.containsKey("readerConfig")) {
						final Bundle ereaderCfg = data.getBundle("readerConfig");
						assert ereaderCfg != null;

						// getInt gives 0 when "delayDoubleTap" is absent.
						fragment.mDelayDoubleTap = ereaderCfg.getInt("delayDoubleTap");
						// The configuration import starts in the export folder, where the export writes it.
						fragment.mImportPath = ereaderCfg.getString("exportDirPath");
					}

					// Captured before updateSortLabel() runs. The reload decision below uses this
					// captured value, while the check after updateSortLabel() re-reads the field.
					final boolean sortPropSet = fragment.mNeedsInitialLoad;
					fragment.updateSortLabel();

					// The initial sort is seeded once, and only when the view state has no
					// "sortProp". Clearing mNeedsInitialLoad makes later loads skip this block.
					if (fragment.mNeedsInitialLoad) {
						fragment.mNeedsInitialLoad = false;

						if ((fragment.mViewState == null) || !fragment.mViewState.containsKey("sortProp")) {
							final Bundle queriesBundle = fragment.mQueries;
							assert queriesBundle != null;

							// The current query's bundle goes to validSortProp. A null result
							// leaves the group's sort settings untouched.
							final Bundle queryBundle = queriesBundle.getBundle(fragment.getQueryKey());
							final String sortProp = fragment.validSortProp(queryBundle);

							if (sortProp != null) {
								fragment.putGroupString("sortProp", sortProp);

								{
									final boolean sortDescending;

									final Bundle queriesBundle2 = fragment.mQueries;
									Bundle queryBundle2;

									// The stored flag copies the query's own "sortAsc". A missing
									// queries bundle or query bundle falls back to ascending, so
									// "sortAsc" false gives sortDescending true and stores false.
									if ((queriesBundle2 != null) && ((queryBundle2 = queriesBundle2.getBundle(fragment.getQueryKey())) != null)
											&& !queryBundle2.getBoolean("sortAsc")) {
										sortDescending = true;
									}
									else {
										sortDescending = false;
									}

									fragment.putGroupFlag("sortAsc", sortDescending == false);
								}
							}
						}
					}

					if (fragment.mHost != null) {
						final MultiTypeListener connectCallback = fragment.mHost;

						final ELibrary eventTarget = (ELibrary)connectCallback.target;
						// The menu is refreshed after updateSortLabel and any sort seeding have
						// run.
						eventTarget.refreshMenu();
					}

					// updateList ends false in two cases: when neither mLaunchWithQuery nor
					// sortPropSet is set, or when either is set and mHasLibState is set while the
					// view state already holds "sortProp". Every other combination reloads with
					// updateList true.
					boolean updateList = true;

					if ((fragment.mLaunchWithQuery == true)
							|| (sortPropSet == true)) {

						if (fragment.mHasLibState == true) {
							if ((fragment.mViewState != null)
									&& fragment.mViewState.containsKey("sortProp")) {

								updateList = false;
							}
						}
					}
					else {
						updateList = false;
					}

					// After loading in mode 2, both launch flags are reset, so they affect only
					// this result.
					ELibraryFragment.loadBooksDefault(fragment, updateList, 2);

					fragment.mLaunchWithQuery = false;
					fragment.mHasLibState = false;
				}
				else {
					ELibraryFragment.showStatusMessage(fragment, R.string.kpw_util_activity_message_loadError, null, 6);
				}
			}

			break;
		}
		default:
		{
			final ELibrarySettings settingsTab = (ELibrarySettings)host;

			if (!settingsTab.getActivityLoaderState().destroyed) {
				if ((data != null) && data.containsKey("libConfig")) {
					boolean newConfig = false;
					boolean sameValues = true;

					settingsTab.baseConfig = data.getBundle("libConfig");
					settingsTab.propertyDefs = data.getBundle("metadata");
					settingsTab.queryLabels = data.getBundle("queries");
					settingsTab.savedQueries = data.getBundle("customSortConfigs");

					{
						// getLong gives 0 for a missing timestamp. A negative configTimestamp
						// means no config has been seen yet: the first load takes the new-config
						// path without the message. Later, a stored 100 and a received 120 show
						// "config updated", store 120 and refresh the reader fragments.
						final long timestamp = settingsTab.baseConfig.getLong("timestamp");

						if ((settingsTab.configTimestamp < 0L) || (settingsTab.configTimestamp != timestamp)) {
							newConfig = true;
						}

						// A missing or empty updatedConfig forces the rebuild below even when the
						// timestamp has not changed.
						if ((settingsTab.updatedConfig == null) || (settingsTab.updatedConfig.isEmpty())) {
							sameValues = false;
						}

						if (newConfig) {
							if (settingsTab.configTimestamp >= 0L) {
								final ViewDock eventTarget = settingsTab.getViewDock();

								StringUtils2.showMessage(eventTarget, R.string.kpw_ebook_activity_message_configUpdated, eventTarget);
							}

							settingsTab.configTimestamp = timestamp;

							ReaderUtils.refreshReaderFragments(settingsTab);

							sameValues = false;
						}
					}

					if (sameValues == false) {
						// updatedConfig is rebuilt from scratch. Arrays are copied as they are,
						// and numbers are stored as decimal strings, so flags 5 becomes "5".
						settingsTab.updatedConfig = new Bundle();

						settingsTab.updatedConfig.putStringArray("listProps", settingsTab.baseConfig.getStringArray("listProps"));
						settingsTab.updatedConfig.putStringArray("searchProps", settingsTab.baseConfig.getStringArray("searchProps"));
						settingsTab.updatedConfig.putStringArray("sortProps", settingsTab.baseConfig.getStringArray("sortProps"));
						settingsTab.updatedConfig.putStringArray("nestedProps", settingsTab.baseConfig.getStringArray("nestedProps"));
						settingsTab.updatedConfig.putStringArray("queries", settingsTab.baseConfig.getStringArray("queries"));
						settingsTab.updatedConfig.putStringArray("bookTypes", settingsTab.baseConfig.getStringArray("bookTypes"));
						settingsTab.updatedConfig.putString("nestSeparator", settingsTab.baseConfig.getString("nestSeparator"));
						settingsTab.updatedConfig.putString("flags", String.valueOf(settingsTab.baseConfig.getInt("flags")));
						settingsTab.updatedConfig.putString("keyPressInterval", String.valueOf(KeyUtils.getKeyPressInterval(settingsTab)));
						settingsTab.updatedConfig.putString("helpKey", String.valueOf(ColorUtils2.getHelpKey(settingsTab)));

						settingsTab.updatedConfig.putString("notificationInterval", String.valueOf(settingsTab.baseConfig.getInt("notificationInterval")));
						settingsTab.updatedConfig.putString("wallpaperZoom", String.valueOf(settingsTab.baseConfig.getInt("wallpaperZoom")));

						settingsTab.updatedConfig.putParcelableArrayList("autoScanFolders", BundleUtils.readParcelableList(settingsTab.baseConfig, "autoScanFolders"));

						settingsTab.updatedConfig.putString("autoScanRefreshPeriod", String.valueOf(settingsTab.baseConfig.getLong("autoScanRefreshPeriod")));
						settingsTab.updatedConfig.putString("autoScanDownloadExpiry", String.valueOf(settingsTab.baseConfig.getLong("autoScanDownloadExpiry")));
						settingsTab.updatedConfig.putString("autoScanFlags", String.valueOf(settingsTab.baseConfig.getInt("autoScanFlags")));

						{
							final long scanExpiry = settingsTab.baseConfig.getLong("scanExpiry");
							settingsTab.updatedConfig.putString("scanExpiry", String.valueOf(scanExpiry));
						}

						// The sort configs are cleared first and then recreated from the current
						// sortProps.
						settingsTab.updatedSortConfigs = null;

						{
							assert settingsTab.sortUtils != null;
							final String[] sortProps = settingsTab.baseConfig.getStringArray("sortProps");
							settingsTab.updatedSortConfigs = settingsTab.sortUtils.createSortConfigs(sortProps);
						}

						{
							// A limit is copied only when positive. Zero, which is also what
							// getInt gives for a missing key, or a negative value leaves the key
							// out of updatedConfig.
							final int maxRemoteSize = settingsTab.baseConfig.getInt("queryLimit");

							if (maxRemoteSize > 0) {
								settingsTab.updatedConfig.putString("queryLimit", String.valueOf(maxRemoteSize));
							}
						}

						{
							final int maxRemoteSize = settingsTab.baseConfig.getInt("listLimit");

							if (maxRemoteSize > 0) {
								settingsTab.updatedConfig.putString("listLimit", String.valueOf(maxRemoteSize));
							}
						}

						{
							final int maxRemoteSize = settingsTab.baseConfig.getInt("listPageSize");

							if (maxRemoteSize > 0) {
								settingsTab.updatedConfig.putString("listPageSize", String.valueOf(maxRemoteSize));
							}
						}

						{
							final int maxRemoteSize = settingsTab.baseConfig.getInt("maxRemoteSize");

							if (maxRemoteSize > 0) {
								settingsTab.updatedConfig.putString("maxRemoteSize", String.valueOf(maxRemoteSize));
							}
						}

						{
							final boolean x = CoverLoader.isForceEnglish(settingsTab);
							settingsTab.updatedConfig.putBoolean("forceEnglish", x);
						}

						{
							final int darkModeSetting = DocumentStorageUtils.readDarkModeSetting(settingsTab);

							// Only the setting value 2 maps to systemDarkLight true.
							final boolean systemDarkLight = darkModeSetting == 2;
							settingsTab.updatedConfig.putBoolean("systemDarkLight", systemDarkLight);
						}

						{
							final boolean enableDynamicColour = DynamicColourLock.isEnabled(settingsTab);
							settingsTab.updatedConfig.putBoolean("enableDynamicColour", enableDynamicColour);
						}
					}

					{
						// The pager refresh, the tab switch and showNormal run on every successful
						// load, even when updatedConfig was kept.
						final ActivityContext a = (ActivityContext)settingsTab.getPagerAdapter();
						a.refresh();
					}

					// The permissions-tab request is one-shot: page 1 is selected without
					// animation and the flag is cleared.
					if (settingsTab.showPermissionsTab) {
						settingsTab.getViewPager().setCurrentItem(1, false);
						settingsTab.showPermissionsTab = false;
					}

					final ViewDock eventTarget = settingsTab.getViewDock();
					assert eventTarget != null;

					eventTarget.showNormal();
					settingsTab.dispatchResumeCallbacks();
				}
				else {
					settingsTab.showLoadError(R.string.kpw_util_activity_message_loadError, null);
				}
			}
		}
		}
	}
}
