/*
 * Hosts the eBook library screen. It sets up the toolbars, a navigation drawer with two theme
 * switches, a permission handler and a crash handler, and forwards dialog, export and query
 * callbacks to the embedded ELibraryFragment when one exists. Loading follows the lifecycle:
 * onStart starts the service handler and onStop stops it, and onPostResume settles permissions
 * before calling loadData. loadData then either enqueues a LoadBooksRequest on the bound
 * EBookService itself or, when mEulaAccepted is set, goes through startEBookService. mDiscardState
 * survives recreation in the saved bundle and tells onResume to wipe the fragment's view state.
 */
package kpw.ebook.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.LinkedHashMap;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;

import unnamed.AboutBoxDialog;
import unnamed.AndroidUtils;
import unnamed.BackPressHandler;
import unnamed.BackPressUtils;
import kpw.util.view.BottomActionBar;
import unnamed.BundleUtils;
import unnamed.CollectionHelper;
import unnamed.ColourUtils;
import unnamed.CoverLoader;
import unnamed.CrashHandler;
import unnamed.DarkModeLock;
import unnamed.DocumentStorageUtils;
import unnamed.DrawerToggle;
import unnamed.DynamicColourLock;
import unnamed.ServiceIntent;
import unnamed.SortDialogListener;
import unnamed.ExportDialogHost;
import unnamed.ExportResult;
import unnamed.ExportService;
import unnamed.FilePickerDialog;
import unnamed.FileReadOnlyHost;
import unnamed.FlagSet;
import unnamed.LibraryCheckedListener;
import unnamed.LibraryConfigCallback;
import unnamed.LayoutOptionsListener;
import unnamed.LibraryHost;
import unnamed.LibraryResultHandler;
import unnamed.LoadBooksRequest;
import unnamed.LoaderState;
import unnamed.MenuItemShower;
import unnamed.MultiTypeListener;
import unnamed.NavigationHost;
import unnamed.PermissionHandler;
import unnamed.PermissionsInfoDialogListener;
import unnamed.ReaderUtils;
import unnamed.ResultCallback4;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.BoundServiceConnection;
import unnamed.StateResetter;
import unnamed.BookNameValidator;
import unnamed.ToolbarActivity;
import unnamed.BaseFragment2;
import unnamed.ViewModeDialog;

/**
 * Most interface callbacks below just forward to mFragment and do nothing when it is null. Events
 * that arrive while onCreate has dropped an empty fragment are therefore ignored.
 */
