package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The screen fragment base: binds the services its handler lists, reloads through its load hook
 * when they connect, takes part in the host's toolbar menus, and starts activities for results.
 */
public abstract class BaseFragment2 extends TabFragment implements ServiceHost, ServiceFragment {
    public LoaderState serviceHandler;
    /**
     * Whether the fragment's page is the one shown by its pager (always true outside a pager).
     */
    public boolean pageVisible = true;
    /**
     * Result launchers registered before creation, made usable in onCreate.
     */
    public final ArrayList<LauncherRef> pendingLaunchers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.serviceHandler = createServiceHandler();
        for (LauncherRef ref : this.pendingLaunchers) {
            ref.target.set(new LauncherObserver(ref.launcher));
        }
        this.pendingLaunchers.clear();
        restoreState(savedInstanceState);
    }

    /**
     * Reads the fragment's fields from the saved state, or from the starting intent when there is
     * none (savedInstanceState null). Called once in onCreate.
     */
    public void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Writes the fragment's fields into its saved state.
     */
    public void saveState(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the fragment's view; none by default.
     */
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // --- services -----------------------------------------------------------------------------

    /**
     * Overridable factories of the fragment's service handler, called once in onCreate. The
     * fragments name theirs differently; each default passes on to the next name.
     */
    public LoaderState createServiceHandler() {
        return createHelper();
    }

    public LoaderState createHelper() {
        return createLoaderState();
    }

    public LoaderState createLoaderState() {
        return onCreateLoaderState();
    }

    public LoaderState onCreateLoaderState() {
        return createToolbarItems();
    }

    public LoaderState createToolbarItems() {
        return new LoaderState(this, new BoundServiceConnection[0]);
    }

    /**
     * The fragment's service handler; throws before onCreate.
     */
    public final LoaderState getLoaderState() {
        LoaderState handler = this.serviceHandler;
        if (handler == null) {
            DocumentStorageUtils.throwUninitialized("mServiceHandler");
            throw null;
        }
        return handler;
    }

    public final LoaderState getServiceHandler() {
        return getLoaderState();
    }

    @Override
    public final LoaderState getServiceHelper() {
        return getLoaderState();
    }

    public final LoaderState loaderState() {
        return getLoaderState();
    }

    public final LoaderState getController() {
        return getLoaderState();
    }

    public final LoaderState getServiceManager() {
        return getLoaderState();
    }

    public final LoaderState getServiceClient() {
        return getLoaderState();
    }

    public final LoaderState getTaskHost() {
        return getLoaderState();
    }

    public final LoaderState getLoaderManager2() {
        return getLoaderState();
    }

    /**
     * True when every service the fragment lists has connected.
     */
    public final boolean isReady() {
        return getLoaderState().isReady();
    }

    public final boolean isServiceReady() {
        return isReady();
    }

    public final boolean isBound() {
        return isReady();
    }

    public final boolean isReadyForLoad() {
        return isReady();
    }

    public final boolean isReadyToLoad() {
        return isReady();
    }

    /**
     * True while the fragment is at least created.
     */
    public final boolean isCreated() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    /**
     * True when the tabbed host activity exists and its services are ready (null counts as not
     * ready). The callers ask under several names.
     */
    public static boolean isReady(TabbedActivity activity) {
        return BaseFragment.isTabbedReady(activity);
    }

    public static boolean isActivityReady(TabbedActivity activity) {
        return isReady(activity);
    }

    public static boolean isActivityActive(TabbedActivity activity) {
        return isReady(activity);
    }

    public static boolean isHostAvailable(TabbedActivity activity) {
        return isReady(activity);
    }

    public static boolean isAlive(TabbedActivity activity) {
        return isReady(activity);
    }

    @Override
    public final Context getHostContext() {
        return requireContext();
    }

    /**
     * A listed service has connected: the fragment updates what it shows.
     */
    @Override
    public void onServiceBound() {
        updateContent();
    }

    /**
     * Reload hooks. The fragments name theirs differently; each default passes on to the next
     * name, so the one a fragment overrides is the one that runs.
     */
    public void updateContent() {
        loadContent();
    }

    public void loadContent() {
        loadData();
    }

    public void loadData() {
        loadBooks();
    }

    public void loadBooks() {
        loadIfNeeded();
    }

    public void loadIfNeeded() {
        loadLibraryConfig();
    }

    public void loadLibraryConfig() {
        refreshAgreement();
    }

    public void refreshAgreement() {
    }

    // --- pager pages ----------------------------------------------------------------------------

    public final boolean isPageVisible() {
        return this.pageVisible;
    }

    /**
     * Called by the pager when the fragment's page is shown.
     */
    public void onPageShown() {
        this.pageVisible = true;
        updateContent();
    }

    /**
     * Called by the pager when another page is shown.
     */
    public void onPageHidden() {
        this.pageVisible = false;
    }

    /**
     * Called by the pager when it drops the page.
     */
    public void onPageReleased() {
        this.pageVisible = false;
    }

    // --- host menus -----------------------------------------------------------------------------

    /**
     * Called by the host activity when one of its menus is empty; the fragment adds its items.
     */
    public final void createMenu(Menu menu, boolean isBottomMenu, MenuInflater inflater) {
        onCreateOptionsMenu(menu, isBottomMenu, inflater);
    }

    /**
     * Menu creation hooks; as with the reload hooks, each default passes on to the next name.
     */
    public void onCreateOptionsMenu(Menu menu, boolean isBottomMenu, MenuInflater inflater) {
        onMenuCreated(menu, isBottomMenu, inflater);
    }

    public void onMenuCreated(Menu menu, boolean isBottomMenu, MenuInflater inflater) {
        onCreateMenu(menu, isBottomMenu, inflater);
    }

    public void onCreateMenu(Menu menu, boolean isBottomMenu, MenuInflater inflater) {
    }

    /**
     * Called by the host activity each time its menus are updated.
     */
    public final void prepareMenu(Menu menu) {
        onMenuPrepared(menu);
    }

    public void onMenuPrepared(Menu menu) {
    }

    /**
     * A click on a host menu item; true when the fragment handled it.
     */
    public final boolean onMenuItemClick(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemSelected(item);
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    // --- helpers ----------------------------------------------------------------------------------

    public final Context requireHostContext() {
        return requireContext();
    }

    public final Context requireAppContext() {
        return requireContext().getApplicationContext();
    }

    public final Context hostContext() {
        return getContext();
    }

    public final FragmentManager getHostFragmentManager() {
        return getParentFragmentManager();
    }

    public final String getStringRes(int resId) {
        return getString(resId);
    }

    public final String getStringResource(int resId) {
        return getString(resId);
    }

    public final String getResourceString(int resId) {
        return getString(resId);
    }

    /**
     * Registers an activity-result handler; must be called before the fragment is created. The
     * returned launcher starts an activity for a result once the fragment is created, and the
     * result goes to the handler.
     */
    public final ForwardingObserver registerForActivityResult(ResultHandler handler, ResultContract contract) {
        ActivityResultLauncher launcher = registerForActivityResult(contract, new HostActivity.ResultForwarder(handler));
        AtomicReference target = new AtomicReference();
        this.pendingLaunchers.add(new LauncherRef(target, launcher));
        return new ForwardingObserver(target);
    }

    /**
     * A launcher waiting for the fragment's creation.
     */
    public static final class LauncherRef {
        public final AtomicReference target;
        public final ActivityResultLauncher launcher;

        public LauncherRef(AtomicReference target, ActivityResultLauncher launcher) {
            this.target = target;
            this.launcher = launcher;
        }
    }

    /**
     * Starts the registered activity with the value it is given.
     */
    public static final class LauncherObserver extends Observer {
        public final ActivityResultLauncher launcher;

        public LauncherObserver(ActivityResultLauncher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onValue(Object value) {
            this.launcher.launch(value);
        }
    }
}
