/*
 * Checked-change listener for switches in the ELibrary navigation drawer: kind 0 applies a
 * dark-mode setting, any other kind applies dynamic colour with the checked state, and either way
 * the navigation drawer is then closed.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import kpw.ebook.activity.ELibrary;

public final class LibraryCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ELibrary library;
    public final byte kind;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton v, boolean checked) {
        if (kind != 0) {
            library.dynamicColourLock.apply(library, checked, true);
        } else {
            DarkModeLock pageSettings = library.darkModeLock;
            int mode;
            // Checked maps to mode 2; unchecked maps to 0 when DocumentStorageUtils reports a dark
            // theme for the library, else to 1.
            if (checked) {
                mode = 2;
            } else {
                boolean initialized = DarkModeLock.supported;
                mode = DocumentStorageUtils.isDarkTheme(library) ? 0 : 1;
            }
            pageSettings.apply(library, mode);
        }
        DrawerLayout drawerLayout = library.mDrawerLayout;
        // Both views are required; a null one raises through throwUninitializedProperty, and throw
        // null covers the case where that call returns.
        if (drawerLayout == null) {
            DocumentStorageUtils.throwUninitializedProperty("mDrawerLayout");
            throw null;
        }
        NavigationView navigationDrawer = library.mNavigationDrawer;
        if (navigationDrawer == null) {
            DocumentStorageUtils.throwUninitializedProperty("mNavigationDrawer");
            throw null;
        }
        // true animates the close.
        drawerLayout.closeDrawer(navigationDrawer, true);
    }

    public LibraryCheckedListener(ELibrary eLibrary, byte kind) {
        this.kind = kind;
        this.library = eLibrary;
    }
}
