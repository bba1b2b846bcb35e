/*
 * Shows a tabbed screen for viewing and changing the eBook service's library configuration, and
 * saves the changes. onStart clears baseConfig and binds the service; onServiceReady then queues a
 * load, after which baseConfig holds the loaded values and updatedConfig holds the working copy
 * that the tab fragments edit. Each tab copies its rows into updatedConfig in saveValues, fills
 * its rows from it in loadValues, and checks them in validate, through the onPrepare, onReady and
 * onRelease hooks of BaseSettingsFragment. getDefaultArguments compares the working copy with the
 * baseline and with settings kept on the device, and builds a bundle of changes. applySettings
 * applies the interface-level changes itself and queues the rest as service tasks. Callbacks from
 * dialogs and the service are forwarded by tab position: position 0 is cast to
 * LibrarySettingsFragment and position 1 to PermissionsFragment.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import kpw.about.view.AboutBox;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.FastScroller;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.BaseHelpFragment;
import unnamed.BookMetadataHelper;
import unnamed.BoundServiceConnection;
import unnamed.BundleUtils;
import unnamed.CharKeyListener;
import unnamed.ChoiceDialog;
import unnamed.ClickHandler;
import unnamed.ColorUtils2;
import unnamed.ColourUtils;
import unnamed.KeyUtils;
import unnamed.CoverLoader;
import unnamed.CustomSnackbar;
import unnamed.DarkModeLock;
import unnamed.ViewState;
import unnamed.DocumentStorageUtils;
import unnamed.DynamicColourLock;
import unnamed.ErrorLogs;
import unnamed.FlagSet;
import unnamed.FolderPathComparator;
import unnamed.ForwardingObserver;
import unnamed.HostActivity;
import unnamed.IoConstants;
import unnamed.ItemPicker;
import unnamed.LibraryLoadTask;
import unnamed.ListLoadCallback;
import unnamed.ListPickerHost;
import unnamed.NumberPickerListener;
import unnamed.ListSorter;
import unnamed.LoadBooksRequest;
import unnamed.LoaderState;
import unnamed.LogTag;
import unnamed.MultiRoleHelper;
import unnamed.ObserverRegistry2;
import unnamed.OpenBookTask;
import unnamed.PermissionsInfoDialogFragment;
import unnamed.PermissionsInfoDialogListener;
import unnamed.ProgressCallback;
import unnamed.ReaderUtils;
import unnamed.ResourceCallback;
import unnamed.RootFolderBuilder;
import unnamed.ResultListener;
import unnamed.ServiceIntent;
import unnamed.ServiceTask2;
import unnamed.ServiceTask3;
import unnamed.SettingsCheckListener;
import unnamed.SlushBucketDialogFragment;
import unnamed.SettingsBundleProvider;
import unnamed.StatusCallback;
import unnamed.StringUtils2;
import unnamed.ActivityContext;
import unnamed.TabPagerAdapter;
import unnamed.TabbedSettingsFragment;
import unnamed.TaggedValue;
import unnamed.ResultContract;

/**
 * The activity for viewing and setting settings for the eBook service.
 */
