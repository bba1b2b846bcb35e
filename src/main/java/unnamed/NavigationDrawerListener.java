/*
 * Connects a NavigationView drawer to the ELibrary activity. onNavigationItemSelected turns a
 * chosen menu item into an activity launch, a dialog, a switch toggle, a dark-mode change or a
 * library query. n pads the drawer's menu view for system window insets. The listener keeps the
 * last insets and top inset seen, so repeated inset passes redo the top padding only when the top
 * inset moves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.BookLists;
import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

/**
 * Handles drawer item selection in onNavigationItemSelected and window insets in n; r does nothing.
 */
public final class NavigationDrawerListener {
    public final NavigationView navigationView;
    /**
     * The last system window insets n applied, and the top inset the menu view was padded for.
     */
    public Rect insets;
    /**
     * Top inset the menu's top padding was last computed for. It starts at 0, so a first call with
     * a zero top inset leaves the top padding untouched.
     */
    public int paddingTopDefault;

    public NavigationDrawerListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    /**
     * The drawer's item selection, from the library's LibraryResultHandler (kind 2). Returns false
     * only when listener is null; every other path reports the item as handled.
     */
    public boolean onNavigationItemSelected(LibraryResultHandler listener, MenuItem item) {
        if (listener != null) {
            final ELibrary activity = ((LibraryResultHandler) listener).library;
            item.getClass();
            int id = item.getItemId();
            final LinkedHashMap<Integer, String> pendingMenuItems = activity.mPendingMenuItems;

            if (id == R.id.appFiles) {
                // allowSetFolder is passed as true. The files screen class comes from the
                // activity, not from this listener.
                Intent intent = new Intent(activity, activity.mAppFilesClass);
                intent.putExtra("allowSetFolder", true);

                activity.startActivity(intent);
            } else if (id == R.id.appExtensions) {
                activity.startActivity(
                    new Intent(activity, activity.mAppExtensionsClass));
            } else if (id == R.id.bookListTool) {
                // The book lists screen receives the activity's drive id and is started through
                // mSettingsResultLauncher, so its result returns to that launcher's callback.
                final Intent intent = new Intent(activity, BookLists.class);
                intent.putExtra("driveId", activity.mDriveId);
                activity.mSettingsResultLauncher.launch(intent);
            } else if (id == R.id.propertiesTool) {
                // Both feature entries build a FeatureInfoDialog from four resource ids and show
                // it over the activity; the drawer then closes.
                FeatureInfoDialog dialog = new FeatureInfoDialog();
                dialog.titleResId = R.string.kpw_ebook_activity_label_properties;
                dialog.iconResId = R.drawable.kpw_ebook_properties;
                dialog.messageResId = R.string.kpw_ebook_activity_message_propertiesFeature;
                dialog.urlResId = R.string.kpw_ebook_activity_message_propertiesFeatureUrl;
                dialog.showDialog(activity);
            } else if (id == R.id.bookInfoBrowser) {
                FeatureInfoDialog dialog = new FeatureInfoDialog();
                dialog.titleResId = R.string.kpw_ebook_activity_label_browser;
                dialog.iconResId = R.drawable.kpw_ebook_browser_enable;
                dialog.messageResId = R.string.kpw_ebook_activity_message_browserFeature;
                dialog.urlResId = R.string.kpw_ebook_activity_message_browserFeatureUrl;
                dialog.showDialog(activity);
            } else if (id == R.id.enableDynamicTheme) {
                // The switch inside the item's action view is toggled and the method returns at
                // once, so the drawer stays open.
                Menu menu = activity.mNavigationDrawer.getMenu();
                menu.getClass();
                Menu submenu = menu.findItem(R.id.tools).getSubMenu();
                submenu.getClass();
                item = submenu.findItem(R.id.enableDynamicTheme);
                View actionView = item.getActionView();
                actionView.getClass();
                final SwitchCompat switchWidget =
                        (SwitchCompat) actionView.findViewById(R.id.syncThemeButton);
                switchWidget.toggle();
                return true;
            } else if (id == R.id.syncTheme) {
                Menu menu = activity.mNavigationDrawer.getMenu();
                menu.getClass();
                final Menu submenu = menu.findItem(R.id.tools).getSubMenu();
                submenu.getClass();
                item = submenu.findItem(R.id.syncTheme);
                View actionView = item.getActionView();
                actionView.getClass();
                final SwitchCompat switchWidget =
                        (SwitchCompat) actionView.findViewById(R.id.syncThemeButton);

                switchWidget.toggle();
                return true;
            } else if (id == R.id.darkLight) {
                // The activity's DarkModeLock gets its preferences and a mode of 1 when the
                // current theme is dark, else 0. The shared static lock is held so concurrent
                // calls run one at a time, and the finally block releases it even if applyMode
                // throws.
                DarkModeLock manager = activity.darkModeLock;
                manager.getClass();

                final SharedPreferences prefs = activity.getSharedPreferences(
                        "ActivityUtils.DarkLightManager",
                        Context.MODE_PRIVATE);

                ReentrantLock lock = DarkModeLock.lock;
                lock.lock();
                try {
                    prefs.getClass();
                    manager.applyMode(activity, prefs,
                        DocumentStorageUtils.isDarkTheme(activity) ? 1 : 0);
                } finally {
                    lock.unlock();
                }
            } else {
                // Any other id is looked up in mPendingMenuItems. A hit sends its string to the
                // current fragment as a query, which is skipped when no fragment is attached. A
                // miss returns true without closing the drawer.
                if (pendingMenuItems.containsKey(id)) {
                    Object value = pendingMenuItems.get(id);
                    value.getClass();
                    String dest = (String) value;

                    ELibraryFragment fragment = activity.mFragment;
                    if (fragment != null) {
                        fragment.onQueryChosen(dest, false);
                    }
                } else {
                    return true;
                }
            }

            // Reached by the launch, dialog, dark-mode and query branches. It closes the
            // activity's drawer with animation before reporting the item as handled.
            DrawerLayout layout = activity.mDrawerLayout;
            NavigationView drawer = activity.mNavigationDrawer;
            layout.closeDrawer(drawer, true);
            return true;
        }
        return false;
    }

