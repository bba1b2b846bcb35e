package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kpw.util.view.BottomActionBar;
import kpw.util.view.BottomToolbar;

/**
 * Activity with pre-configured toolbars.
 **/
public abstract class ToolbarActivity extends HostActivity
        implements MenuHostCallbacks, ToolbarListener {

    /**
     * Saved items keyed by activity class name, consumed in {@link #attachBaseContext}.
     */
    public static final LinkedHashMap pendingStates = new LinkedHashMap<>();

    public boolean stateFlag;
    public boolean extraStateFlag;

    /**
     * Lifecycle hooks that are activated on each {@link #onStart()}.
     */
    public final ArrayList menuCreated;
    /**
     * Dialogs that are notified by {@link #dispatchResumeCallbacks()}.
     */
    public final ArrayList menuReady;
    /**
     * Main toolbar.
     */
    public Toolbar toolbar;
    /**
     * Secondary (bottom) toolbar.
     */
    public Toolbar bottomToolbar;
    /**
     * Bottom navigation view, used as an alternative to the bottom toolbar.
     */
    public BottomActionBar bottomNavigation;
    /**
     * The group that was shown the last time {@link ToolbarActivity#updateMenus} was called.
     */
    public ViewGroup currentMenuGroup;
    public final DarkModeLock darkModeLock;
    public final DynamicColourLock dynamicColourLock;
    public final CoverLoader coverLoader;
    public MenuStateHolder menuState;
    public ServiceHandler serviceHandler;
    /**
     * True from onResume until onStop, so it stays true while the activity is paused.
     */
    public boolean resumed;
    public String savedKey;
    public boolean savedFlag;
    /**
     * Reset in every onStart, so dispatchResumeCallbacks notifies the dialogs once per start.
     */
    public boolean resumeDispatched;
    /**
     * Whether the system bars are hidden (immersive mode).
     */
    public boolean barsHidden;

    /**
     * Registration happens in the constructor, so the "androidx:appcompat" state provider and the
     * context listener exist before any lifecycle callback or attachBaseContext runs.
     */
    public ToolbarActivity() {
        ((StateRegistry) savedStateController.registry).registerProvider("androidx:appcompat", new DelegateStateProvider(this));
        addContextListener(new DelegateContextListener(this));

        // These are created here, not in onCreate, because attachBaseContext reads darkModeLock
        // and runs before onCreate.
        darkModeLock = new DarkModeLock();
        dynamicColourLock = new DynamicColourLock();
        coverLoader = new CoverLoader();
        menuCreated = new ArrayList<>();
        menuReady = new ArrayList<>();
    }

    /**
     * Sets toolbars and bottom navigation. Listens for and
     * dispatches menu item clicks to the given callbacks.
     * @param toolbar Top (main) toolbar.
     * @param btoolbar Optional bottom toolbar. Set to {@code null} if not needed.
     * @param bottomNavigation A {@link BottomActionBar} view. Set to {@code null} if not needed.
     * @param fragments List of {@link BaseFragment2 fragments} that will handle menu item click events.
     */
    public final void initToolbars(
            Toolbar toolbar,
            Toolbar btoolbar,
            BottomActionBar bottomNavigation,
            BaseFragment2[] fragments) {
        // Stored before any listener is attached; updateMenus later reads these fields and expects
        // them to match the widgets that have listeners.
        this.toolbar = toolbar;
        this.bottomToolbar = btoolbar;
        this.bottomNavigation = bottomNavigation;

        // The byte tags which widget a handler serves: 0 for the top toolbar, 1 for the bottom
        // toolbar, 2 for the bottom navigation.
        toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(this, fragments, (byte) 0));
        if (bottomToolbar != null) {
            // Keep bottom toolbar hidden until we call updateMenus()
            ReaderUtils.hideWithAnimation(bottomToolbar, null);

            btoolbar.setOnMenuItemClickListener(new MenuItemClickHandler(this, fragments, (byte) 1));
        }
        if (bottomNavigation != null) {
            // Keep bottom navigation bar hidden until we call updateMenus()
            ReaderUtils.hideWithAnimation(bottomNavigation, null);

            bottomNavigation.setOnItemSelectedListener(new MenuItemClickHandler(this, fragments, (byte) 2));
        }
    }

    /**
     * Passes a menu item click to the fragments, then to {@link #onMenuItemSelected}.
     * @return {@code true} if the click was handled.
     */
    public final boolean dispatchMenuItemClick(MenuItem item, BaseFragment2[] fragments) {
        // The first fragment that returns true stops the loop, and later fragments are not asked.
        // A null array or null entries count as not handled.
        boolean handled;
        if (fragments != null) {
            handled = false;
            for (BaseFragment2 fragment : fragments) {
                if (fragment != null) {
                    handled = fragment.onMenuItemClick(item);
                    if (handled) {
                        break;
                    }
                }
            }
        } else {
            handled = false;
        }
        // The activity's own onMenuItemSelected runs only when no fragment handled the click.
        return handled || onMenuItemSelected(item);
    }

    /**
     * Updates the visibility and menu items of the bottom widgets,
     * creating the menus the first time they are used.
     * @param buttonId {@code 0} for no bottom widget, {@code 1} for the bottom toolbar,
     *     any other value for the bottom navigation.
     * @param fragments Fragments whose {@link BaseFragment2#createMenu} and {@link BaseFragment2#prepareMenu} methods
     *        will be called for all menus that we update.
     */
    public final void updateMenus(int buttonId,
                                  BaseFragment2[] fragments) {
        ViewGroup group;
        if (buttonId != 0) {
            if (buttonId == 1) {
                // Show bottom toolbar menu
                group = bottomToolbar;
            } else {
                // Show bottom navigation menu
                group = bottomNavigation;
            }
        } else {
            // Don't show the bottom part of the menu
            group = null;
        }
        // Capacity 2 covers the largest case: the top toolbar plus the bottom navigation.
        ArrayList<ViewGroup> viewGroups = new ArrayList<>(2);
        if (group != null) {
            // Show or hide the correct bottom-menu
            if (group.equals(bottomNavigation)) {
                viewGroups.add(toolbar);
                viewGroups.add(bottomNavigation);
            } else {
                viewGroups.add(bottomToolbar);
            }
            // Menus are cleared only when the bottom group changes. The empty-menu check below
            // then rebuilds them. Repeated calls with the same group keep the existing items and
            // only prepare them again.
            if (!group.equals(currentMenuGroup)) {
                // If group is different, clear previous menus
                if (group.equals(bottomNavigation)) {
                    if (bottomToolbar != null)
                        getMenu2(bottomToolbar).clear();
                    setGroupVisible(bottomNavigation, true);
                    setGroupVisible(bottomToolbar, false);
                } else {
                    if (toolbar != null)
                        getMenu2(toolbar).clear();
                    if (bottomNavigation != null)
                        getMenu2(bottomNavigation).clear();
                    setGroupVisible(bottomToolbar, true);
                    setGroupVisible(bottomNavigation, false);
                }
            }
        } else {
            // Only show main menu
            viewGroups.add(toolbar);

            // Nothing is cleared or hidden if no bottom group was shown before.
            if (currentMenuGroup != null) {
                // Clear bottom menu if it was shown previously
                if (bottomToolbar != null)
                    getMenu2(bottomToolbar).clear();
                if (bottomNavigation != null)
                    getMenu2(bottomNavigation).clear();
                setGroupVisible(bottomToolbar, false);
                setGroupVisible(bottomNavigation, false);
            }
        }
        // Add menu items
        for (ViewGroup g : viewGroups) {
            if (g == null)
                continue;
            Menu menu = getMenu2(g);
            // createMenu runs only on an empty menu. Items therefore survive between calls until a
            // group switch clears them.
            if (menu.size() <= 0) {
                // Add defined menu items only when it is needed
                MenuInflater inflater = getMenuInflater();
                // Only a BottomActionBar counts as a bottom menu here, so the bottom toolbar's
                // menu gets false.
                boolean isBottomMenu = g instanceof BottomActionBar;
                onMenuCreated(menu, isBottomMenu);
                if (fragments != null) {
                    for (BaseFragment2 fragment : fragments) {
                        if (fragment != null)
                            fragment.createMenu(menu, isBottomMenu, inflater);
                    }
                }
            }
            // Preparing runs on every call, after any creation, so prepareMenu always sees the
            // created items.
            menu = getMenu2(g);
            onMenuPrepared(menu);
            if (fragments != null) {
                for (BaseFragment2 fragment : fragments) {
                    if (fragment != null)
                        fragment.prepareMenu(menu);
                }
            }
            // Items with an action view still take one of the five slots but keep their own flag.
            // Example: seven enabled items with icons, where the second has an action view. Items
            // 1, 3, 4 and 5 become ALWAYS, and items 6 and 7 become NEVER. Disabled or icon-less
            // items are left untouched.
            if (g instanceof BottomToolbar) {
                int numShown = 0;
                int length = menu.size();
                for (int i = 0; i < length; i++) {
                    // Set the appropriate ShowAsAction flags for the menu items
                    MenuItem item = menu.getItem(i);
                    if (item.getIcon() != null && item.isEnabled()) {
                        if (item.getActionView() == null) {
                            // Only the first five enabled items with icons are shown as actions
                            item.setShowAsAction(numShown < 5 ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
                        }
                        numShown++;
                    }
                }
            }
        }
        // Remembered so the next call can tell whether the bottom group changed. Null means only
        // the main menu is shown.
        currentMenuGroup = group;
    }

    /**
     * Called when a menu is empty, before the fragments add their items.
     * @param menu The menu being created.
     * @param isNavMenu Whether the menu belongs to the bottom navigation.
     */
    public void onMenuCreated(Menu menu, boolean isNavMenu) {}

    /**
     * Called each time a menu is updated by {@link #updateMenus}.
     * @param menu The menu being prepared.
     */
    public void onMenuPrepared(Menu menu) {}

    /**
     * The {@link ServiceHandler} for this Activity.
     * @return Active service handler.
     */
    public final ServiceHandler getServiceHandler() {
        // Set in onCreate. Calling this earlier throws.
        ServiceHandler sh = serviceHandler;
        if (sh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mServiceHandler");
            throw null;
        }
        return sh;
    }

    public final boolean isServiceReady() {
        // Before the first onResume, resumed is false, so the short-circuit never reaches
        // getServiceHandler before onCreate.
        return this.resumed && getServiceHandler().isReady();
    }

    /**
     * True while the activity is resumed (until onStop) and its services are connected.
     */
    public final boolean isActive() {
        return isServiceReady();
    }

    /**
     * The service handler as the loader state that the screens' createServiceHandler returns.
     */
    public final LoaderState getActivityLoaderState() {
        return (LoaderState) getServiceHandler();
    }

    public final LoaderState getServiceHelper() {
        return getActivityLoaderState();
    }

    public final LoaderState getServiceInfo() {
        return getActivityLoaderState();
    }

    public final LoaderState getTaskHost() {
        return getActivityLoaderState();
    }

    /**
     * Overridable factory, called once in each onCreate.
     */
    public ServiceHandler createServiceHandler() {
        return new ServiceHandler(this);
    }

    @Override
    public void onSetupToolbars() {}

    public void onToolbarsCreated() {}

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final List getLifecycleHooks() {
        // Returns the list itself. Hooks added to it are activated by the next onStart.
        return menuCreated;
    }

    @Override
    public final void attachBaseContext(Context wrapped) {
        Activity localOwner = (Activity) this;
        // Entries are keyed by the runtime class name, so all instances of one class share a
        // single pending slot.
        String eventName = localOwner.getClass().getName();
        LinkedHashMap states = pendingStates;
        SavedItem model = (SavedItem) states.get(eventName);
        if (model != null) {
            savedKey = model.key;
            savedFlag = model.flag.equals(Boolean.TRUE);
            // The entry is consumed, so only the first attach after it was stored sees it. Without
            // an entry, savedKey and savedFlag keep their current values.
            states.remove(eventName);
        }
        // load may put a replacement context into the holder. When it stays null, the given
        // context is attached unchanged.
        ResultHolder mutable = new ResultHolder(null);
        darkModeLock.load(wrapped, false, savedKey, savedFlag, mutable);
        Object value = mutable.value;
        Context context = value != null ? (Context) value : wrapped;
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        serviceHandler = createServiceHandler();
    }

    @Override
    public void onStart() {
        resumeDispatched = false;
        {
            // Every fragment's menu state is reset to false before super.onStart. Nothing happens
            // if getMenuState was never called.
            MenuStateHolder state = this.menuState;
            if (state != null) {
                LinkedHashMap menuStates = state.states;
                for (BaseFragment2 key : (Set<BaseFragment2>) menuStates.keySet()) {
                    if (key != null) {
                        menuStates.put(key, Boolean.FALSE);
                    }
                }
            }
        }
        super.onStart();

        ArrayList hooks = menuCreated;
        // The size is read once, so hooks added during the loop are not activated in this pass.
        // BackPressHandler hooks are never activated here.
        int size = hooks.size();
        int i = 0;
        while (i < size) {
            LifecycleHook callback = (LifecycleHook) hooks.get(i);
            i++;
            if (!(callback instanceof BackPressHandler)) {
                callback.setActive(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        this.resumed = false;
    }

    /**
     * Created lazily on the first call and kept for the activity's lifetime.
     */
    public final MenuStateHolder getMenuState() {
        MenuStateHolder menuState = this.menuState;
        if (menuState != null) {
            return menuState;
        } else {
            MenuStateHolder newMenuState = new MenuStateHolder((byte) 0);
            this.menuState = newMenuState;
            return newMenuState;
        }
    }

    /**
     * Get the {@link Menu} of a {@link ViewGroup}.
     * @param viewGroup A toolbar or a {@link BottomActionBar}.
     * @return Menu.
     */
    public static Menu getMenu2(ViewGroup viewGroup) {
        Menu menu;
        if (viewGroup != null) {
            if (viewGroup instanceof Toolbar) {
                menu = ((Toolbar) viewGroup).getMenu();
                return menu;
            } else if (viewGroup instanceof BottomActionBar) {
                menu = ((BottomActionBar) viewGroup).getMenu();
                return menu;
            }
        }
        // Anything other than an androidx Toolbar or a BottomActionBar is cast to the platform
        // Toolbar.
        menu = ((android.widget.Toolbar) viewGroup).getMenu();
        return menu;
    }

    /**
     * Calls {@link ToolbarActivity#initToolbars} on the given activity.
     * Bits 2, 4 and 8 of {@code mask} replace the bottom toolbar, the bottom navigation
     * and the fragments with {@code null}.
     * @param activity The Activity where functions should be called.
     * @param toolbar Activity's main top toolbar.
     * @param bottomToolbar Activity's optional bottom toolbar.
     * @param bottomNavigation Activity's optional bottom nav bar.
     * @param fragments The fragments.
     * @param mask Arguments to replace with {@code null}.
     */
    public static void setToolbars(
            ToolbarActivity activity,
            Toolbar toolbar,
            Toolbar bottomToolbar,
            BottomActionBar bottomNavigation,
            BaseFragment2[] fragments,
            int mask) {
        // Example: mask 6 drops both bottom widgets and keeps the fragments. Bit 1 is not read,
        // and the top toolbar is always passed.
        activity.initToolbars(toolbar,
                (mask & 2) != 0 ? null : bottomToolbar,
                (mask & 4) != 0 ? null : bottomNavigation,
                (mask & 8) != 0 ? null : fragments);
    }

    /**
     * Set whether a {@link ViewGroup} is shown or hidden.
     * If it is hidden, {@link ReaderUtils#hideWithAnimation} is used.
     * @param visible Visibility state.
     */
    public static void setGroupVisible(ViewGroup group, boolean visible) {
        if (group == null)
            return;
        if (visible) {
            // A group that is visible but still has an animation attached is set visible again as
            // well.
            if (group.getVisibility() != View.VISIBLE || group.getAnimation() != null) {
                group.setVisibility(View.VISIBLE);
            }
        } else {
            ReaderUtils.hideWithAnimation(group, null);
        }
    }

    /**
     * Runs at most once per start. resumeDispatched is true when the loop runs, so each dialog is
     * passed true and has dispatched set to true.
     */
    public final void dispatchResumeCallbacks() {
        if (resumeDispatched)
            return;
        resumeDispatched = true;
        ArrayList fragments = menuReady;
        int size = fragments.size();
        int i = 0;
        while (i < size) {
            BaseDialog it = (BaseDialog) fragments.get(i);
            i++;
            //noinspection WrongConstant
            it.onResumeChanged(it.host, it.dispatched = resumeDispatched);
        }
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