public class ELibrarySettings extends TabbedSettingsFragment implements
        ListPickerHost, ResultListener, PermissionsInfoDialogListener, ResourceCallback,
        StatusCallback, ProgressCallback, NumberPickerListener {

    public static final int ZERO = 0;
    /**
     * baseConfig is the last configuration loaded from the service. It is null from onStart until
     * the load completes, and it is the baseline for getDefaultArguments.
     */
    public Bundle baseConfig;
    /**
     * Working copy of the configuration that the tabs read and write. Numeric settings and "flags"
     * are kept here as strings and parsed when compared, so every tab's saveValues and loadValues
     * depends on "flags" holding a decimal integer. onCreate restores it from the saved instance
     * state, and onSaveInstanceState writes it back.
     */
    public Bundle updatedConfig;
    public Bundle propertyDefs; // the property fields keyed by name, for displaying names
    /**
     * Created in onCreate before any tab can run. It supplies sort configurations for a list of
     * sort properties, and property definitions by name, to getDefaultArguments and the library
     * tab.
     */
    public SettingsBundleProvider sortUtils;
    /**
     * Set to true only while getDefaultArguments asks sortUtils for the baseline sort
     * configurations, and reset to false right after that call.
     */
    public boolean suppressSortUpdates;
    /**
     * Edited sort configurations, keyed by the name of their primary property. notifyItems adds or
     * replaces single entries. When the sort property list changes, the whole bundle is replaced
     * with sortUtils' configurations for the new list. It is saved and restored with the instance
     * state.
     */
    public Bundle updatedSortConfigs;
    /**
     * Comes from the "showPermissions" intent extra on a fresh start (false when the extra is
     * absent), or from the saved state after recreation.
     */
    public boolean showPermissionsTab;
    /**
     * Its keys are the query names that can be chosen. Names with the "P:" prefix are shown
     * through a resource label array, and any other name is shown as it stands.
     */
    public Bundle queryLabels;
    public Bundle savedQueries;
    public int pendingChanges;
    /**
     * Returned by createPagerAdapter. onProgress also asks it for the fragment at the current
     * page, so progress reaches whichever tab is on screen.
     */
    public final SettingsPagerAdapter2 pagerAdapter4 =
            new SettingsPagerAdapter2(this);
    public final int navIconRes = R.drawable.kpw_ebook_settings_nav;
    public final int themeRes = R.style.kpw_util_baseTheme_overlay;
    /**
     * Stays -1 until onCreate sets it from the saved state or the launching intent, where 1 is the
     * default. Every service task queued from this screen is passed this value.
     */
    public int driveId = -1;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, with 0 as the fallback when the key
     * is missing from the restored state.
     */
    public long configTimestamp = -1L;
    /** Receiver for the LIBRARY_UPDATED events. */
    public final TaggedValue settingsReceiver =
            new TaggedValue(this, (byte) 2);

    // Implement StatusCallback:
    @Override
    public final void onStateChanged(final String _path, final RootFolderBuilder _progress,
                                     final boolean _isComplete) {
        // Permission progress goes to the tab at position 1. getTab returns null until that tab
        // exists, and in that case the event is dropped.
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(1);
        if (fragment != null) {
            ((PermissionsFragment) fragment).onStateChanged(
                    _path, _progress, _isComplete);
        }
    }

    // Implement ResultListener:
    @Override
    public final void addListener(final String _id, final ChoiceDialog _caller) {
        // The chooser asks for its item lists. The library tab at position 0 supplies them, and
        // nothing happens while that tab does not exist.
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(0);
        if (fragment != null) {
            ((LibrarySettingsFragment) fragment).addListener(
                    _id, _caller);
        }
    }

    // Implement PermissionsInfoDialogListener:
    @Override
    public final void onInfoDialogResult(final String _id, final boolean _buttonNegative) {
        // The permissions tab uses the answer from the instructions dialog to set its checkbox,
        // and then opens the folder picker.
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(1);
        if (fragment != null) {
            ((PermissionsFragment) fragment).onInfoDialogResult(
                    _id, _buttonNegative);
        }
    }

    @Override
    public final LoaderState createServiceHandler() {
        // A single service connection is registered, so getService(0) elsewhere in this class
        // refers to this entry and is cast to EBookService.
        BoundServiceConnection[] boundServices = {new ServiceIntent(this)};
        return new LoaderState(this, boundServices);
    }

    @Override
    public final void addListenerWithFlag(final String _id, final ChoiceDialog _caller,
                                          final boolean _flag) {
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(0);
        if (fragment != null) {
            final LibrarySettingsFragment settingsFragment = (LibrarySettingsFragment) fragment;
        }
    }

    @Override
    public final String getAppName() {
        return getString(R.string.kpw_ebook_activity_name_eLibrarySettings);
    }

    @Override
    public final int getNavigationIconRes() {
        return navIconRes;
    }

    @Override
    public final boolean hasTabs() {
        // Tabs are offered only after a configuration has been loaded. Because onStart sets
        // baseConfig back to null, this returns false again on every restart until the new load
        // completes.
        return baseConfig != null;
    }

    @Override
    public final TabPagerAdapter createPagerAdapter() {
        return pagerAdapter4;
    }

    @Override
    public final int getThemeRes() {
        return themeRes;
    }

    @Override
    public final void setupAboutBox() {
        final AboutBox aboutInfo = (AboutBox) findViewById(R.id.aboutInfo);
        if (aboutInfo != null) {
            aboutInfo.setCompanyName(R.string.kpw_ebook_about_companyName);
            aboutInfo.setCompanyLogo(R.drawable.kpw_ebook_logo);
            aboutInfo.setCompanyEmail(R.string.kpw_ebook_about_companyEmail);
            aboutInfo.setCompanyWebsite(R.string.kpw_ebook_about_companyWebsite);
            aboutInfo.setCopyright(R.string.kpw_ebook_about_copyright);
            // The build number text is formatted from a resource pattern with a fixed build value.
            aboutInfo.setBuildNumFormat(getString(R.string.kpw_about_view_buildNum),
                    "60");
            // The description is built as HTML: the formatted prefix naming the app, then five
            // lines, each a line break, a tab and one anchor whose href and label both come from
            // string resources. It is parsed with Html.fromHtml and flag 0, the legacy mode.
            aboutInfo.setDescription(Html.fromHtml((new StringBuilder(MessageFormat.format(
                    getString(R.string.kpw_ebook_about_descriptionPrefix_long),
                    getString(R.string.kpw_ebook_activity_name_eLibrary)))).append(
                    "<br/>" + "\t<a href=\"").append(getString(
                    R.string.kpw_ebook_about_eLibrary_infoLink)).append("\">").append(
                    getString(R.string.kpw_ebook_about_infoLabel)).append("</a>").append(
                    "<br/>" + "\t<a href=\"").append(getString(
                    R.string.kpw_ebook_about_eLibrary_userGuideLink)).append(
                    "\">").append(getString(R.string.kpw_ebook_about_userGuideLabel)
            ).append("</a>").append("<br/>" + "\t<a href=\"").append(getString(
                    R.string.kpw_ebook_about_eLibrary_setupLink)).append("\">").append(
                    getString(R.string.kpw_ebook_about_setupLabel)).append("</a>").append(
                    "<br/>" + "\t<a href=\"").append(getString(
                    R.string.kpw_ebook_about_eLibrary_supportLink)).append("\">").append(
                    getString(R.string.kpw_ebook_about_supportLabel)).append("</a>").append(
                    "<br/>" + "\t<a href=\"").append(getString(
                    R.string.kpw_ebook_about_videoLink)).append("\">").append(
                    getString(R.string.kpw_ebook_about_videoLabel)).append("</a>").toString(),
                    0));
        }
    }

    // Implement ResourceCallback:
    @Override
    public final void onUriResolved(final Uri _documentUri, final String _treeUriPath) {
        // A resolved document URI goes to the permissions tab, which releases that tree's grant
        // and reloads its values.
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(1);
        if (fragment != null) {
            ((PermissionsFragment) fragment).onUriResolved(
                    _documentUri, _treeUriPath);
        }
    }

    @Override
    public final Bundle getDefaultArguments() {
        // Holds only the settings whose new value differs from the baseline. If baseConfig is
        // still null, nothing is compared and the method returns null.
        final Bundle updates = new Bundle();
        // Find only settings that have changed.
        if (baseConfig != null) {
            // String arrays are compared with Arrays.equals, so order counts and null differs from
            // an empty array: ["a","b"] against ["b","a"] counts as a change and sends the new
            // array.
            putStringArraySetting(
                    updates, "listProps");
            putStringArraySetting(
                    updates, "searchProps");
            putStringArraySetting(
                    updates, "sortProps");
            putStringArraySetting(
                    updates, "nestedProps");
            putStringArraySetting(
                    updates, "queries");
            putStringArraySetting(
                    updates, "bookTypes");

            // Both separators are normalized first. A change is recorded when exactly one side is
            // null or when the texts differ, and when both are null nothing is sent.
            String baseSep = ColourUtils.normalize(
                    baseConfig.getString("nestSeparator"), false);
            String updatedSep = ColourUtils.normalize(
                    updatedConfig.getString("nestSeparator"), false);
            if (((baseSep != null) && !baseSep.equals(updatedSep))
                    || ((updatedSep != null) && !updatedSep.equals(baseSep)))
                updates.putString("nestSeparator", updatedSep);
            // Each int is parsed from the string in updatedConfig. If parsing fails, the given
            // default is used: 0 for most keys and -1 for wallpaperZoom. For example, a listLimit
            // of "abc" against a base of 50 sends 0.
            putIntSetting("queryLimit", updates, 0);
            putIntSetting("listLimit", updates, 0);
            putIntSetting("listPageSize", updates, 0);
            putIntSetting("maxRemoteSize", updates, 0);
            // Long settings go through putLongSetting, which falls back to 0 when the text can't
            // be parsed.
            putLongSetting(updates, "scanExpiry");
            putIntSetting("notificationInterval", updates, 0);
            putIntSetting("flags", updates, 0);
            putIntSetting("wallpaperZoom", updates, -1);

            // Scan folders are compared without regard to order. Copies of both lists are sorted
            // by path with a Collator, and only the paths are then compared.
            final ArrayList<Bundle> baseScanFolders =
                    BundleUtils.getParcelableList(
                            baseConfig, "autoScanFolders");
            final ArrayList<Bundle> updatedScanFolders =
                    BundleUtils.getParcelableList(
                            updatedConfig, "autoScanFolders");
            ArrayList<Bundle> sortedBaseScanFolders = baseScanFolders;
            ArrayList<Bundle> sortedUpdatedScanFolders = updatedScanFolders;
            // Uses the Collator for the default locale, so the order follows the device language's
            // string ordering.
            Collator comparator = Collator.getInstance();
            if (sortedBaseScanFolders != null) {
                // Sorting a copy leaves the list stored in the configuration in its original
                // order.
                sortedBaseScanFolders = new ArrayList<>(
                        sortedBaseScanFolders);
                ListSorter.sort(sortedBaseScanFolders, new FolderPathComparator(
                        comparator, (byte) 0));
            }
            if (sortedUpdatedScanFolders != null) {
                sortedUpdatedScanFolders = new ArrayList<>(
                        sortedUpdatedScanFolders);
                ListSorter.sort(sortedUpdatedScanFolders, new FolderPathComparator(
                        comparator, (byte) 1));
            }
            // This compares references. When both lists are null it is false. When exactly one is
            // null it is true. When both exist, the new copies are distinct objects, so it stays
            // true until the path check below.
            boolean update = sortedBaseScanFolders != sortedUpdatedScanFolders;
            // Lists of different sizes keep update true. Lists of equal size are compared path by
            // path, and update is set back to true at the first difference.
            if (update && (sortedBaseScanFolders != null) && (sortedUpdatedScanFolders != null)
                    && (sortedBaseScanFolders.size() == sortedUpdatedScanFolders.size())) {
                update = false;
                // Example: base paths [B, A] sort to [A, B], and updated paths [A, B] stay [A, B].
                // Every index matches, so autoScanFolders is not sent.
                for (int c = 0, size = sortedBaseScanFolders.size(); c < size; c++) {
                    if (!DocumentStorageUtils.objectsEqual(sortedBaseScanFolders.get(c).getString(
                            "autoScanFolderPath"), sortedUpdatedScanFolders.get(c).getString(
                            "autoScanFolderPath"))) {
                        update = true;
                        break;
                    }
                }
            }
            if (update)
                updates.putParcelableArrayList("autoScanFolders", sortedUpdatedScanFolders);
            putLongSetting(updates, "autoScanRefreshPeriod");
            putLongSetting(updates, "autoScanDownloadExpiry");
            putIntSetting("autoScanFlags", updates, 0);
            final int defaultKeyPressInterval =
                    FastScroller.DEFAULT_ID;
            // The key press interval and help key are compared against values stored on the
            // device, not against baseConfig. applySettings writes them there directly
            // rather than sending them to the service.
            int baseKeyPressInterval = KeyUtils.getKeyPressInterval(this);
            // Stays -1 when the text is missing or can't be parsed. That differs from any stored
            // interval, so -1 would then be sent as the new value.
            int updatedKeyPressInterval = -1;
            try {
                updatedKeyPressInterval = Integer.parseInt(updatedConfig.getString("keyPressInterval"));
            } catch (Throwable ignore) {
            }
            if (baseKeyPressInterval != updatedKeyPressInterval) {
                updates.putInt("keyPressInterval", updatedKeyPressInterval);
            }

            final ReentrantLock updateLock = CharKeyListener.lock;
            // The stored help key is a char and is compared as a one-character string with the
            // normalized text from the row.
            String baseHelpKey = String.valueOf(ColorUtils2.getHelpKey(
                                            this));
            String updatedHelpKey = ColourUtils.normalize(
                    updatedConfig.getString(
                    "helpKey"), true);
            if (!DocumentStorageUtils.objectsEqual(baseHelpKey, updatedHelpKey))
                updates.putString("helpKey", updatedHelpKey);
            // The checkbox value is compared with the locale setting held on the device, not with
            // baseConfig. The key is sent when exactly one of the two is true.
            boolean updateBaseForceEnglish = updatedConfig.getBoolean("forceEnglish");
            ReentrantLock updateLock2 =
                    CoverLoader.lock;
            boolean baseForceEnglish = CoverLoader.isForceEnglish(this);
            if (updateBaseForceEnglish && (!baseForceEnglish) ||
                    ((!updateBaseForceEnglish) && baseForceEnglish))
                updates.putBoolean("forceEnglish", updateBaseForceEnglish);
            boolean updateBaseSyncDarkModeFlag = updatedConfig.getBoolean("systemDarkLight");
            boolean updateLock3 =
                    DarkModeLock.supported;
            // The stored dark mode value 2 means "follow the system", which matches applySettings
            // writing 2 for true. The flag is sent when that no longer agrees with the checkbox.
            int baseDarkMode = DocumentStorageUtils.readDarkModeSetting(this);
            if (((baseDarkMode == 2) != updateBaseSyncDarkModeFlag))
                updates.putBoolean("systemDarkLight", updateBaseSyncDarkModeFlag);
            boolean updateBaseEnableDynColFlag = updatedConfig.getBoolean("enableDynamicColour");
            boolean updateLock4 =
                    DynamicColourLock.supported;
            // Dynamic colour is also compared with the device value, so a change made elsewhere on
            // the device counts as the new baseline.
            boolean baseEnableDynColFlag = DynamicColourLock.isEnabled(this);
            if ((baseEnableDynColFlag != updateBaseEnableDynColFlag))
                updates.putBoolean("enableDynamicColour", updateBaseEnableDynColFlag);

            ArrayList<Bundle> sortConfigs = new ArrayList<>();
            if (updatedSortConfigs != null) {
                // The flag is raised only for the length of the getSortConfigs call and lowered
                // straight after it.
                suppressSortUpdates = true;
                // Fetch the baseline sort configurations for the current sort props:
                final Bundle baseSortConfigs = sortUtils.getSortConfigs(
                        updatedConfig.getStringArray("sortProps"));
                suppressSortUpdates = false;

                // Find added or changed sort configurations:
                for (final String propName : updatedSortConfigs.keySet()) {
                    final Bundle updatedSortConfig = updatedSortConfigs.getBundle(propName);
                    final Bundle baseSortConfig = baseSortConfigs.getBundle(propName);
                    if (!BookMetadataHelper.bundlesEqual(updatedSortConfig, baseSortConfig))
                        sortConfigs.add(updatedSortConfig);
                }
            }
            if (!sortConfigs.isEmpty())
                updates.putParcelableArrayList("sortConfigs", sortConfigs);
        }

        // Returning null instead of an empty bundle lets callers tell that there is nothing to
        // save.
        return (!updates.isEmpty()) ? updates : null;
    }

    @Override
    public final void onError(final String _message) {
        // Errors from folder access go to the permissions tab, which may show the instructions
        // dialog before opening the picker.
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(1);
        if (fragment != null) {
            ((PermissionsFragment) fragment).onError(_message);
        }
    }

    @Override
    public final void applySettings(final Bundle _pendingChanges) {
        Boolean updateBaseForceEnglish;
        if (_pendingChanges.containsKey("forceEnglish")) {
            updateBaseForceEnglish = _pendingChanges.getBoolean("forceEnglish");
            _pendingChanges.remove("forceEnglish");
        } else {
            updateBaseForceEnglish = null;
        }
        Integer updateBaseSyncDarkModeFlag;
        if (_pendingChanges.containsKey("systemDarkLight")) {
            if (_pendingChanges.getBoolean("systemDarkLight")) {
                // Turning the sync on stores mode 2. Turning it off fixes the mode to what the
                // screen shows now: 0 when the current theme is dark and 1 otherwise, so the look
                // does not change at that moment.
                updateBaseSyncDarkModeFlag = 2;
            } else {
                boolean updateLock =
                        DarkModeLock.supported;
                updateBaseSyncDarkModeFlag = (DocumentStorageUtils.isDarkTheme(this)) ? 0 : 1;
            }
            _pendingChanges.remove("systemDarkLight");
        } else
            updateBaseSyncDarkModeFlag = null;
        Boolean updateDynColFlag;
        if (_pendingChanges.containsKey("enableDynamicColour")) {
            updateDynColFlag = _pendingChanges.getBoolean("enableDynamicColour");
            _pendingChanges.remove("enableDynamicColour");
        } else {
            updateDynColFlag = null;
        }

        if (_pendingChanges.containsKey("keyPressInterval")) {
            final int defaultKeyPressInterval =
                    FastScroller.DEFAULT_ID;
            // The key press interval is written to device storage at once and never sent to the
            // service, which matches getDefaultArguments comparing it with the device value.
            KeyUtils.setKeyPressInterval(this,
            _pendingChanges.getInt("keyPressInterval"));
            _pendingChanges.remove("keyPressInterval");
        }
        if (_pendingChanges.containsKey("helpKey")) {
            final ReentrantLock updateLock = CharKeyListener.lock;
            // Only the first character of the help key text is stored.
            ColorUtils2.setHelpKey(this,
            _pendingChanges.getString("helpKey").charAt(0));
            _pendingChanges.remove("helpKey");
        }

        if (!_pendingChanges.isEmpty()) {
            // Service-level changes need the bound service. If it is null, the error branch below
            // shows a load error instead.
            final EBookService service = (EBookService) getServiceHandler().getService(0);
            if (service != null) {
                // Process any updated sort configurations, and remove them from the main bundle:
                ArrayList<Bundle> updatedSortConfigs = null;
                // Sort configurations are passed to the tasks as their own argument, so they are
                // removed from the bundle of plain settings.
                if (_pendingChanges.containsKey("sortConfigs")) {
                    updatedSortConfigs = BundleUtils.getParcelableList(
                            _pendingChanges, "sortConfigs");
                    _pendingChanges.remove("sortConfigs");
                }

                // If plain settings remain, one task saves them and the load callback also carries
                // the sort configurations. Otherwise only the sort configurations are given to the
                // other task, and the callback gets null for them.
                if (!_pendingChanges.isEmpty()) {
                    // Tell the service to save the updated settings:
                    final LibraryLoadTask loadTask = new LibraryLoadTask(
                            this, updatedSortConfigs, updateBaseForceEnglish, updateBaseSyncDarkModeFlag,
                            updateDynColFlag);
                    service.enqueue(new ServiceTask2(
                            service, driveId, _pendingChanges,
                            loadTask, (byte) 1));
                } else {
                    final LibraryLoadTask loadTask = new LibraryLoadTask(
                            this, null, updateBaseForceEnglish, updateBaseSyncDarkModeFlag,
                            updateDynColFlag);
                    service.enqueue(new OpenBookTask(
                            service, driveId, updatedSortConfigs, loadTask));
                }
            } else {
                // We are not connected to the service:
                showLoadError(R.string.kpw_util_activity_message_loadError, null);
            }
        } else {
            // No service work is needed, so the interface settings are applied here and the screen
            // closes straight away.
            applyUiSettings(updateBaseForceEnglish, updateBaseSyncDarkModeFlag,
                    updateDynColFlag);
            finish();
        }
    }

    /**
     * Adds key to updates when the parsed value from updatedConfig differs from baseConfig's int.
     * Text that can't be parsed, or is missing, becomes defaultValue. Example: base 20 and text "
     * 25" fail to parse because of the space, giving 0, which is sent.
     */
    public final void putIntSetting(final String key, final Bundle updates, final int defaultValue) {
        final int baseValue = baseConfig.getInt(key);

        int updatedValue;
        try {
            updatedValue = Integer.parseInt(
                    updatedConfig.getString(key));
        } catch (Throwable ignored) {
            updatedValue = defaultValue;
        }

        if (baseValue != updatedValue)
            updates.putInt(key, updatedValue);
    }

    @Override
    public final void onServiceReady() {
        // Loads only while the screen is active and has no baseline yet, so a second ready event
        // after a completed load does not reload and replace edits.
        if (isActive() && baseConfig == null) {
            // While a message is showing, the resume callbacks run instead of a new load.
            if (getViewDock().getMCurrentState() != ViewState.MESSAGE) {
                // Progress is shown and earlier pending service work is cancelled before the new
                // request, so one load is in flight at a time.
                ViewDock.showProgress(getViewDock(), null, 3);
                getServiceHandler().cancelPending();
                final EBookService service = (EBookService) getServiceHandler().getService(0);
                if (service != null) {
                    // The request flags come from a FlagSet built from these six values.
                    // ListLoadCallback receives the results for this screen.
                    final LoadBooksRequest bookListsTask = new LoadBooksRequest(
                            service, driveId, null, null,
                            new FlagSet(2, 32, 64, 16, 16384, 32768).flags,
                            new ListLoadCallback(this));
                    service.enqueue(bookListsTask);
                    // If the service is null nothing is queued, and the progress view set above
                    // stays on screen.
                    return;
                }
            } else {
                dispatchResumeCallbacks();
            }
        }
    }

    /**
     * Same comparison as putIntSetting but with longs. Text that can't be parsed counts as 0, so a
     * base of 0 against bad text sends nothing.
     */
    public final void putLongSetting(final Bundle updates, final String key) {
        final long baseValue = baseConfig.getLong(key);

        long updatedValue;
        try {
            updatedValue =
                    Long.parseLong(
                            updatedConfig.getString(key));
        } catch (Throwable ignored) {
            updatedValue = 0;
        }

        if (baseValue != updatedValue)
            updates.putLong((String) key,
                    updatedValue);
    }

    /**
     * The updated array is sent whenever the two arrays differ by Arrays.equals, including null
     * against non-null in either direction.
     */
    public final void putStringArraySetting(final Bundle updates, final String key) {
        final String[] baseValue = baseConfig.getStringArray(
                (String) key);
        final String[] updatedValue = updatedConfig.getStringArray(
                (String) key);
        if (!Arrays.equals(baseValue, updatedValue))
            updates.putStringArray((String) key,
                    updatedValue);
    }

    /**
     * Each argument that is null means "unchanged" and is skipped. Force English switches to
     * Locale.ENGLISH, and turning it off goes back to the system locale. Dark mode passes the 0, 1
     * or 2 mode built in applySettings, and dynamic colour passes the boolean.
     */
    public final void applyUiSettings(final Boolean _baseForceEnglish,
                                      final Integer _baseSyncDarkMode, final Boolean _baseEnableDynamicColFlag) {
        // Apply UI level settings directly for immediate effect:
        if (_baseForceEnglish != null) {
            final CoverLoader localeHelper = this.coverLoader;
            if (_baseForceEnglish.booleanValue())
                CoverLoader.applyLocale(
                        localeHelper, this, Locale.ENGLISH, false, 24);
            else
                CoverLoader.applySystemLocale(
                        localeHelper, this, false, 12);
        }
        if (_baseSyncDarkMode != null) {
            darkModeLock.apply(this,
            _baseSyncDarkMode);
        }
        if (_baseEnableDynamicColFlag != null) {
            final boolean updateLock4 =
                    DynamicColourLock.supported;
            dynamicColourLock.apply(this,
            _baseEnableDynamicColFlag.booleanValue(), false);
        }
    }

    @Override
    public final void onCreate(final Bundle _state) {
        super.onCreate(_state);
        // Created before the saved state is read, because later sort label and default comparisons
        // need it.
        sortUtils = new SettingsBundleProvider(this);

        // Only the edits are restored. baseConfig is not saved, and onStart clears it, so the
        // baseline is always reloaded from the service.
        if (_state != null) {
            driveId = _state.getInt("driveId", 1);
            configTimestamp = _state.getLong("configTimestamp");
            updatedConfig = _state.getBundle("updatedConfig");
            updatedSortConfigs = _state.getBundle("updatedSortConfigs");
            showPermissionsTab = _state.getBoolean("showPermissionsTab");
        } else {
            // Get values from our launching Intent:
            Intent intent = getIntent();
            // Without a "driveId" extra the screen uses drive 1.
            driveId = intent.getIntExtra("driveId", 1);
            showPermissionsTab = intent.getBooleanExtra("showPermissions", false);
        }

        // Called after the fields are set, because building the tabs may read them.
        setupToolbarAndPager();
    }

    @Override
    public final void onSaveInstanceState(final Bundle _state) {
        super.onSaveInstanceState(_state);

        _state.putInt("driveId", driveId);
        _state.putLong("configTimestamp", configTimestamp);
        ((ActivityContext) getTabAdapter()).collectSettings();
        _state.putBundle("updatedConfig", updatedConfig);
        _state.putBundle("updatedSortConfigs", updatedSortConfigs);
        _state.putBoolean("showPermissionsTab", showPermissionsTab);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Clearing the baseline makes hasTabs false and makes onServiceReady queue a fresh load
        // once the service binds.
        baseConfig = null;
        getServiceHandler().bind();

        // Register the receiver for library updates:
        ObserverRegistry2.INSTANCE.addObserver(settingsReceiver, "kpw.ebook.event.LIBRARY_UPDATED");
    }

    @Override
    public final void onStop() {
        // Unregister the receiver:
        ObserverRegistry2.INSTANCE.removeObserver(settingsReceiver);

        // Teardown runs in the reverse order of onStart: the observer is removed first, then the
        // service is unbound.
        getServiceHandler().unbind();
        super.onStop();
    }

    @Override
    public final void notifyItems(final String _id, final List _items) {
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(0);
        if (fragment != null) {
            ((LibrarySettingsFragment) fragment).notifyItems(
                    _id, _items);
        }
    }

    // Implement ProgressCallback:
    @Override
    public final void onProgress(final String _id, final long _expiryPeriod) {
        // Unlike the other forwards, progress goes to the fragment on the current page, and only
        // when that fragment implements ProgressCallback, as the advanced tab does for the scan
        // expiry value.
        final int position = getViewPager().getCurrentItem();
        final BaseHelpFragment fragment = (BaseHelpFragment) pagerAdapter4.getFragment(position);
        final ProgressCallback progressListener = (fragment instanceof ProgressCallback) ?
                (ProgressCallback) fragment : null;
        if (progressListener != null) {
            progressListener.onProgress(_id, _expiryPeriod);
        }
    }

    @Override
    public final void onEvent(final int _type, final String _id, final String _path, final String _caption) {
        // Selection events from dialogs go to the library tab, which sorts them by the id.
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(0);
        if (fragment != null) {
            ((LibrarySettingsFragment) fragment).onEvent(
                    _type, _id, _path, _caption);
        }
    }

    @Override
    public final void onNumberSet(final int _value, final String _id) {
        // A number picked in a dialog goes to the library tab, which treats it as the wallpaper
        // zoom.
        final BaseHelpFragment fragment = (BaseHelpFragment)
                ((TabPagerAdapter) getTabAdapter()).getTab(0);
        if (fragment != null) {
            ((LibrarySettingsFragment) fragment).onNumberSet(
                    _value, _id);
        }
    }

    /**
     * Fragment holding the advanced library settings.
     */
    public static class AdvancedSettingsFragment extends BaseSettingsFragment
            implements ProgressCallback {
        /**
         * Numeric rows of the advanced tab. Each is bound to a key of updatedConfig in saveValues
         * and loadValues.
         */
        public SettingsRowView listLimitRow;
        public SettingsRowView listPageSizeRow;
        public SettingsRowView maxRemoteSizeRow;
        public SettingsRowView scanExpiryRow;
        public SettingsRowView keyPressIntervalRow;
        public SettingsRowView notificationIntervalRow;
        /**
         * Each checkbox stands for one bit of the "flags" setting: noMedia 8, largeCover 1,
         * scanToast 4096 (inverted) and orphanCovers 16384.
         */
        public CheckBox noMediaCheck, largeCoverCheck, scanToastCheck, orphanCoversCheck;

        @Override
        public final View onCreateView(final LayoutInflater _inflater, final ViewGroup _container, final Bundle _state) {
            // Inflate the layout for this fragment
            View settingsView = _inflater.inflate(
                    R.layout.kpw_ebook_internal_lib_advanced, _container, false);
            // Rows report value changes to the save listener. Checkboxes share one
            // SettingsCheckListener, created with selector 0.
            final LibrarySaveClickListener changesListener =
                    new LibrarySaveClickListener(this);
            final SettingsCheckListener dependentListener =
                    new SettingsCheckListener(this,
                            (byte) 0);
            setHelpPrompt(settingsView);

            // The scan expiry row is edited through its button and not typed in. The new value
            // comes back through onProgress as milliseconds.
            final SettingsRowView scanPeriodView = scanExpiryRow = (SettingsRowView) settingsView.findViewById(R.id.scanExpiry);
            scanPeriodView.setOnEditButtonClickListener(new ScanExpiryClickListener(this));
            scanExpiryRow.setOnValueChangedListener(changesListener);

            listLimitRow = (SettingsRowView) settingsView.findViewById(R.id.listLimit);
            listLimitRow.setOnValueChangedListener(changesListener);

            listPageSizeRow = (SettingsRowView) settingsView.findViewById(R.id.listPageSize);
            listPageSizeRow.setOnValueChangedListener(changesListener);

            maxRemoteSizeRow = (SettingsRowView) settingsView.findViewById(R.id.maxRemoteSize);
            maxRemoteSizeRow.setOnValueChangedListener(changesListener);
            keyPressIntervalRow = (SettingsRowView) settingsView.findViewById(R.id.keypressInterval);
            keyPressIntervalRow.setOnValueChangedListener(changesListener);
            notificationIntervalRow = (SettingsRowView) settingsView.findViewById(R.id.notificationInterval);
            notificationIntervalRow.setOnValueChangedListener(changesListener);
            final CheckBox contentFlagView = noMediaCheck = (CheckBox) settingsView.findViewById(R.id.checkNoMedia);
            contentFlagView.setOnCheckedChangeListener(dependentListener);
            final CheckBox largeCoverImagesView = largeCoverCheck = (CheckBox) settingsView.findViewById(R.id.largeCoverImages);
            largeCoverImagesView.setOnCheckedChangeListener(dependentListener);
            final CheckBox enableScanToast = scanToastCheck =
                    (CheckBox) settingsView.findViewById(R.id.enableScanToast);
            enableScanToast.setOnCheckedChangeListener(dependentListener);
            final CheckBox orphanCoversView = orphanCoversCheck =
                    (CheckBox) settingsView.findViewById(R.id.scanOrphanCovers);
            orphanCoversView.setOnCheckedChangeListener(dependentListener);

            // The list limit and maximum remote size rows, with their separators, are shown here.
            // The scan toast checkbox is shown only on API 33 (TIRAMISU) and later.
            listLimitRow.setVisibility(View.VISIBLE);
            ((View) settingsView.findViewById(R.id.listLimitSeparator)).setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                scanToastCheck.setVisibility(View.VISIBLE);
            maxRemoteSizeRow.setVisibility(View.VISIBLE);
            ((View) settingsView.findViewById(R.id.maxRemoteSizeSep)).setVisibility(View.VISIBLE);

            return settingsView;
        }

        @Override
        public final void onDestroyView() {
            // All view references are dropped so this fragment does not hold the destroyed view
            // tree. Later calls that touch rows need onCreateView to have run again.
            super.onDestroyView();

            listLimitRow = null;
            listPageSizeRow = null;
            maxRemoteSizeRow = null;
            scanExpiryRow = null;
            keyPressIntervalRow = null;
            notificationIntervalRow = null;
            noMediaCheck = null;
            largeCoverCheck = null;
            scanToastCheck = null;
            orphanCoversCheck = null;
        }

        @Override
        public final void updateEnabledState() {
            // Every control follows the enabled field inherited from the base fragment, which
            // means the rows must exist and onCreateView must have run.
            ReaderUtils.setButtonEnabled(noMediaCheck,
                    enabled);
            ReaderUtils.setButtonEnabled(largeCoverCheck, enabled);
            ReaderUtils.setButtonEnabled(scanToastCheck,
                    enabled);
            ReaderUtils.setButtonEnabled(orphanCoversCheck,
                    enabled);
            listLimitRow.setEnabled(enabled);
            listPageSizeRow.setEnabled(enabled);
            maxRemoteSizeRow.setEnabled(enabled);
            scanExpiryRow.setEnabled(enabled);
            keyPressIntervalRow.setEnabled(enabled);
            notificationIntervalRow.setEnabled(enabled);
        }

        @Override
        public final void saveValues() {
            final ELibrarySettings context =
                    (ELibrarySettings) getSettingsActivity();
            final Bundle updatedConfig =
                    context.updatedConfig;
            // Row text is copied into updatedConfig under its setting key, so the comparison in
            // getDefaultArguments does the parsing later.
            StringUtils2.putRowValue(listLimitRow,
                    updatedConfig, "listLimit");
            StringUtils2.putRowValue(listPageSizeRow,
                    updatedConfig, "listPageSize");
            StringUtils2.putRowValue(maxRemoteSizeRow,
                    updatedConfig, "maxRemoteSize");
            StringUtils2.putRowValue(keyPressIntervalRow,
                    updatedConfig, "keyPressInterval");
            // The notification interval is taken straight from the row's string value.
            updatedConfig.putString("notificationInterval", notificationIntervalRow.getStringValue());
            // Requires "flags" to hold a decimal integer, because Integer.parseInt throws
            // otherwise.
            int settingFlags = Integer.parseInt(
                    updatedConfig.getString("flags"));
            // The last argument is true only for scanToast, the one bit that loadValues shows
            // inverted with lacksFlag, so a checked box clears bit 4096 and an unchecked one sets
            // it.
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 8,
                    noMediaCheck, false);
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags,
                    1,
                    largeCoverCheck, false);
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 4096,
                    scanToastCheck, true);
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 16384,
                    orphanCoversCheck, false);

            updatedConfig.putString("flags",
                    String.valueOf(settingFlags));
        }

        @Override
        public final void loadValues() {
            final ELibrarySettings settings =
                    (ELibrarySettings) getSettingsActivity();
            final Bundle updatedConfig = settings.updatedConfig;
            // These rows are filled with trimmed text. Passing true to setRowValue strips
            // whitespace and control characters at both ends.
            setRowValue(listLimitRow, updatedConfig.getString("listLimit"), true);
            setRowValue(listPageSizeRow, updatedConfig.getString("listPageSize"), true);
            setRowValue(maxRemoteSizeRow, updatedConfig.getString("maxRemoteSize"), true);
            // The scan expiry row shows a readable duration built from the milliseconds, not the
            // raw number.
            updateScanExpiryLabel(
                    updatedConfig);
            setRowValue(keyPressIntervalRow, updatedConfig.getString("keyPressInterval"), true);
            setRowValue(notificationIntervalRow, updatedConfig.getString("notificationInterval"), true);

            // Display the flags as checkbox selections:
            FlagSet configFlagSet = new FlagSet(
                    Integer.parseInt(updatedConfig.getString("flags")));

            // Checked states follow the flag bits. scanToast is checked when bit 4096 is clear,
            // the reverse of the other three.
            noMediaCheck.setChecked(configFlagSet.hasFlag(8));
            largeCoverCheck.setChecked(configFlagSet.hasFlag(1));
            scanToastCheck.setChecked(configFlagSet.lacksFlag(4096));
            orphanCoversCheck.setChecked(configFlagSet.hasFlag(16384));
        }

        @Override
        public final void validate() {
            // Checks the advanced values through LibrarySettingsValidator, passing the host screen
            // and this tab.
            LibrarySettingsValidator.validateSettings((ELibrarySettings) getSettingsActivity(),
                    this);
        }

        /**
         * Splits a millisecond count into days, hours, minutes and seconds. A missing or
         * unreadable value counts as 60000 ms. Example: 90061500 gives 1 day, leaving 3661500;
         * then 1 hour, leaving 61500; then 1 minute, leaving 1500; then 1 second with 500 ms over,
         * so the seconds part reads 1.5.
         */
        public final void updateScanExpiryLabel(final Bundle _updatedConfig) {
            long scanPeriod = 60000L;
            try {
                final String scanExpiry = _updatedConfig.getString("scanExpiry");
                scanPeriod = Long.parseLong(scanExpiry.trim());
            } catch (Throwable ignored) {
            }
            final SettingsRowView scanPeriodView = scanExpiryRow;
            // 8.64E07 is the number of milliseconds in a day. Each following step subtracts the
            // whole units already counted before dividing by the next smaller unit.
            long days = (long) Math.floor(scanPeriod / 8.64E07);
            long hours = (long) Math.floor((scanPeriod -= 86400000L * days) / 3600000.0);
            long mins = (long) Math.floor((scanPeriod -= 3600000L * hours) / 60000.0);
            long seconds = (long) Math.floor((scanPeriod -= 60000L * mins) / 1000.0);
            scanPeriod -= 1000L * seconds;
            StringBuilder scanLabel = new StringBuilder();
            BundleUtils.appendUnit(scanLabel, days, "LABEL_DAY", "LABEL_DAYS");
            BundleUtils.appendUnit(scanLabel, hours, "LABEL_HOUR", "LABEL_HOURS");
            BundleUtils.appendUnit(scanLabel, mins, "LABEL_MINUTE", "LABEL_MINUTES");
            // A seconds part is added when there are whole seconds or leftover milliseconds.
            // Leftover milliseconds switch it to a decimal number of seconds with the plural
            // label.
            if ((seconds > 0L) || (scanPeriod > 0L)) {
                if (scanLabel.length() > 0)
                    scanLabel.append(", ");
                if (scanPeriod > 0L) {
                    // Show fractional seconds:
                    scanLabel.append((1000L * seconds + scanPeriod) / 1000.0)
                            .append(" ")
                            .append(LogTag.messages.get("LABEL_SECONDS"));
                } else {
                    // Whole seconds use the singular label only for exactly 1.
                    scanLabel.append(seconds)
                            .append(" ")
                            .append((seconds > 1L) ? LogTag.messages.get("LABEL_SECONDS") :
                                    LogTag.messages.get("LABEL_SECOND"));
                }
            }
            // A period of 0 ms produces no units, so the label falls back to "0".
            if (scanLabel.length() == 0)
                scanLabel.append(0);
            scanPeriodView.setStaticValue(scanLabel.toString());
        }

        @Override
        public final void onProgress(final String _updatedValue, final long progress) {
            // The picked period in milliseconds becomes the new scanExpiry text, and the label is
            // rebuilt from it.
            final Bundle updatedConfig =
                    ((ELibrarySettings) getSettingsActivity()).updatedConfig;
            updatedConfig.putString("scanExpiry",
                    String.valueOf(progress));
            updateScanExpiryLabel(updatedConfig);
        }
    }

    /**
     * Fragment to hold the preferences used to customise the behaviour of the library.
     */
    public static class LibrarySettingsFragment extends BaseSettingsFragment implements
            ListPickerHost, ResultListener, StatusCallback, NumberPickerListener {

        /** <code>View</code>s for editing the general settings. */
        public CheckBox confirmBookRemoveCheck, forceEnglishCheck, systemDarkLightCheck,
                dynamicColourCheck;
        /**
         * Holds 0, 1 or 2. saveValues maps 0 to neither of bits 1024 and 2048, 1 to bit 1024 only,
         * and 2 to both.
         */
        public int bottomBarStyle;
        public SettingsRowView bookTypesRow, nestedSepRow, wallpaperRow, wallpaperZoomRow;
        public CheckBox confirmPropertyRemoveCheck, promptDownloadCheck,
                preGenerateThumbnailsCheck, useBuiltinReaderCheck;
        public SettingsRowView infoPropsRow, searchPropsRow, sortPropsRow, secondarySortRow,
                bookListsRow, limitRow, splitToolbarRow, helpKeyRow;
        /** Auto-scan rows: folders (paths joined by commas), refresh period, download expiry. */
        public SettingsRowView autoScanFoldersRow, refreshPeriodRow, downloadExpiryRow;
        public CheckBox autoRefreshCheck;

        /**
         * Joins the rows of _arrays into one list of names, in order, with duplicates kept.
         */
        public static ArrayList flattenArrays(String[][] _arrays) {
            for (String[] array : _arrays) {
                final int arraySize = array.length;
            }
            ArrayList list = new ArrayList<>();
            for (String[] array : _arrays) {
                Collections.addAll(list, Arrays.copyOf(array, array.length));
            }
            return list;
        }

        /**
         * Build name/label items for the properties listed under a key of the configuration.
         */
        public static ArrayList<Bundle> buildPropertyList(final String _baseKey,
                                                          final Bundle _updatedConfig, final Bundle _propertyDefs) {
            // Keeps the order of the names under _baseKey and skips names that have no definition.
            // Returns null when the key is absent or no name has a definition.
            ArrayList<Bundle> propertyList = null;
            String[] baseProps = _updatedConfig.getStringArray(_baseKey);
            if (baseProps != null) {
                propertyList = new ArrayList<>(baseProps.length);
                for (final String propName : baseProps) {
                    final Bundle propertyDef = _propertyDefs.getBundle(propName);
                    if (propertyDef != null) {
                        final Bundle prop = new Bundle();
                        prop.putString("name", propertyDef.getString("name"));
                        prop.putString("label", BookMetadataHelper.getDisplayName(propertyDef));
                        propertyList.add(prop);
                    }
                }
            }

            return (propertyList != null && !propertyList.isEmpty()) ? propertyList : null;
        }

        /**
         * Build name/label items for the properties of a sort configuration, falling back to
         * the primary property alone.
         */
        public static ArrayList<Bundle> buildPropertyListFromNames(final String _baseKey,
                                                                   final Bundle _properties,
                                                                   final Bundle _propertyDefs) {
            ArrayList<Bundle> propertyList;
            // When the sort configuration is missing or lists no properties, the primary property
            // alone is used, so a property with no stored configuration still shows itself as
            // selected.
            final String[] selectedProps = (_properties != null) ? _properties.getStringArray("propNames") : null;
            final String[] propNames = ((selectedProps != null) && (selectedProps.length != 0)) ?
                    selectedProps : new String[]{_baseKey};
            propertyList = new ArrayList<>(propNames.length);
            for (final String propName : propNames) {
                final Bundle propertyDef = _propertyDefs.getBundle(propName);
                if (propertyDef != null) {
                    final Bundle prop = new Bundle();
                    prop.putString("name", propertyDef.getString("name"));
                    prop.putString("label", BookMetadataHelper.getDisplayName(propertyDef));
                    propertyList.add(prop);
                }
            }

            return (!propertyList.isEmpty()) ? propertyList : null;
        }

        @Override
        public final View onCreateView(final LayoutInflater _inflater, final ViewGroup _container, final Bundle _state) {
            // Inflate the layout for this fragment
            final View settingsView = _inflater.inflate(
                    R.layout.kpw_ebook_internal_lib_settings, _container, false);
            // Rows report changes to the save listener. Checkboxes share a SettingsCheckListener
            // created with selector 1.
            final LibraryOptionsSaveListener changesListener =
                    new LibraryOptionsSaveListener(this);
            final SettingsCheckListener dependentListener =
                    new SettingsCheckListener(this,
                            (byte) 1);
            setHelpPrompt(
                    settingsView);
            final SettingsRowView infoPropertiesView = infoPropsRow = (SettingsRowView) settingsView.findViewById(R.id.infoProps);
            infoPropertiesView.setOnEditButtonClickListener(new InfoPropsClickListener(this));
            infoPropsRow.setOnValueChangedListener(changesListener);

            final SettingsRowView searchPropertiesView = searchPropsRow = (SettingsRowView) settingsView.findViewById(R.id.searchProps);
            searchPropertiesView.setOnEditButtonClickListener(new SearchPropsClickListener(this));
            searchPropsRow.setOnValueChangedListener(changesListener);

            final SettingsRowView sortPropertiesView = sortPropsRow = (SettingsRowView) settingsView.findViewById(R.id.sortProps);
            sortPropertiesView.setOnEditButtonClickListener(new SortPropsClickListener(this));
            sortPropsRow.setOnValueChangedListener(changesListener);

            final SettingsRowView secondarySortView = secondarySortRow = (SettingsRowView) settingsView.findViewById(R.id.secondarySort);
            secondarySortView.setOnEditButtonClickListener(new SecondarySortClickListener(this));
            secondarySortRow.setOnValueChangedListener(changesListener);

            // Set the listener for rows which don't have property selection dialogs:
            ((SettingsRowView) settingsView.findViewById(R.id.nestedProps)).setOnValueChangedListener(changesListener);
            (autoScanFoldersRow = (SettingsRowView) settingsView.findViewById(R.id.autoScanFolders)).setOnValueChangedListener(changesListener);
            (refreshPeriodRow = (SettingsRowView) settingsView.findViewById(R.id.refreshPeriod)).setOnValueChangedListener(changesListener);
            ((CompoundButton) settingsView.findViewById(R.id.scanDeletedToggle)).setOnCheckedChangeListener(dependentListener);
            ((CompoundButton) settingsView.findViewById(R.id.meteredAutoScan)).setOnCheckedChangeListener(dependentListener);
            CompoundButton scanDownloadedToggle = (SwitchCompat) settingsView.findViewById(R.id.scanDownloadedToggle);
            SettingsRowView downloadExpiryView = downloadExpiryRow = (SettingsRowView) settingsView.findViewById(R.id.downloadExpiry);
            downloadExpiryView.setOnValueChangedListener(changesListener);

            final SettingsRowView bookListsView = bookListsRow = (SettingsRowView) settingsView.findViewById(R.id.bookLists);
            bookListsView.setOnEditButtonClickListener(new BookListsClickListener(this));
            bookListsRow.setOnValueChangedListener(changesListener);

            // The booktypes SettingsRowView:
            final SettingsRowView bookTypesView = bookTypesRow = (SettingsRowView) settingsView.findViewById(R.id.bookTypes);
            // Placeholder text shown until loadValues or a choice fills the row.
            bookTypesView.setStaticValue(getString(R.string.kpw_util_view_label_noChosen));
            bookTypesRow.setOnEditButtonClickListener(new MoreBookTypesClickListener(this));
            bookTypesRow.setOnValueChangedListener(changesListener);

            final SettingsRowView wallpaperZoomView = wallpaperZoomRow = (SettingsRowView) settingsView.findViewById(R.id.wallpaperZoom);
            wallpaperZoomView.setOnEditButtonClickListener(new WallpaperZoomClickListener(this));
            wallpaperZoomRow.setOnValueChangedListener(changesListener);

            final SettingsRowView wallpaperView = wallpaperRow = (SettingsRowView) settingsView.findViewById(R.id.setWallpaper);
            wallpaperView.setOnEditButtonClickListener(new WallpaperSelectClickListener(this));
            wallpaperRow.setOnValueChangedListener(changesListener);

            final SettingsRowView splitToolbarView = splitToolbarRow = (SettingsRowView) settingsView.findViewById(R.id.splitToolbar);
            splitToolbarView.setOnEditButtonClickListener(new BottomBarStyleClickListener(this));
            splitToolbarRow.setOnValueChangedListener(changesListener);

            final SettingsRowView nestedSeparatorView = nestedSepRow = (SettingsRowView) settingsView.findViewById(R.id.nestedSep);
            nestedSeparatorView.setOnValueChangedListener(changesListener);

            final SettingsRowView limitView = limitRow = (SettingsRowView) settingsView.findViewById(R.id.limit);
            limitView.setOnValueChangedListener(changesListener);

            final SettingsRowView helpKeyView = helpKeyRow = (SettingsRowView) settingsView.findViewById(R.id.helpKey);
            helpKeyView.setOnValueChangedListener(changesListener);

            final CheckBox enableAutoRefresh = autoRefreshCheck = (CheckBox) settingsView.findViewById(R.id.autoRefresh);
            enableAutoRefresh.setOnCheckedChangeListener(dependentListener);

            final CheckBox confirmBookRemove =
                    confirmBookRemoveCheck =
                            (CheckBox) settingsView.findViewById(R.id.confirmBookRemove);
            confirmBookRemove.setOnCheckedChangeListener(dependentListener);

            CheckBox confirmPropertyRemove = confirmPropertyRemoveCheck = (CheckBox) settingsView.findViewById(R.id.confirmPropertyRemove);
            confirmPropertyRemove.setOnCheckedChangeListener(dependentListener);

            CheckBox promptDownload = promptDownloadCheck = (CheckBox) settingsView.findViewById(R.id.promptDownload);
            promptDownload.setOnCheckedChangeListener(dependentListener);

            final CheckBox forceEnglishView = forceEnglishCheck = (CheckBox) settingsView.findViewById(R.id.forceEnglish);
            forceEnglishView.setOnCheckedChangeListener(dependentListener);
            final CheckBox syncDarkModeView =
                    systemDarkLightCheck =
                            (CheckBox) settingsView.findViewById(R.id.systemDarkLight);
            syncDarkModeView.setOnCheckedChangeListener(dependentListener);
            final CheckBox enableDynColView =
                    dynamicColourCheck = (CheckBox) settingsView.findViewById(R.id.dynamicColour);
            enableDynColView.setOnCheckedChangeListener(dependentListener);

            final CheckBox useBuiltinPdfReader = useBuiltinReaderCheck = (CheckBox) settingsView.findViewById(R.id.useBuiltinReader);
            useBuiltinPdfReader.setOnCheckedChangeListener(dependentListener);
            final TextView externalAppWarning = (TextView) settingsView.findViewById(R.id.externalAppWarning);
            final CheckBox preGenerateThumbnails = preGenerateThumbnailsCheck = (CheckBox) settingsView.findViewById(R.id.preGenerateThumbnails);
            preGenerateThumbnails.setOnCheckedChangeListener(dependentListener);

            // The sync-with-system option is hidden below an SDK level taken from an integer
            // resource, and dynamic colour is hidden where it is not supported.
            if (Build.VERSION.SDK_INT < getResources().getInteger(R.integer.kpw_ebook_syncWithSysDarkModeThreshold)) {
                systemDarkLightCheck.setVisibility(View.GONE);
            }
            if (!DynamicColourLock.supported) {
                dynamicColourCheck.setVisibility(View.GONE);
            }

            return settingsView;
        }

        @Override
        public final void addListener(final String _id, final ChoiceDialog _caller) {
            // Cover fields are never offered in any chooser.
            final String[] coverFields = MultiRoleHelper.coverFields;
            ArrayList<Bundle> selectedProps = null;
            // Any id other than the four list keys is taken to be a primary property whose
            // secondary sort is being chosen. Its current items come from sortUtils' configuration
            // for that property.
            if (!"listProps".equals(_id) && !"searchProps".equals(_id) && !"sortProps".equals(_id)
                    && !"queries".equals(_id)) {
                // Any other id names a property whose sort configuration is being edited:
                final ArrayList<Bundle> unselectedProps =
                        buildUnselectedProps(flattenArrays(new String[][]{coverFields}));
                final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
                final Bundle propertyDefs = parent.propertyDefs;
                if (propertyDefs != null) {
                    selectedProps = buildPropertyListFromNames(_id,
                            parent.sortUtils.getSortConfig(_id), propertyDefs);
                }
                _caller.setItems(unselectedProps, selectedProps);
                return;
            }
            // The list properties also leave out the summary fields (title, creator, description).
            // Search and sort properties exclude just the cover fields.
            final String[][] allProps = {coverFields, MultiRoleHelper.summaryFields};
            final String[][] fields = ("listProps".equals(_id)) ?
                    allProps : new String[][]{coverFields};

            // Identify the properties not in the current configuration:
            final ArrayList<Bundle> unselectedProps = ("queries".equals(_id)) ?
                    getQueryItems() :
                    buildUnselectedProps(flattenArrays(fields));
            ArrayList<Bundle> selectedItems;
            if ("queries".equals(_id)) {
                final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
                selectedItems = getQueryItemsFrom(parent.updatedConfig);
            } else {
                final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
                final Bundle propertyDefs = parent.propertyDefs;
                // Without property definitions nothing is preselected, because selectedProps is
                // still null on this path.
                selectedItems = (propertyDefs != null) ?
                        buildPropertyList(_id, parent.updatedConfig, propertyDefs) :
                        selectedProps;
            }
            _caller.setItems(unselectedProps, selectedItems);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();

            // General tab elements:
            infoPropsRow = null;
            searchPropsRow = null;
            sortPropsRow = null;
            secondarySortRow = null;
            bookListsRow = null;
            bookTypesRow = null;
            nestedSepRow = null;
            limitRow = null;
            splitToolbarRow = null;
            helpKeyRow = null;
            autoRefreshCheck = null;
            confirmBookRemoveCheck = null;
            confirmPropertyRemoveCheck = null;
            promptDownloadCheck = null;
            forceEnglishCheck = null;
            systemDarkLightCheck = null;
            dynamicColourCheck = null;
            wallpaperRow = null;
            wallpaperZoomRow = null;
            useBuiltinReaderCheck = null;
            preGenerateThumbnailsCheck = null;
        }

        @Override
        public final void addListenerWithFlag(final String _id,
                                              final ChoiceDialog _caller, final boolean _b) {
        }

        @Override
        public final void updateEnabledState() {
            ReaderUtils.setButtonEnabled(autoRefreshCheck,
                    enabled);
            ReaderUtils.setButtonEnabled(
                    confirmBookRemoveCheck,
                    enabled);
            ReaderUtils.setButtonEnabled(forceEnglishCheck,
                    enabled);
            ReaderUtils.setButtonEnabled(systemDarkLightCheck,
                    enabled);
            ReaderUtils.setButtonEnabled(dynamicColourCheck,
                    enabled);

            limitRow.setEnabled(enabled);
            splitToolbarRow.setEnabled(enabled);
            infoPropsRow.setEnabled(enabled);
            searchPropsRow.setEnabled(enabled);
            sortPropsRow.setEnabled(enabled);
            // The secondary sort row is enabled only when the tab is enabled and at least one sort
            // property is chosen.
            boolean secondarySortEnabled = false;
            if (enabled) {
                final ELibrarySettings settings = (ELibrarySettings) getSettingsActivity();
                final BaseBundle updatedConfig = settings.updatedConfig;
                final String[] sortProps = (updatedConfig != null) ?
                        updatedConfig.getStringArray("sortProps") : null;
                secondarySortEnabled = (sortProps != null) && (sortProps.length != 0);
            }
            secondarySortRow.setEnabled(secondarySortEnabled);
            bookListsRow.setEnabled(enabled);
            bookTypesRow.setEnabled(enabled);

            helpKeyRow.setEnabled(enabled);
        }

        @Override
        public final void saveValues() {
            final ELibrarySettings context =
                    (ELibrarySettings) getSettingsActivity();
            final Bundle updatedConfig =
                    context.updatedConfig;
            ArrayList<Bundle> scanFolders = null;
            // The row holds comma-separated paths. Each part is trimmed and blank parts are
            // dropped, so "  /a , ,/b" becomes two folders, "/a" and "/b". Text with no paths
            // stores null.
            for (String path : autoScanFoldersRow.getStringValue().split(",")) {
                if (path.trim().length() == 0)
                    continue;
                if (scanFolders == null)
                    scanFolders = new ArrayList<>();
                final Bundle folder = new Bundle();
                folder.putString("autoScanFolderPath", path.trim());
                scanFolders.add(folder);
            }
            updatedConfig.putParcelableArrayList("autoScanFolders", scanFolders);
            StringUtils2.putRowValue(refreshPeriodRow, updatedConfig, "autoScanRefreshPeriod");
            StringUtils2.putRowValue(downloadExpiryRow, updatedConfig, "autoScanDownloadExpiry");
            StringUtils2.putRowValue(nestedSepRow,
                    updatedConfig, "nestSeparator");
            StringUtils2.putRowValue(limitRow,
                    updatedConfig, "queryLimit");
            StringUtils2.putRowValue(wallpaperZoomRow,
                    updatedConfig, "wallpaperZoom");
            updatedConfig.putString("helpKey",
                    helpKeyRow.getStringValue());
            // The flags are read again here so that bits owned by other tabs are carried over
            // unchanged.
            int settingFlags = Integer.parseInt(
                    updatedConfig.getString("flags"));
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 16,
                    autoRefreshCheck, true);
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags,
                    2,
                    confirmBookRemoveCheck, true);
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 4,
                    confirmPropertyRemoveCheck, true);
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 256,
                    promptDownloadCheck, true);
            // Wallpaper mode 0 clears bits 128 and 512. Mode 1 sets 128 and clears 512. Mode 2
            // sets both. loadValues reads the same bits back into the mode.
            FlagSet wallpaperFlagSet = new FlagSet(settingFlags);
            final int wallpaperMode = getWallpaperMode();
            if (wallpaperMode != 0) {
                wallpaperFlagSet.addFlags(128);
                if (wallpaperMode == 2)
                    wallpaperFlagSet.addFlags(512);
                else
                    wallpaperFlagSet.removeFlags(512);
            } else {
                wallpaperFlagSet.removeFlags(128,
                        512);
            }
            settingFlags = wallpaperFlagSet.flags;
            // useBuiltinReader is stored inverted, with bit 32 set when the box is unchecked,
            // while preGenerateThumbnails sets bit 8192 directly.
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 32,
                    useBuiltinReaderCheck, true);
            settingFlags = ReaderUtils.toggleFlagByCheck(settingFlags, 8192,
                    preGenerateThumbnailsCheck, false);
            // Bottom bar style 0 clears bits 1024 and 2048, style 1 sets only 1024, and style 2
            // sets both.
            FlagSet splitToolbarFlagSet = new FlagSet(settingFlags);
            if (bottomBarStyle == 0) {
                splitToolbarFlagSet.removeFlags(1024, 2048);
            } else {
                splitToolbarFlagSet.addFlags(1024);
                if (bottomBarStyle == 2)
                    splitToolbarFlagSet.addFlags(2048);
                else
                    splitToolbarFlagSet.removeFlags(2048);
            }
            updatedConfig.putString("flags",
                    String.valueOf(splitToolbarFlagSet.flags));
            // The three interface settings are stored as booleans, not flag bits, because
            // getDefaultArguments and applySettings handle them separately from the service
            // settings.
            updatedConfig.putBoolean("forceEnglish", forceEnglishCheck.isChecked());
            updatedConfig.putBoolean("systemDarkLight", systemDarkLightCheck.isChecked());
            updatedConfig.putBoolean("enableDynamicColour", dynamicColourCheck.isChecked());
        }

        @Override
        public final void loadValues() {
            ELibrarySettings settings = ((ELibrarySettings)
                    getSettingsActivity());
            final Bundle updatedConfig = settings.updatedConfig;
            // The auto-scan rows are filled first: a row change below saves every row's value.
            final ArrayList<Bundle> scanFolders =
                    BundleUtils.getParcelableList(updatedConfig, "autoScanFolders");
            final StringBuilder scanPaths = new StringBuilder();
            if (scanFolders != null)
                for (final Bundle folder : scanFolders)
                    scanPaths.append((scanPaths.length() != 0) ? "," : "").append(folder.getString("autoScanFolderPath"));
            setRowValue(autoScanFoldersRow, scanPaths.toString(), true);
            setRowValue(refreshPeriodRow, updatedConfig.getString("autoScanRefreshPeriod"), true);
            setRowValue(downloadExpiryRow, updatedConfig.getString("autoScanDownloadExpiry"), true);
            setPropertyLabel(infoPropsRow,
            updatedConfig.getStringArray("listProps"));
            setPropertyLabel(searchPropsRow,
            updatedConfig.getStringArray("searchProps"));
            setPropertyLabel(sortPropsRow,
            updatedConfig.getStringArray("sortProps"));
            updateSortLabel();
            updateQueriesLabel(updatedConfig);

            FlagSet configFlagSet = new FlagSet(
                    Integer.parseInt(updatedConfig.getString("flags")));
            final ELibrarySettings activity = (ELibrarySettings) getSettingsActivity();
            final String[] wallpaperManners = activity.getResources()
                    .getStringArray(R.array.kpw_ebook_activity_label_setWallpaperOptions);
            // Determine which option is selected:
            int wallpaperOption = configFlagSet.hasFlag(128) ? ((configFlagSet.hasFlag(512)) ? 2 : 1) : 0;
            wallpaperRow.setTag(Integer.valueOf(wallpaperOption));
            // The wallpaper label and the zoom row are updated while savedIndex is raised by one.
            // It is lowered again before refreshDelayedTask runs.
            getSettingsActivity().savedIndex++;
            wallpaperRow.setStaticValue(wallpaperManners[wallpaperOption]);
            updateWallpaperRow();
            getSettingsActivity().savedIndex--;
            refreshDelayedTask();

            // The separator is not trimmed, so spaces that are part of it are kept.
            setRowValue(nestedSepRow, updatedConfig.getString("nestSeparator"), false);
            setRowValue(limitRow, updatedConfig.getString("queryLimit"), true);
            setRowValue(wallpaperZoomRow, updatedConfig.getString("wallpaperZoom"), true);
            setRowValue(helpKeyRow, updatedConfig.getString("helpKey"), true);
            // The flags are parsed again because the row updates above can run saveValues, which
            // rewrites "flags".
            configFlagSet = new FlagSet(Integer.parseInt(updatedConfig.getString("flags")));

            // These boxes are checked when their bit is clear, the reverse of what saveValues
            // writes with the inverted toggles.
            autoRefreshCheck.setChecked(configFlagSet.lacksFlag(16));
            confirmBookRemoveCheck.setChecked(configFlagSet.lacksFlag(2));
            confirmPropertyRemoveCheck.setChecked(configFlagSet.lacksFlag(4));
            promptDownloadCheck.setChecked(configFlagSet.lacksFlag(256));

            useBuiltinReaderCheck.setChecked(configFlagSet.lacksFlag(32));
            preGenerateThumbnailsCheck.setChecked(configFlagSet.hasFlag(8192));
            // Display the split toolbar style:
            bottomBarStyle = configFlagSet.lacksFlag(1024) ?
                    0 : (configFlagSet.hasFlag(2048) ? 2 : 1);
            splitToolbarRow.setStaticValue(getResources().getStringArray(
                    R.array.kpw_ebook_activity_label_bottomBarStyle)[bottomBarStyle]);

            forceEnglishCheck.setChecked(updatedConfig.getBoolean("forceEnglish"));
            systemDarkLightCheck.setChecked(updatedConfig.getBoolean("systemDarkLight"));
            dynamicColourCheck.setChecked(updatedConfig.getBoolean("enableDynamicColour"));
        }

        @Override
        public final void validate() {
            // Checks the general values through SearchSettingsValidator, passing the host screen
            // and this tab.
            SearchSettingsValidator.validateSearchSettings((ELibrarySettings) getSettingsActivity(),
                    this);
        }

        /**
         * Returns a name and label item for every property definition whose key is not in the
         * given list, in the definitions' key order. It does not remove properties already chosen.
         * It returns null when there are no definitions or every key is listed.
         */
        public final ArrayList<Bundle> buildUnselectedProps(final ArrayList<String> _selectedProps) {
            final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
            final Bundle propertyDefs = parent.propertyDefs;
            ArrayList<Bundle> unselectedProps = null;
            if (propertyDefs != null) {
                for (final String propName : propertyDefs.keySet()) {
                    final Bundle propertyDef = propertyDefs.getBundle(propName);
                    if (!_selectedProps.contains(propName)) {
                        if (unselectedProps == null)
                            unselectedProps = new ArrayList<>(propertyDefs.size());
                        final Bundle prop = new Bundle();
                        prop.putString("name", propertyDef.getString("name"));
                        prop.putString("label", BookMetadataHelper.getDisplayName(propertyDef));
                        unselectedProps.add(prop);
                    }
                }
            }

            return ((unselectedProps != null) && (!unselectedProps.isEmpty())) ? unselectedProps : null;
        }

        /**
         * Returns the defined properties listed under _baseKey in updatedConfig, or null before
         * the property definitions are known.
         */
        public final ArrayList<Bundle> getPropsFor(final String _baseKey) {
            final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
            final Bundle propertyDefs = parent.propertyDefs;
            return ((propertyDefs != null)) ?
                    buildPropertyList(_baseKey, parent.updatedConfig, propertyDefs) : null;
        }

        /**
         * Offers every known query, in the key order of queryLabels. Predefined "P:" names are
         * given their resource labels.
         */
        public final ArrayList<Bundle> getQueryItems() {
            final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
            final Bundle queryLabels = parent.queryLabels;
            ArrayList<Bundle> queries = new ArrayList<>(queryLabels.size());
            for (final String query : queryLabels.keySet()) {
                final Bundle queryItem = new Bundle();
                queryItem.putString("name", query);
                queryItem.putString("label", query.startsWith("P:") ? getQueryLabel(parent, query) : query);
                queries.add(queryItem);
            }

            return queries;
        }

        // Resolves a predefined "P:<index>" query name to its label, or returns it unchanged.
        private static String getQueryLabel(final ELibrarySettings parent, String query) {
            try {
                // The text after "P:" is read as an index into the label array, so "P:2" uses
                // element 2. A bad number or index leaves the name unchanged.
                query = parent.getResources().getStringArray(R.array.kpw_ebook_activity_label_queries)[Integer.parseInt(query.substring(2))];
            } catch (Throwable ignore) {
            }
            return query;
        }

        /**
         * Returns the queries in the given configuration that are still known, in their stored
         * order. Unknown names are dropped, and null is returned when none remain.
         */
        public final ArrayList<Bundle> getQueryItemsFrom(final Bundle _baseConfig) {
            ArrayList<Bundle> queryItems = null;
            String[] queries = _baseConfig.getStringArray("queries");
            if (queries != null) {
                final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
                final BaseBundle queryLabels = parent.queryLabels;
                queryItems = new ArrayList<>(queries.length);
                for (final String query : queries) {
                    if (queryLabels.containsKey(query)) {
                        final Bundle queryItem = new Bundle();
                        queryItem.putString("name", query);
                        queryItem.putString("label", query.startsWith("P:") ? getQueryLabel(parent, query) : query);
                        queryItems.add(queryItem);
                    }
                }
            }

            return (queryItems != null && !queryItems.isEmpty()) ? queryItems : null;
        }

        @Override
        public final void notifyItems(final String _id, final List _selectedProps) {
            // Ids other than the four list keys build a sort configuration for the property named
            // by the id. The list keys are stored as plain name arrays.
            Bundle selectedSortConfig = null;
            if (!"listProps".equals(_id) && !"searchProps".equals(_id) && !"sortProps".equals(_id)
                    && !"queries".equals(_id)) {
                // A null selection for a sort configuration changes nothing.
                if (_id != null && _selectedProps != null) {
                    // Build the sort configuration selections:
                    final ArrayList<String> sortProps = new ArrayList<>();
                    final ArrayList<String> sortDirs = new ArrayList<>();
                    for (int index = 0,
                         length = _selectedProps.size(); index < length; index++) {
                        final Bundle propertyRef = (Bundle) _selectedProps.get(index);
                        sortProps.add(propertyRef.getString("name"));
                        // The primary sort keeps its default direction:
                        sortDirs.add((index > 0) ? "ASC" : "DEFAULT");
                    }

                    final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
                    final SettingsBundleProvider sortUtils = parent.sortUtils;
                    final String[] propNames = sortProps.toArray(new String[0]);
                    final String[] dirs = sortDirs.toArray(new String[0]);
                    // Without a definition for the primary property no configuration is built, so
                    // the selection is dropped.
                    final Bundle primaryPropDef = sortUtils.getPropertyDef(_id);
                    if (primaryPropDef != null) {
                        selectedSortConfig = new Bundle();
                        selectedSortConfig.putString("primaryPropName", _id);
                        selectedSortConfig.putBoolean("isDefault", false);
                        final ArrayList<String> configPropNames = new ArrayList<>();
                        final ArrayList<String> displayNames = new ArrayList<>();
                        final ArrayList<String> configDirs = new ArrayList<>();
                        final ArrayList<Boolean> textFlags = new ArrayList<>();
                        // Selected names without a definition are skipped. A direction that fails
                        // isSortDirection becomes "DEFAULT". A property counts as text when its
                        // datatype is "text".
                        if (propNames != null) {
                            for (int index = 0, length = propNames.length; index < length; index++) {
                                final Bundle propertyDef = sortUtils.getPropertyDef(propNames[index]);
                                if (propertyDef != null) {
                                    final String name = propertyDef.getString("name");
                                    configPropNames.add(name);
                                    displayNames.add(BookMetadataHelper.getDisplayName(propertyDef));
                                    configDirs.add(dirs != null && index < dirs.length
                                            && ColorUtils2.isSortDirection(dirs[index]) ? dirs[index] : "DEFAULT");
                                    textFlags.add(Boolean.valueOf("text".equals(propertyDef.getString("datatype"))));
                                }
                            }
                        }
                        // If no selected name has a definition, the configuration falls back to
                        // the primary property alone, sorted in its default direction.
                        if (configPropNames.isEmpty()) {
                            configPropNames.add(_id);
                            displayNames.add(BookMetadataHelper.getDisplayName(primaryPropDef));
                            configDirs.add("DEFAULT");
                            textFlags.add(Boolean.valueOf("text".equals(primaryPropDef.getString("datatype"))));
                        }
                        selectedSortConfig.putStringArray("propNames", configPropNames.toArray(new String[0]));
                        selectedSortConfig.putStringArray("displayNames", displayNames.toArray(new String[0]));
                        selectedSortConfig.putStringArray("dirs", configDirs.toArray(new String[0]));
                        // The Boolean list is copied into a primitive array because the bundle
                        // stores a boolean array.
                        final boolean[] isTextFlags = new boolean[textFlags.size()];
                        for (int index = 0, length = textFlags.size(); index < length; index++) {
                            isTextFlags[index] = textFlags.get(index);
                        }
                        selectedSortConfig.putBooleanArray("isTextFlags", isTextFlags);
                    }
                    if (selectedSortConfig != null) {
                        final Bundle updatedSortConfigs = parent.updatedSortConfigs;
                        // Requires parent.updatedSortConfigs to be set, because the entry for _id
                        // is replaced in place and the sort label is then rebuilt.
                        updatedSortConfigs.putBundle(_id, selectedSortConfig);
                        updateSortLabel();
                        return;
                    }
                    return;
                }
            } else {
                final ArrayList<String> propNames = new ArrayList<>();
                if (_selectedProps != null) {
                    for (final Bundle prop : (List<Bundle>) _selectedProps) {
                        propNames.add(prop.getString("name"));
                    }
                }
                final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
                final Bundle updatedConfig = parent.updatedConfig;
                // An empty selection is stored as null, not an empty array, so it matches a
                // setting that was never set when compared. The chooser's Default (no list) gives
                // the default choice.
                updatedConfig.putStringArray(_id, _selectedProps == null
                        ? ReaderUtils.createDefaultSettings(parent).getStringArray(_id) : !propNames.isEmpty() ?
                        propNames.toArray(new String[0]) : null);
                if ("listProps".equals(_id)) {
                    setPropertyLabel(infoPropsRow, updatedConfig.getStringArray("listProps"));
                    return;
                }
                if ("searchProps".equals(_id)) {
                    setPropertyLabel(searchPropsRow, updatedConfig.getStringArray("searchProps"));
                    return;
                }
                if ("sortProps".equals(_id)) {
                    // A new sort property list replaces every sort configuration with sortUtils'
                    // ones for that list, so earlier secondary sort edits are dropped.
                    parent.updatedSortConfigs = parent.sortUtils.getSortConfigs(
                            updatedConfig.getStringArray("sortProps"));
                    setPropertyLabel(sortPropsRow, updatedConfig.getStringArray("sortProps"));
                    updateSortLabel();
                    return;
                }
                // Only the queries id refreshes a label here. The nestedProps id and the others
                // only update updatedConfig.
                if (!"nestedProps".equals(_id) && "queries".equals(_id)) {
                    updateQueriesLabel(updatedConfig);
                }
            }
        }

        /**
         * Return the selected wallpaper option, or 0 if it is unset or out of range.
         */
        public final int getWallpaperMode() {
            final SettingsRowView wallpaperView = this.wallpaperRow;
            final Integer wallpaperMode = (Integer) wallpaperView.getTag();
            if (wallpaperMode != null) {
                final int mode = wallpaperMode;
                if ((mode >= 0) && (mode < 3)) {
                    return wallpaperMode;
                }
            }
            return 0;
        }

        /**
         * Offers every defined property except the cover fields, and preselects the stored
         * configuration for _primaryProp, or that property alone. The dialog's request key is the
         * primary property name, which is the form of id that notifyItems and addListener treat as
         * a sort configuration.
         */
        public final void showSecondarySortDialog(final String _primaryProp, final String _basePropName) {
            final String[][] allProps = {MultiRoleHelper.coverFields};
            final String title = MessageFormat.format(getString(
                    R.string.kpw_ebook_activity_label_secondarySortTitle), _basePropName);
            final ArrayList<Bundle> unselectedProps = buildUnselectedProps(flattenArrays(allProps));
            final ELibrarySettings parent = (ELibrarySettings) this.getSettingsActivity();
            final Bundle propertyDefs = parent.propertyDefs;
            Bundle updatedSortConfigs;
            ArrayList<Bundle> selectedProps = ((propertyDefs != null)
                    && ((updatedSortConfigs = parent.updatedSortConfigs) != null)) ?
                    buildPropertyListFromNames(_primaryProp, updatedSortConfigs.getBundle(_primaryProp), propertyDefs) : null;
            SlushBucketDialogFragment slushBucketDialog = new SlushBucketDialogFragment();
            slushBucketDialog.setChoiceState(
                    0, title, unselectedProps, selectedProps, true);
            slushBucketDialog.showDefaultButton = true;
            slushBucketDialog.requestKey = _primaryProp;
            slushBucketDialog.show((ELibrarySettings) this.getSettingsActivity());
        }

        /**
         * Shows the known queries by label, in their stored order. Only a missing "queries" array
         * gives the "none chosen" placeholder. An array whose names are all unknown produces an
         * empty joined label.
         */
        public final void updateQueriesLabel(final Bundle _updatedConfig) {
            final SettingsRowView queriesView = bookListsRow;
            final String[] baseQueries = _updatedConfig.getStringArray("queries");
            ArrayList<String> queries = null;
            ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
            if (baseQueries != null) {
                final BaseBundle queryLabels = parent.queryLabels;
                queries = new ArrayList<>(baseQueries.length);
                for (final String baseQuery : baseQueries) {
                    if (queryLabels.containsKey(baseQuery))
                        queries.add(baseQuery.startsWith("P:") ? getQueryLabel(parent, baseQuery) : baseQuery);
                }
            }
            String queriesLabel = (queries != null) ? BookMetadataHelper.joinWithDefaultSeparator(parent,
                    queries) : getString(R.string.kpw_util_view_label_noChosen);
            queriesView.setStaticValue(queriesLabel);
        }

        /**
         * Builds one line per sort property that has a configuration beyond the plain default. It
         * needs updatedConfig and secondarySortRow to exist.
         */
        public final void updateSortLabel() {
            final ELibrarySettings parent = (ELibrarySettings) this.getSettingsActivity();
            final BaseBundle updatedConfig = parent.updatedConfig;
            final Bundle updatedSortConfigs = parent.updatedSortConfigs;
            String[] listProps = updatedConfig.getStringArray("sortProps");
            // Set up a Bundle with the property display names:
            Bundle propNames = new Bundle();
            if (listProps != null) {
                final ELibrarySettings parent2 = (ELibrarySettings) this.getSettingsActivity();
                final Bundle propertyDefs = parent2.propertyDefs;
                for (String propName : listProps) {
                    Bundle propertyDef;
                    String propertyDisplayName;
                    if ((propertyDefs != null)
                            && ((propertyDef = propertyDefs.getBundle(propName)) != null)) {
                        propertyDisplayName = BookMetadataHelper.getDisplayName(propertyDef);
                    } else {
                        propertyDisplayName = propName;
                    }
                    propNames.putString(propName, propertyDisplayName);
                }
            }

            // Describe the sort configurations, skipping those that only sort the primary
            // property in its default direction:
            final ArrayList<String> sortedProps = new ArrayList<>();
            if ((updatedSortConfigs != null) && (listProps != null)) {
                for (final String propName : listProps) {
                    final Bundle sortConfig = updatedSortConfigs.getBundle(propName);
                    final String[] sortSettings = (sortConfig != null) ?
                            sortConfig.getStringArray("propNames") : null;
                    // A configuration with a single property that is its own primary, sorted in
                    // "DEFAULT" direction, adds nothing to describe and is skipped.
                    if ((sortSettings != null) && (sortSettings.length == 1)) {
                        final String primaryPropName = sortConfig.getString("primaryPropName");
                        final String[] sortDirs = sortConfig.getStringArray("dirs");
                        if ((primaryPropName != null) && primaryPropName.equals(sortSettings[0])
                                && (sortDirs != null) && "DEFAULT".equals(sortDirs[0])) {
                            continue;
                        }
                    }
                    String propertyDisplayName = propNames.getString(propName);
                    StringBuilder nameBuilder = new StringBuilder();
                    if (sortConfig != null) {
                        // Get the property names:
                        final String[] sortNames = sortConfig.getStringArray("propNames");
                        sortConfig.getStringArray("dirs");
                        // Get the property display names:
                        final String[] sortDisplayNames = sortConfig.getStringArray("displayNames");
                        if (sortNames != null) {
                            // If the first sort property is not the primary one, name the
                            // primary one first:
                            if ((sortNames.length != 0) && (!propName.equals(sortNames[0]))) {
                                nameBuilder.append("[").append(propertyDisplayName).append("]");
                            }
                            for (int p = 0, propCount = sortNames.length; p < propCount; p++) {
                                // Prepend the delimiter:
                                if (nameBuilder.length() > 0)
                                    nameBuilder.append(" \u2794 ");
                                // Append the property name:
                                nameBuilder.append(
                                (sortDisplayNames != null) && (p < sortDisplayNames.length) ?
                                        sortDisplayNames[p] : sortNames[p]);
                            }
                        }
                    }
                    final String sortDescription = nameBuilder.toString();
                    if (sortDescription.length() > 0)
                        sortedProps.add(sortDescription);
                }
            }
            // Show the property list:
            final SettingsRowView sortView = secondarySortRow;
            // Lines are joined with the platform line separator. With no lines, the row shows the
            // "none" label.
            final String sortLabel = (!sortedProps.isEmpty()) ?
                    BookMetadataHelper.joinWithSeparator(
                            parent, sortedProps,
                            IoConstants.LINE_SEPARATOR) : getString(R.string.kpw_util_view_label_none);
            sortView.setStaticValue(sortLabel);
            // Like updateEnabledState, this enables the row only when the tab is enabled and sort
            // properties exist.
            secondarySortRow.setEnabled(enabled && ((listProps != null) &&
                    (listProps.length != 0)));
        }

        /**
         * The zoom row is usable only when a wallpaper mode is chosen. With mode 0 its value is
         * reset to 9 on API 30 (R) and later, and to 0 on earlier versions.
         */
        public final void updateWallpaperRow() {
            final boolean disableWallpaperOptions = (getWallpaperMode() == 0);
            final SettingsRowView wallpaperZoomView = this.wallpaperZoomRow;
            wallpaperZoomView.setEnabled(enabled && !disableWallpaperOptions);
            if (disableWallpaperOptions) {
                setRowValue(wallpaperZoomRow, String.valueOf(
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? 9 : 0), false);
            }
        }

        /**
         * Shows the display names of the defined properties among _propNames, joined with the
         * default separator. Unknown names are skipped, and a missing array or no definitions
         * gives the "none chosen" placeholder.
         */
        public final void setPropertyLabel(final SettingsRowView _rowView,
                                           final String[] _propNames) {
            final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
            final Bundle propertyDefs = parent.propertyDefs;
            ArrayList<String> propNameList = null;
            if ((propertyDefs != null) && (_propNames != null)) {
                propNameList = new ArrayList<>(_propNames.length);
                for (final String propName : _propNames) {
                    final Bundle propDef = propertyDefs.getBundle(propName);
                    if (propDef != null) {
                        propNameList.add(BookMetadataHelper.getDisplayName(propDef));
                    }
                }
            }

            final String propertyLabel = (propNameList != null && !propNameList.isEmpty()) ?
                    BookMetadataHelper.joinWithDefaultSeparator(parent, propNameList) :
                    getString(R.string.kpw_util_view_label_noChosen);
            _rowView.setStaticValue(propertyLabel);
        }

        @Override
        public final void onEvent(final int _which, final String _id, final String _item, final String _value) {
            // Events are told apart by id. A secondary sort selection opens the sort dialog for
            // the chosen property, and wallpaper and toolbar selections update their rows.
            if ("secondarySortSelect".equals(_id)) {
                showSecondarySortDialog(_item, _value);
                return;
            }
            if ("setWallpaperSelect".equals(_id)) {
                final ELibrarySettings parent = (ELibrarySettings) getSettingsActivity();
                final String[] wallpaperModes = parent.getResources()
                        .getStringArray(R.array.kpw_ebook_activity_label_setWallpaperOptions);
                // Select the right option, falling back to the first if the index is
                // out of bounds:
                final int selectedIndex = ((_which < 0) || (_which >= wallpaperModes.length)) ? 0 : _which;
                // Tag the view with the mode:
                final SettingsRowView wallpaperView = this.wallpaperRow;
                wallpaperView.setTag(Integer.valueOf(selectedIndex));
                // Set the label:
                getSettingsActivity().savedIndex++;
                wallpaperRow.setStaticValue(wallpaperModes[selectedIndex]);
                updateWallpaperRow();
                getSettingsActivity().savedIndex--;
                refreshDelayedTask();
                return;
            }
            if ("splitToolbarSelect".equals(_id)) {
                // _which is used as the label index without a range check, so it must be 0, 1 or
                // 2.
                bottomBarStyle = _which;
                splitToolbarRow.setStaticValue(getResources().getStringArray(
                        R.array.kpw_ebook_activity_label_bottomBarStyle)[bottomBarStyle]);
            }
        }

        @Override
        public final void onNumberSet(final int _value, final String _id) {
            // Every number picked is taken as the wallpaper zoom, whatever the id. The value is
            // stored untrimmed.
            setRowValue(wallpaperZoomRow, String.valueOf(_value), false);
        }
    }

    /**
     * The fragment to manage and configure the permissions that are used to access the
     * library files.
     */
    public static final class PermissionsFragment extends BaseSettingsFragment
            implements PermissionsInfoDialogListener, ResourceCallback {

        /**
         * The root folders row and the instructions checkbox are used only when storage goes
         * through the Storage Access Framework, and are hidden otherwise.
         */
        public SettingsRowView rootFoldersRow;
        public CheckBox showInstructionsCheck;
        public final ForwardingObserver folderPickerLauncher;

        /**
         * registerForActivityResult must be called before the fragment is created, so the folder
         * picker launcher is registered in the constructor. Picker results go to the ClickHandler
         * created with selector 2.
         */
        public PermissionsFragment() {
            final ResultContract contract = new ResultContract((byte) 1);
            this.folderPickerLauncher = (ForwardingObserver)
                    registerForActivityResult(new ClickHandler(this, (byte) 2), contract);
        }

        @Override
        public final void onStateChanged(final String _path, final RootFolderBuilder _progress,
                                         final boolean _isComplete) {
            // A refresh of the roots is queued only while the operation is still running. If the
            // service is not bound, the roots dialog is dismissed and the error is both logged
            // and shown.
            if (!_isComplete) {
                final ELibrarySettings settings = (ELibrarySettings) getSettingsActivity();
                final EBookService service = (EBookService) settings.getServiceHandler().getService(0);
                if (service != null) {
                    // The loader callback is given the running progress object, so the loaded
                    // roots can be passed back to it.
                    final Integer flags = 262144;
                    final AccessibleRootItemsLoader callback = new AccessibleRootItemsLoader(this, _progress);
                    service.enqueue(new ServiceTask3(service, flags, callback));
                    return;
                }
                final String message = getString(R.string.kpw_util_activity_message_serviceNotBound);
                _progress.dismiss();
                ErrorLogs.logMessage(settings, message);
                BundleUtils.show(CustomSnackbar.make(settings.getViewDock(), message));
            }
        }

        @Override
        public final View onCreateView(final LayoutInflater _inflater, final ViewGroup _container, final Bundle _state) {
            // Inflate the layout for this fragment
            final View permissionsView = _inflater.inflate(
                    R.layout.kpw_ebook_internal_lib_permissions, _container, false);
            setHelpPrompt(
                    permissionsView);
            rootFoldersRow = (SettingsRowView) permissionsView.findViewById(R.id.rootFolders);
            // Without Storage Access Framework storage, the roots row and its separator are hidden
            // and the row gets no edit action.
            if (!DocumentStorageUtils.usesSafStorage((ELibrarySettings) getSettingsActivity())) {
                permissionsView.findViewById(R.id.checkboxSeparator).setVisibility(View.GONE);
                rootFoldersRow.setVisibility(View.GONE);
            } else {
                rootFoldersRow.setOnEditButtonClickListener(new AccessibleRootsClickListener(this));
            }
            showInstructionsCheck = (CheckBox) permissionsView.findViewById(R.id.showInstructions);
            if (!DocumentStorageUtils.usesSafStorage((ELibrarySettings) getSettingsActivity())) {
                showInstructionsCheck.setVisibility(View.GONE);
            } else {
                showInstructionsCheck.setOnCheckedChangeListener(new SettingsCheckListener(this,
                        (byte) 2));
            }

            TextView permissionInfo = (TextView) permissionsView.findViewById(R.id.permissionInfo);
            // The info text is parsed as HTML in legacy mode, then plain web addresses in it are
            // made into links.
            permissionInfo.setText(Html.fromHtml(permissionInfo.getText().toString(), 0));
            Linkify.addLinks(permissionInfo, Linkify.WEB_URLS);

            return permissionsView;
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();

            // Permissions tab elements:
            rootFoldersRow = null;
            showInstructionsCheck = null;
        }

        // Implement PermissionsInfoDialogListener:
        @Override
        public final void onInfoDialogResult(final String _id, final boolean _buttonNegative) {
            // The checkbox keeps the dialog's answer: a negative answer unchecks "show
            // instructions". The folder picker opens either way.
            showInstructionsCheck.setChecked(!_buttonNegative);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // This extra asks the document picker to show advanced storage locations.
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            folderPickerLauncher.launch(intent);
        }

        // Implement ResourceCallback:
        @Override
        public final void onUriResolved(final Uri _documentUri,
                                        final String _treePath) {
            Context context = ((ELibrarySettings) getSettingsActivity());
            // Read and write are released together on the tree root built from the document URI. A
            // URI that is not a tree URI, or one with no such grant, is ignored, and the values
            // are kept and reloaded either way.
            int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            try {
                // The tree root URI is rebuilt from the document URI's authority and tree document
                // id, because the grant is held on the tree.
                Uri rootUri = DocumentsContract.buildTreeDocumentUri(
                        _documentUri.getAuthority(), DocumentsContract.getTreeDocumentId(_documentUri));
                context.getContentResolver().releasePersistableUriPermission(rootUri, flags);
            } catch (Throwable ignored) {
            }

            // Saving and reloading refreshes the roots shown, and loadValues queues a new roots
            // load. savedIndex is raised while loading and lowered after.
            saveValues();
            getSettingsActivity().savedIndex++;
            loadValues();
            getSettingsActivity().savedIndex--;
            refreshDelayedTask();
        }

        @Override
        public final void onError(final String _message) {
            // With instructions turned on, the dialog is shown first and the picker is opened
            // later from onInfoDialogResult, not here.
            if (showInstructionsCheck.isChecked()) {
                PermissionsInfoDialogFragment dialogFragment = new PermissionsInfoDialogFragment();
                dialogFragment.titleResId = R.string.kpw_ebook_dialog_name_instructions;
                dialogFragment.infoMessageResId = R.string.kpw_ebook_dialog_message_permissionInstructions;
                dialogFragment.okButtonLabelResId = R.string.kpw_ebook_view_label_addRoot;
                dialogFragment.addLinks = true;
                dialogFragment.promptHide = true;
                dialogFragment.doNotAskAgain = false;
                dialogFragment.show((ELibrarySettings) getSettingsActivity());
                // Don't open the folder picker directly:
                return;
            }

            Intent intent =
                    new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            folderPickerLauncher.launch(intent);
        }

        @Override
        public final void updateEnabledState() {
            // Controls are enabled only when Storage Access Framework storage is in use, because
            // otherwise they are hidden.
            if (DocumentStorageUtils.usesSafStorage((ELibrarySettings) getSettingsActivity())) {
                rootFoldersRow.setEnabled(enabled);
                ReaderUtils.setButtonEnabled(showInstructionsCheck,
                        enabled);
            }
        }

        @Override
        public final void saveValues() {
            final ELibrarySettings settings = (ELibrarySettings) getSettingsActivity();
            // "Show instructions" is stored inverted: bit 64 is set when the box is unchecked, and
            // loadValues checks it when the bit is clear.
            if (DocumentStorageUtils.usesSafStorage(settings)) {
                final BaseBundle updatedConfig =
                        settings.updatedConfig;
                int settingFlags = Integer.parseInt(
                        updatedConfig.getString("flags"));
                final boolean checked = showInstructionsCheck.isChecked();
                final FlagSet configFlagSet = new FlagSet(settingFlags);
                if (!checked) {
                    configFlagSet.addFlags(64);
                } else {
                    configFlagSet.removeFlags(64);
                }
                updatedConfig.putString("flags", String.valueOf(configFlagSet.flags));
            }
        }

        @Override
        public final void loadValues() {
            final ELibrarySettings settings = (ELibrarySettings)
                    getSettingsActivity();
            final BaseBundle updatedConfig = settings.updatedConfig;
            final int configFlags = Integer.parseInt(updatedConfig.getString("flags"));
            final FlagSet configFlagSet =
                    new FlagSet(configFlags);
            showInstructionsCheck.setChecked(
                    configFlagSet.lacksFlag(64));
            // Each load queues a fresh roots request when the service is bound. Until it answers,
            // an empty row shows the "refreshing" label.
            final EBookService service = (EBookService) settings.getServiceHandler().getService(0);
            if (service != null) {
                final Integer flags = 131072;
                final AccessibleRootsLoader callback =
                        new AccessibleRootsLoader(this);
                service.enqueue(new ServiceTask3(
                        service, flags, callback));
            }
            if (rootFoldersRow.getStringValue().length() == 0) {
                rootFoldersRow.setStaticValue(settings.getString(
                        R.string.kpw_ebook_activity_label_refreshing));
            }
        }

        @Override
        public final void validate() {
            final ELibrarySettings settings = (ELibrarySettings) getSettingsActivity();
        }
    }

    /**
     * Base class for the settings tabs.
     */
    public abstract static class BaseSettingsFragment extends BaseHelpFragment {

        /**
         * The host activity is returned as the tabbed settings screen. The tabs cast it to
         * ELibrarySettings to reach the shared configuration.
         */
        public final TabbedSettingsFragment getSettingsActivity() {
            return getHostActivity();
        }

        /**
         * Copies the page's rows into the screen's updatedConfig.
         */
        public abstract void saveValues();

        /**
         * Fills the page's rows from the screen's updatedConfig.
         */
        public abstract void loadValues();

        /**
         * Checks the page's values and marks the rows in error.
         */
        public abstract void validate();

        /**
         * Before a tab is left, its rows are copied into updatedConfig. onReady fills them back,
         * and onRelease runs validate.
         */
        @Override
        public final void onPrepare() {
            saveValues();
        }

        @Override
        public final void onReady() {
            loadValues();
        }

        @Override
        public final void onRelease() {
            validate();
        }

        /**
         * Returns whether the setting has any text after trimming whitespace and control
         * characters (at or below ' ') at both ends, and marks the row when it does not. Example:
         * "  \t" is empty after trimming, so the row gets the required-field error. The value must
         * be present, because length() is called on it.
         */
        public static final boolean validateRequiredField(final ELibrarySettings _context,
                                                          final String _requiredField,
                                                          final SettingsRowView requiredField) {
            final BaseBundle updatedConfig = _context.updatedConfig;
            String input = updatedConfig.getString(_requiredField);
            final int length = input.length();
            int first = 0;
            int last = length - 1;
            int state = 0;
            // Trim leading and trailing whitespace and control characters:
            while (first <= last) {
                // State 0 scans forward for the first real character. State 1 then scans backward
                // from the end. The loop stops when the two ends meet.
                final char ch = input.charAt((state == 0) ? first : last);
                final boolean padding = ch <= ' ';
                if (state == 0) {
                    if (padding) {
                        first++;
                    } else {
                        state = 1;
                    }
                } else {
                    if (padding) {
                        last--;
                    } else {
                        break;
                    }
                }
            }
            final boolean isSet = input.subSequence(first, last + 1)
                    .toString()
                    .length() > 0;
            if (requiredField != null && !isSet) {
                requiredField.setError(
                        _context.getString(
                                R.string.kpw_util_activity_message_requiredField));
            }

            return isSet;
        }

        /**
         * Clears any error, optionally trims characters at or below ' ' at both ends, and shows
         * the result as the row's editable value. A null value is passed through as null.
         */
        public static final void setRowValue(final SettingsRowView _row,
                                             String _configValue, final boolean _trim) {
            _row.setError(null);
            if (_configValue != null) {
                if (_trim) {
                    int length = _configValue.length();
                    int first = 0;
                    int last = length - 1;
                    int state = 0;
                    while (first <= last) {
                        final char ch = _configValue.charAt((state == 0) ? first : last);
                        final boolean padding = ch <= ' ';
                        if (state == 0) {
                            if (padding) {
                                first++;
                            } else {
                                state = 1;
                            }
                        } else {
                            if (padding) {
                                last--;
                            } else {
                                break;
                            }
                        }
                    }
                    // slice is given the first and last positions kept by the scan above. For an
                    // all-blank value the scan leaves first past last.
                    _configValue = StringUtils2.slice(last, 1, first, _configValue);
                }
            } else {
                _configValue = null;
            }
            _row.setDynamicValue(_configValue);
        }
    }

}