public class ELibrary extends ToolbarActivity implements ExportDialogHost, PermissionsInfoDialogListener,
                                                         FileReadOnlyHost, ResultCallback4, LibraryHost, NavigationHost,
                                                         ExportService, LayoutOptionsListener, SortDialogListener
{
    /* Permission handler */

    public PermissionHandler mPermissionHandler;

    /* Backstack management */

    public BackPressHandler mOnBackPressedCallback;

    /* Drawer */

    public DrawerLayout mDrawerLayout;
    public NavigationView mNavigationDrawer;
    /**
     * Assigned in onCreate. onPostCreate, onConfigurationChanged and the home button in
     * onMenuItemSelected all use it, so it must be set before any of them runs.
     */
    public DrawerToggle mActionBarDrawerToggle;

    /* Other fragments */

    public ELibraryFragment mFragment;

    /* User interface */

    public int mDriveId = -1;

    /**
     * Passed to updateMenus by onToolbarsCreated and refreshMenu; this class only reads it.
     */
    public int mCurrentSection;

    /**
     * Set to true when onCreate finds no fragment content, and restored from the saved bundle
     * under "discardState". onResume clears the fragment's state while it is true, but resets it
     * to false only when a fragment exists.
     */
    public boolean mDiscardState;
    /**
     * Together with mSyncRequested this decides what loadData does. A request is enqueued only
     * when both are false, the service is started once the EULA is accepted, and nothing happens
     * when only mSyncRequested is set.
     */
    public boolean mEulaAccepted;
    /**
     * loadData sets it to false just before it enqueues its own request.
     */
    public boolean mSyncRequested;

    /* Constructor options */

    public final int mLayoutId = R.layout.kpw_ebook_internal_elibrary;
    /**
     * Targets of the intents opened from the options menu and from onInfoDialogResult; both
     * settings screens receive the "driveId" extra.
     */
    public final Class<?> mManagerSettingsClass = ELibrarySettings.class;
    public final Class<?> mReaderSettingsClass = EPubReaderSettings.class;
    public final Class<?> mAppFilesClass = AppFiles.class;
    public final Class<?> mAppExtensionsClass = AppExtensions.class;

    /**
     * Insertion-ordered map of integer keys to strings; onCreate empties it together with the
     * first drawer sub-menu.
     */
    public final LinkedHashMap<Integer, String> mPendingMenuItems = new LinkedHashMap<>();

    public final ResultLauncher mPermissionResultLauncher;
    public final ResultLauncher mSettingsResultLauncher;

    public ELibrary()
    {
        super();

        // Both launchers are registered from the constructor, so they exist before onCreate runs.
        // Each gets its own LibraryResultHandler, built with byte 0 and byte 1 respectively, and
        // the same kind of ResultContract.
        mPermissionResultLauncher = (ResultLauncher) registerForResult(new LibraryResultHandler(this, (byte) 0),
                                                                       new ResultContract((byte) 1));

        mSettingsResultLauncher = (ResultLauncher) registerForResult(new LibraryResultHandler(this, (byte) 1),
                                                                     new ResultContract((byte) 1));
    }

    /**
     * Returns with nothing done unless the activity is active, write-storage is granted, and the
     * handled state of the notification permission equals Boolean.TRUE. A null or false handled
     * state therefore blocks loading just as a missing grant does.
     */
    @Override
    public final void loadData()
    {
        if (!isActive())
            return;

        if (!mPermissionHandler.hasPermissions(this, BundleUtils.listOf("android.permission.WRITE_EXTERNAL_STORAGE")) ||
            !DocumentStorageUtils.objectsEqual(mPermissionHandler.getHandledState(BundleUtils.listOf("android.permission.POST_NOTIFICATIONS")), Boolean.TRUE))
        {
            return;
        }

        // With both flags false, the request is built here with flag value 1 and
        // LibraryConfigCallback variant 0. With mEulaAccepted true, startEBookService builds its
        // own request with different flags and callback variant 1.
        if (!mSyncRequested && !mEulaAccepted)
        {
            // connect runs before getService(0) so that the service can be looked up. When no
            // service is available yet, the method returns and no request is sent.
            getServiceHandler().connect();

            final EBookService service = (EBookService) getServiceHandler().getService(0);
            if (service == null)
                return;

            mSyncRequested = false;

            service.enqueue(new LoadBooksRequest(service, mDriveId, null,
                                                 null, 1,
                                                 new LibraryConfigCallback(this, (byte) 0)));
        }
        else
        if (mEulaAccepted)
            startEBookService();
    }

    /**
     * Supplies a LoaderState holding a single ServiceIntent connection for this activity.
     */
    @Override
    public final LoaderState createServiceHandler()
    {
        return new LoaderState(this, new BoundServiceConnection[] {new ServiceIntent(this)});
    }

    /**
     * Makes the same updateMenus call as refreshMenu, once the toolbars exist.
     */
    @Override
    public final void onToolbarsCreated()
    {
        updateMenus(mCurrentSection, new BaseFragment2[] {mFragment});
    }

    /**
     * When options is true the navigation-options menu is inflated; otherwise the plain options
     * menu is.
     */
    @Override
    public final void onMenuCreated(Menu menu, boolean options)
    {
        getMenuInflater().inflate(options ? R.menu.kpw_ebook_elibrary_nav_options :
                                            R.menu.kpw_ebook_elibrary_options, menu);
    }

    /**
     * The value applied to all three items stays false unless the EULA is accepted and the
     * fragment is missing or not in action mode.
     */
    @Override
    public final void onMenuPrepared(Menu menu)
    {
        boolean showItems = false;

        if (mEulaAccepted)
        {
            // An open drawer also disables the items. For example, EULA accepted, no select mode
            // and drawer closed gives true; opening the drawer gives false.
            if (mFragment == null || !mFragment.mSelectMode)
                showItems = !((DrawerLayout) mNavigationDrawer.getParent()).isDrawerOpen(mNavigationDrawer);
        }

        ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.managerSettings), showItems);
        ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.readerSettings), showItems);
        ReaderUtils.setMenuItemEnabled(menu.findItem(R.id.about), showItems);
    }

    /**
     * Returns true for the home button and the three handled ids. It returns false for any other
     * item, so the caller can handle it.
     */
    @Override
    public final boolean onMenuItemSelected(MenuItem item)
    {
        // Calling getClass throws a NullPointerException right here if item is null.
        item.getClass();

        final int itemId = item.getItemId();

        // The home button opens or closes the drawer
        if (item.getItemId() == android.R.id.home)
        {
            mActionBarDrawerToggle.toggle();
            return true;
        }

        // Global settings
        if (itemId == R.id.managerSettings)
        {
            openManagerSettings(false); // </Global settings>
        }
        // Reader settings
        else
        if (itemId == R.id.readerSettings)
        {
            // Reader settings get the same driveId extra as the manager settings.
            final Intent intent = new Intent(this, mReaderSettingsClass);
            intent.putExtra("driveId", mDriveId);
            startActivity(intent); // </Reader settings>
        }
        // About
        else
        if (itemId == R.id.about)
        {
            final AboutBoxDialog aboutBoxDialog = new AboutBoxDialog();
            aboutBoxDialog.iconId = R.drawable.kpw_ebook_library;
            aboutBoxDialog.applicationNameId = R.string.kpw_ebook_activity_name_eLibrary;
            aboutBoxDialog.companyNameId = R.string.kpw_ebook_about_companyName;
            aboutBoxDialog.companyLogoId = R.drawable.kpw_ebook_logo;
            aboutBoxDialog.companyEmailId = R.string.kpw_ebook_about_companyEmail;
            aboutBoxDialog.companyWebsiteId = R.string.kpw_ebook_about_companyWebsite;
            aboutBoxDialog.copyrightId = R.string.kpw_ebook_about_copyright;

            // Builds an HTML block: the description prefix, then five anchors, each on its own
            // line after a <br/> and a tab. It is parsed in legacy mode, so the anchors become
            // link spans in the dialog text.
            aboutBoxDialog.description = Html.fromHtml(getString(R.string.kpw_ebook_about_descriptionPrefix) +
                                                       "<br/>" +
                                                       "\t<a href=\"" + getString(R.string.kpw_ebook_about_eLibrary_infoLink) + "\">" +
                                                       getString(R.string.kpw_ebook_about_infoLabel) +
                                                       "</a>" +
                                                       "<br/>" +
                                                       "\t<a href=\"" + getString(R.string.kpw_ebook_about_eLibrary_userGuideLink) + "\">" +
                                                       getString(R.string.kpw_ebook_about_userGuideLabel) +
                                                       "</a>" +
                                                       "<br/>" +
                                                       "\t<a href=\"" + getString(R.string.kpw_ebook_about_eLibrary_setupLink) + "\">" +
                                                       getString(R.string.kpw_ebook_about_setupLabel) +
                                                       "</a>" +
                                                       "<br/>" +
                                                       "\t<a href=\"" + getString(R.string.kpw_ebook_about_eLibrary_supportLink) + "\">" +
                                                       getString(R.string.kpw_ebook_about_supportLabel) +
                                                       "</a>" +
                                                       "<br/>" +
                                                       "\t<a href=\"" + getString(R.string.kpw_ebook_about_videoLink) + "\">" +
                                                       getString(R.string.kpw_ebook_about_videoLabel) +
                                                       "</a>", Html.FROM_HTML_MODE_LEGACY);

            // The asset license/thirdPartySoftware.txt is read as a string and parsed as a JSON
            // object before it is handed to the dialog.
            aboutBoxDialog.thirdPartyLicense = ReaderUtils.parseJsonObjectOrNull(AndroidUtils.readAssetToString(this, "license/thirdPartySoftware.txt",
                                                                                                                 null));
            final String buildNumFormat = getString(R.string.kpw_about_view_buildNum);
            final String[] buildNumArgs = {"60"};
            // The build-number text is the format string filled with one argument, passed as a
            // one-element copy of buildNumArgs.
            aboutBoxDialog.buildNum = BookNameValidator.format(this, buildNumFormat, Arrays.copyOf(buildNumArgs, 1));
            aboutBoxDialog.show(this);
        }
        else
            return false;

        return true;
    }

    /**
     * The colour overlay is applied before super.onCreate so the theme is set before the base
     * class builds anything. mDriveId is set to 1 here, before any load request can read it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        DynamicColourLock.applyOverlay(dynamicColourLock, this, R.style.kpw_ebook_eLibrary_overlay);

        super.onCreate(savedInstanceState);

        // Initialize and check the context

        /* Edition option */

        mDriveId = 1;

        // Without external storage, a long toast is shown and the activity finishes. onCreate
        // returns before any later field, including the drawer toggle, is assigned.
        if (!AndroidUtils.isExternalStorageAvailable(1, true))
        {
            Toast.makeText(this, R.string.kpw_ebook_activity_message_noSdCard, Toast.LENGTH_LONG)
                 .show();
            finish();
            return;
        }

        /* Exception management */

        // Wrap the default exception handler, unless it is already a CrashHandler
        final Thread.UncaughtExceptionHandler defaultUnhandledExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // A null default handler is left as it is. When the activity is created again, the
        // installed handler is already a CrashHandler, so it is not wrapped a second time.
        if (defaultUnhandledExceptionHandler != null && !(defaultUnhandledExceptionHandler instanceof CrashHandler))
        {
            final StateResetter stateResetter = new StateResetter((byte) 3, false);
            stateResetter.context = this;
            stateResetter.delegate = defaultUnhandledExceptionHandler;
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(stateResetter));
        }

        /* Other */

        if (savedInstanceState != null)
            mDiscardState = savedInstanceState.getBoolean("discardState");

        // The theme is applied here with false and again in onStart with true.
        CoverLoader.applyTheme(coverLoader, this, false, null, false, 28);

        // Set up the layout

        mOnBackPressedCallback = new BackPressHandler(this, (byte) 4);
        // The back-press callback is registered before the drawer exists; onPostCreate later sets
        // its flag 1 from the drawer's open state.
        BackPressUtils.register(this, this, mOnBackPressedCallback);

        /* Permission handler */

        mPermissionHandler = new PermissionHandler(this, CollectionHelper.toList(new String[] {
                                                                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                                                                    "android.permission.POST_NOTIFICATIONS"
                                                                                 }),
                                                   BundleUtils.listOf("android.permission.WRITE_EXTERNAL_STORAGE"), false);

        /* Views (1st pass) */

        final String subTitle = getString(R.string.kpw_ebook_activity_name_eLibrary);

        // Initialise the views and the title
        ReaderUtils.initActivityLayout(this, mLayoutId, subTitle);

        /* Fragments 1st pass */

        mFragment = (ELibraryFragment) getFragmentRegistry().findFragment(R.id.eLibraryManager);

        // When the registry's fragment has no content, it is discarded and mFragment becomes null,
        // so every forwarded callback is dropped. mDiscardState then makes onResume reset the
        // title instead of the fragment state.
        if (!ReaderUtils.hasContent(mFragment))
        {
            mDiscardState = true;
            mFragment = null;
        }
        else
        {
            // Attach the listeners for ELibraryFragment events
            mFragment.mHost = new MultiTypeListener(this, (byte) 17);
        }
        /* Action Bar (1st pass) */

        // Initialise the menu and the action bar
        initToolbars((Toolbar) findViewById(R.id.appBar), (Toolbar) findViewById(R.id.bottomAppBar1),
                     (BottomActionBar) findViewById(R.id.bottomAppBar2), new BaseFragment2[] {mFragment});

        /* Drawer */

        mDrawerLayout = findViewById(R.id.drawerLayout);

        // Create a DrawerToggle
        mActionBarDrawerToggle = new DrawerToggle(this, mDrawerLayout, toolbar);
        // The same toggle serves as the drawer listener and as the handler for the home button in
        // onMenuItemSelected.
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);

        // Setup the navigation drawer and the list item selected listener
        mNavigationDrawer = findViewById(R.id.navigationDrawer);

        mNavigationDrawer.setEnabled(false);

        // Drawer item selections go to a LibraryResultHandler built with byte 2, the same class
        // that handles both result launchers.
        mNavigationDrawer.setNavigationItemSelectedListener(new LibraryResultHandler(this, (byte) 2));

        // Clear the first sub-menu
        mPendingMenuItems.clear();
        // getFirstSubMenu(true) also hides drawer item 0 before its sub-menu is cleared.
        getFirstSubMenu(true).clear();

        // Hide the tools item and its theme switches initially
        final Menu menu = mNavigationDrawer.getMenu();
        menu.getClass();

        // <Sub-menu>
        final MenuItem toolsItem = menu.findItem(R.id.tools);
        // R.id.tools must exist and carry a sub-menu; otherwise the findItem calls below throw a
        // NullPointerException.
        final Menu toolsMenu = toolsItem.getSubMenu();

        final MenuItem dynamicSyncThemeItem = toolsMenu.findItem(R.id.syncTheme);
        final MenuItem dynamicColourSyncThemeItem = toolsMenu.findItem(R.id.enableDynamicTheme);

        // Both support flags are read once and used both to wire the listeners and to reveal the
        // switches later, so an unsupported switch is never wired or shown here.
        final boolean syncThemeSupported = DarkModeLock.supported;
        final boolean dynamicThemeSupported = DynamicColourLock.supported;

        toolsItem.setVisible(false);
        dynamicSyncThemeItem.setVisible(false);
        dynamicColourSyncThemeItem.setVisible(false);

        // Both switches are looked up by the same id, R.id.syncThemeButton, inside their own
        // item's action view. The two LibraryCheckedListener instances differ only in their byte
        // argument, 0 or 1.
        if (syncThemeSupported)
        {
            // Select the "sync-theme"
            final View actionView = dynamicSyncThemeItem.getActionView();
            actionView.getClass();

            ((SwitchCompat) actionView.findViewById(R.id.syncThemeButton)).setOnCheckedChangeListener(new LibraryCheckedListener(this, (byte) 0));
        }

        if (dynamicThemeSupported)
        {
            // Select the "dynamic theme (colours)"
            final View actionView2 = dynamicColourSyncThemeItem.getActionView();
            actionView2.getClass();

            ((SwitchCompat) actionView2.findViewById(R.id.syncThemeButton)).setOnCheckedChangeListener(new LibraryCheckedListener(this, (byte) 1));
        }

        // Show the tools item; the theme switches are shown after a delay
        toolsItem.setVisible(true);

        // Each supported switch is revealed 2000 ms later through the handler from
        // getServiceHandler, by a MenuItemShower built with byte 0 or 1.
        if (syncThemeSupported)
            ((Handler) getServiceHandler().handler).postDelayed(new MenuItemShower(dynamicSyncThemeItem, (byte) 0), 2000);

        if (dynamicThemeSupported)
            ((Handler) getServiceHandler().handler).postDelayed(new MenuItemShower(dynamicColourSyncThemeItem, (byte) 1), 2000);
        // </Sub-menu>

        if (savedInstanceState != null)
        {
            // The permission flags are restored last, from the values onSaveInstanceState wrote.
            // The handled flag is restored only if it was saved.
            mPermissionHandler.requested = savedInstanceState.getBoolean("permissionRequested");

            if (savedInstanceState.containsKey("permissionRequestHandled"))
                mPermissionHandler.setRequestHandled(savedInstanceState.getBoolean("permissionRequestHandled"));
        }
    }

    /**
     * onPostCreate runs after the saved state is restored, so the toggle syncs with the drawer's
     * restored open state. Flag 1 of the back-press callback copies that open state.
     */
    @Override
    public final void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Synchronize the state of the drawer indicator/toggle
        mActionBarDrawerToggle.syncState();

        mOnBackPressedCallback.setFlag(1, ((DrawerLayout) mNavigationDrawer.getParent()).isDrawerOpen(mNavigationDrawer));
    }

    /**
     * Writes the keys that onCreate reads back. "permissionRequestHandled" is left out when the
     * handled state of the required permissions is null, which is why onCreate checks containsKey
     * before reading it.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.getClass();

        outState.putBoolean("discardState", mDiscardState);

        outState.putBoolean("permissionRequested", mPermissionHandler.requested);

        final Boolean handleResult = mPermissionHandler.getHandledState(mPermissionHandler.requiredPermissions);

        if (handleResult != null)
            outState.putBoolean("permissionRequestHandled", handleResult);
    }

    /**
     * Before super.onStart, each theme switch is set from its stored setting, but only when its
     * lock is not engaged and the feature is supported. For example, a dark-mode setting of 2
     * checks the sync-theme switch and any other value unchecks it. The service handler starts
     * after super.onStart.
     */
    @Override
    public final void onStart()
    {
        if (!darkModeLock.isLocked(this) && DarkModeLock.supported)
        {
            final boolean showMessage = DocumentStorageUtils.readDarkModeSetting(this) == 2;

            final Menu menu = mNavigationDrawer.getMenu();
            menu.getClass();

            final MenuItem toolsItem = menu.findItem(R.id.tools);
            final Menu toolsMenu = toolsItem.getSubMenu();
            toolsMenu.getClass();

            final View actionView = toolsMenu.findItem(R.id.syncTheme).getActionView();
            actionView.getClass();

            ((SwitchCompat) actionView.findViewById(R.id.syncThemeButton)).setChecked(showMessage);
        }

        if (!dynamicColourLock.isLocked(this) && DynamicColourLock.supported)
        {
            final boolean showMessage = DynamicColourLock.isEnabled(this);

            final Menu menu = mNavigationDrawer.getMenu();
            menu.getClass();

            final MenuItem toolsItem = menu.findItem(R.id.tools);
            final Menu toolsMenu = toolsItem.getSubMenu();
            toolsMenu.getClass();

            final View actionView = toolsMenu.findItem(R.id.enableDynamicTheme).getActionView();
            actionView.getClass();

            ((SwitchCompat) actionView.findViewById(R.id.syncThemeButton)).setChecked(showMessage);
        }

        CoverLoader.applyTheme(coverLoader, this, true, null, false, 28);

        super.onStart();

        getServiceHandler().start();
    }

    /**
     * Mirrors onStart: the service handler is stopped before the base class stops.
     */
    @Override
    public final void onStop()
    {
        getServiceHandler().stop();

        super.onStop();
    }

    /**
     * The reset runs before super.onResume, so the fragment resumes with no view state, group,
     * query, book selection or select mode. Without a fragment, mDiscardState stays true, so the
     * title is reset again on every resume.
     */
    @Override
    public final void onResume()
    {
        if (mDiscardState)
        {
            if (mFragment != null)
            {
                mFragment.mViewState = null;
                mFragment.mGroupName = null;
                mFragment.mSetPosGroupName = null;
                mFragment.mHasLibState = false;
                mFragment.mLaunchWithQuery = false;

                mFragment.mAdHocQuery = null;
                mFragment.mSelectedBooks = null;
                mFragment.mSelectMode = false;
                mFragment.mSetPosBookId = null;

                mDiscardState = false;
            }
            else
            {
                ReaderUtils.setActivityTitle(this, getString(R.string.kpw_ebook_activity_name_eLibrary), true);
            }
        }

        super.onResume();
    }

    /**
     * Permissions are checked after every resume. When requestIfNeeded returns true, nothing more
     * happens here. Otherwise an unhandled state resets the handler and recreates the activity,
     * and a handled state leads to loadData.
     */
    @Override
    public final void onPostResume()
    {
        super.onPostResume();

        if (!mPermissionHandler.requestIfNeeded(this))
        {
            if (!mPermissionHandler.isHandled())
            {
                mPermissionHandler.reset();
                recreate();
            }
            else
                loadData();
        }
    }

    /**
     * Forwards the new configuration to the drawer toggle and syncs it again, so the indicator
     * matches the drawer.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        newConfig.getClass();

        super.onConfigurationChanged(newConfig);

        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
        mActionBarDrawerToggle.syncState();
    }

    /**
     * Permission state is refreshed before the base onRestart runs.
     */
    @Override
    public final void onRestart()
    {
        mPermissionHandler.refresh(this);
        super.onRestart();
    }

    public final void onDialogCancelled()
    {
        if (mFragment != null)
            mFragment.onDialogCancelled();
    }

    public final void onDialogDismissed()
    {
        if (mFragment != null)
            mFragment.onDialogDismissed();
    }

    @Override
    public final void onViewModeChanged(int viewMode, String queryKey)
    {
        if (mFragment != null)
            mFragment.onViewModeChanged(viewMode, queryKey);
    }

    @Override
    public final void onQueryChange(String name, String sortProp, boolean sortAsc)
    {
        if (mFragment != null)
            mFragment.onQueryChange(name, sortProp, sortAsc);
    }

    public final void onViewModeDialogAttached(ViewModeDialog dialog)
    {
        if (mFragment != null)
            mFragment.onViewModeDialogAttached(dialog);
    }

    /**
     * Always returns null, whatever the arguments.
     */
    @Override
    public final String resolveExportPath(String tabId, String fileId, String msg)
    {
        return null;
    }

    @Override
    public final void requestSync(String tabId, long result, boolean isRemovable, boolean isWebBook, boolean isCancelable,
                                  boolean isIgnorable, boolean isExportable)
    {
        if (mFragment != null)
            mFragment.requestSync(tabId, result, isRemovable, isWebBook, isCancelable, isIgnorable, isExportable);
    }

    public final void onViewModeDialogDetached()
    {
        if (mFragment != null)
            mFragment.onViewModeDialogDetached();
    }

    @Override
    public final void onSettingsRequested(String tag)
    {
        if (mFragment != null)
            mFragment.onSettingsRequested(tag);
    }

    @Override
    public final void startExport(String tabId, FilePickerDialog dialog, boolean cancel)
    {
        if (mFragment != null)
            mFragment.startExport(tabId, dialog, cancel);
    }

    @Override
    public final void onMessage(String msg)
    {
        if (mFragment != null)
            mFragment.onMessage(msg);
    }

    /**
     * Returns the fragment's result, or null when there is no fragment.
     */
    @Override
    public final ExportResult loadBook(String tabId)
    {
        if (mFragment != null)
            return mFragment.loadBook(tabId);

        return null;
    }

    @Override
    public final void onBundleEvent(Bundle bookRefs, String tabId, boolean autoExport)
    {
        if (mFragment != null)
            mFragment.onBundleEvent(bookRefs, tabId, autoExport);
    }

    @Override
    public final void onEvent(int tab, String bookId, String bookName, String fileList)
    {
        if (mFragment != null)
            mFragment.onEvent(tab, bookId, bookName, fileList);
    }

    @Override
    public final void notifyFailure(String condition)
    {
        if (mFragment != null)
            mFragment.notifyFailure(condition);
    }

    // Without root folders, the settings are opened instead
    @Override
    public final void onInfoDialogResult(String context, boolean clear)
    {
        // The "noRootFolders" context is handled here and never reaches the fragment; the manager
        // settings open with showPermissions set to true.
        if ("noRootFolders".equals(context))
        {
            openManagerSettings(true);
            return;
        }

        if (mFragment != null)
            mFragment.onInfoDialogResult(context, clear);
    }

    @Override
    public final void recordExport(String tabId, String fileId, String bookId)
    {
        if (mFragment != null)
            mFragment.recordExport(tabId, fileId, bookId);
    }

    @Override
    public final void onGroupingChanged(int driveId, String message)
    {
        if (mFragment != null)
            mFragment.onGroupingChanged(driveId, message);
    }

    /**
     * Drawer item 0 is hidden when clear is true and shown otherwise. The returned sub-menu is not
     * cleared here; onCreate clears it itself.
     */
    public final SubMenu getFirstSubMenu(boolean clear)
    {
        final Menu menu = mNavigationDrawer.getMenu();
        menu.getClass();

        final MenuItem item = menu.getItem(0);
        item.getClass();

        item.setVisible(!clear);

        return item.getSubMenu();
    }

    /**
     * noRootFolders is sent as the "showPermissions" extra; it is true only when called from
     * onInfoDialogResult.
     */
    public final void openManagerSettings(boolean noRootFolders)
    {
        final Intent intent = new Intent(this, mManagerSettingsClass);
        intent.putExtra("driveId", mDriveId);
        intent.putExtra("showPermissions", noRootFolders);

        startActivity(intent);
    }

    /**
     * Connects and enqueues a load request like loadData, but does not check activity state or
     * permissions itself. Its flags start from FlagSet(2), with 131072 added when
     * DocumentStorageUtils.usesSafStorage is true, and it uses LibraryConfigCallback variant 1.
     */
    public final void startEBookService()
    {
        getServiceHandler().connect();
        final EBookService ebookService = (EBookService) getServiceHandler().getService(0);

        final FlagSet flags = new FlagSet(2);

        if (DocumentStorageUtils.usesSafStorage(this))
            flags.addFlags(131072);

        // When no service is available, nothing is enqueued and no error is reported.
        if (ebookService != null)
            ebookService.enqueue(new LoadBooksRequest(ebookService, mDriveId, null,
                                                      null, flags.flags,
                                                      new LibraryConfigCallback(this, (byte) 1)));
    }

    /**
     * Updates the menus again, after the fragment's state (its books, its search view) changed.
     */
    public final void refreshMenu()
    {
        updateMenus(mCurrentSection, new BaseFragment2[] {mFragment});
    }

    /**
     * Shows the load-error string together with the throwable through the fragment; without a
     * fragment the error is dropped.
     */
    public final void showLoadError(Throwable e)
    {
        if (mFragment != null)
            ELibraryFragment.showStatusMessage(mFragment, R.string.kpw_util_activity_message_loadError, e, 4);
    }
}