    public void r(Menu builder) {}

    /**
     * Stores the insets in this.insets, creating it on first use, then pads the menu view.
     * Top padding is reapplied only when the top inset changes; bottom padding is set on every
     * call.
     */
    public WindowInsetsCompat n(View view, WindowInsetsCompat insets) {
        NavigationView navigationView = this.navigationView;
        Rect rect = this.insets;
        if (rect == null) {
            rect = new Rect();
            this.insets = rect;
        }

        int left = insets.getSystemWindowInsetLeft();
        rect.set(left, insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // The menu view is the drawer's first child; the headers share one parent layout.
        View header = navigationView.getHeaderCount() > 0 ? navigationView.getHeaderView(0) : null;
        int[] location = new int[2];
        navigationView.getLocationOnScreen(location);
        int top = insets.getSystemWindowInsetTop();
        // Example: a top inset of 63 after a previous 0 stores 63 and pads the menu top by 63,
        // unless there is a header or the drawer is not at the screen top. A repeat call with 63
        // skips this block.
        if (this.paddingTopDefault != top) {
            this.paddingTopDefault = top;
            // Top padding is zero whenever the drawer has a header or doesn't reach the top of
            // the screen.
            int paddingTop = header != null || location[1] != 0 ? 0 : this.paddingTopDefault;
            View menuView = navigationView.getChildAt(0);
            menuView.setPadding(0, paddingTop, 0, menuView.getPaddingBottom());
        }

        View menuView = navigationView.getChildAt(0);
        menuView.setPadding(0, menuView.getPaddingTop(), 0, insets.getSystemWindowInsetBottom());
        if (header != null) {
            // The header parent receives the insets directly, before the value returned below is
            // marked consumed.
            ViewCompat.dispatchApplyWindowInsets((View) header.getParent(), insets);
        }
        // Drawing is skipped when there are no system window insets. The posted invalidate
        // redraws on the next animation frame.
        navigationView.setWillNotDraw(insets.getSystemWindowInsets().equals(Insets.NONE));
        navigationView.postInvalidateOnAnimation();
        // Returns the insets with their system window part marked consumed.
        return insets.consumeSystemWindowInsets();
    }
}
