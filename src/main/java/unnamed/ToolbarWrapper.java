package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * The project's toolbar wrapper behind ActionBarWrapper: keeps title, navigation icon, custom view
 * and display options and pushes them to the Toolbar.
 */
public final class ToolbarWrapper {
    public final Toolbar toolbar;
    public CharSequence title;
    public boolean titleSet;
    public int displayOptions;
    public Drawable navIcon;
    public final Drawable defaultNavIcon;
    public Window.Callback windowCallback;
    public View customView;
    public int navigationMode;

    /**
     * Takes title and navigation icon from the toolbar as they are; the display options start with
     * title, home and logo shown, plus home-as-up when the toolbar has a navigation icon.
     */
    public ToolbarWrapper(Toolbar toolbar, boolean style) {
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.titleSet = this.title != null;
        this.defaultNavIcon = toolbar.getNavigationIcon();
        int options = 0x8 | 0x2 | 0x1;
        if (this.defaultNavIcon != null) {
            options |= 0x4;
        }
        this.displayOptions = options;
    }

    /**
     * Applies the options that changed: 0x4 shows the navigation icon, 0x8 the title and 0x10 the
     * custom view.
     */
    public final void setDisplayOptions(int options) {
        int changed = this.displayOptions ^ options;
        this.displayOptions = options;
        if (changed == 0) {
            return;
        }
        if ((changed & 0x4) != 0) {
            if ((options & 0x4) != 0) {
                this.toolbar.setNavigationIcon(this.navIcon != null ? this.navIcon : this.defaultNavIcon);
            } else {
                this.toolbar.setNavigationIcon(null);
            }
        }
        if ((changed & 0x8) != 0) {
            this.toolbar.setTitle((options & 0x8) != 0 ? this.title : null);
        }
        if ((changed & 0x10) != 0 && this.customView != null) {
            if ((options & 0x10) != 0) {
                this.toolbar.addView(this.customView);
            } else {
                this.toolbar.removeView(this.customView);
            }
        }
    }

    /**
     * Replaces the custom view; it is shown at once while option 0x10 is set.
     */
    public final void setCustomView(View view) {
        View old = this.customView;
        if (old != null && (this.displayOptions & 0x10) != 0) {
            this.toolbar.removeView(old);
        }
        this.customView = view;
        if (view != null && (this.displayOptions & 0x10) != 0) {
            this.toolbar.addView(view);
        }
    }

    /**
     * Only the standard navigation mode (0) exists for a toolbar here.
     */
    public final void setMode(int mode) {
        if (mode != 0) {
            throw new IllegalArgumentException("Invalid navigation mode " + mode);
        }
        this.navigationMode = mode;
    }
}
