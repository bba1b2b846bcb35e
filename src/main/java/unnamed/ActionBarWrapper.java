/*
 * Adapts an androidx Toolbar, held in a ToolbarWrapper, to the action-bar style members of the
 * AndroidUtils base class. Title, navigation icon and custom view go through the wrapper. Its
 * displayOptions bits 0x8 and 0x4 decide whether the title and icon reach the toolbar or are only
 * stored in the wrapper. Menu callbacks are installed lazily by ensureMenu, which the key-shortcut
 * path calls first. Overflow and expanded-view requests go straight to the toolbar. hideRunnable
 * is posted for the toolbar's next animation frame by isAnimating and cancelled by onStop, and the
 * base-class members for layout, image and font work throw UnsupportedOperationException.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import kpw.ebook0.R;

public final class ActionBarWrapper extends AndroidUtils {
    public final ToolbarWrapper toolbarWrapper;
    /**
     * A MenuCallback kept as a field. It is a separate instance from the one the constructor hands
     * to the toolbar as its item-click listener.
     */
    public final MenuCallback menuClickListener;
    public final ArrayList pendingMenus = new ArrayList<>();
    /**
     * One shared instance is reused on every post, so removeCallbacks in isAnimating and onStop
     * can find and cancel the pending copy.
     */
    public final DispatchRunnable hideRunnable = new DispatchRunnable(this, (byte) 13);
    public boolean menuReady;
    public final Window.Callback windowCallback;
    /**
     * Last value passed to setChecked, compared on each call so that repeating the current value
     * does nothing.
     */
    public boolean lastVisibility;
    /**
     * Set once ensureMenu has installed the presenter and menu callbacks, so later calls only
     * return the toolbar's menu.
     */
    public boolean menuCreated;

    public ActionBarWrapper(final Toolbar toolbar, final CharSequence title,
            final ToolbarWindowCallback callback)
    {
        super(0);
        boolean v = true;
        // Handles clicks on the toolbar's menu items, and is installed before the title logic
        // below runs.
        final MenuCallback itemClickListener = new MenuCallback(this);
        this.toolbarWrapper = new ToolbarWrapper(toolbar, false);
        this.windowCallback = callback;
        this.toolbarWrapper.windowCallback = callback;
        toolbar.setOnMenuItemClickListener(itemClickListener);
        // A title is taken only while the wrapper has none set. It is stored in the wrapper's
        // title field, and it is pushed to the toolbar only when display option bit 0x8 is on.
        if (!this.toolbarWrapper.titleSet) {
            this.toolbarWrapper.title = title;
            if ((this.toolbarWrapper.displayOptions & 0x8) != 0x0) {
                toolbar.setTitle(title);
                if (!this.toolbarWrapper.titleSet) {
                    v = false;
                }
                if (v) {
                    ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), title);
                }
            }
        }
        this.menuClickListener = new MenuCallback(this);
    }

    @Override
    public Context getContext() {
        return this.toolbarWrapper.toolbar.getContext();
    }

    @Override
    public int getOrientation() {
        // Returns the wrapper's display-option bit mask, the same bits tested against 0x4 and 0x8
        // in the icon and title setters.
        return this.toolbarWrapper.displayOptions;
    }

    /**
     * The presenter and menu callbacks are installed on the toolbar only on the first call, and
     * every call returns the toolbar's current menu. onKeyCode goes through here so that shortcuts
     * act on a menu wired to this wrapper.
     */
    public Menu ensureMenu() {
        final ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        if (!this.menuCreated) {
            final MenuPresenterCallback presenterCallback = new MenuPresenterCallback(this);
            final MenuCallback menuCallback = new MenuCallback(this);
            final Toolbar toolbar = toolbarWrapper.toolbar;
            toolbar.setMenuCallbacks(presenterCallback, menuCallback);
            this.menuCreated = true;
        }
        return toolbarWrapper.toolbar.getMenu();
    }

    @Override
    public boolean isAnimating() {
        final View view = this.toolbarWrapper.toolbar;
        final DispatchRunnable hideRunnable = this.hideRunnable;
        // Removing before posting keeps at most one pending copy. Several calls before the next
        // frame therefore run hideRunnable once, and the method always reports true.
        view.removeCallbacks(hideRunnable);
        final View toolbarView = this.toolbarWrapper.toolbar;
        toolbarView.postOnAnimation(hideRunnable);
        return true;
    }

    @Override
    public boolean isSupported() {
        return this.toolbarWrapper.toolbar.hideOverflowMenu();
    }

    @Override
    public boolean isReady() {
        final Toolbar toolbar = this.toolbarWrapper.toolbar;
        // An expanded action view is collapsed and the call reports it handled. With none expanded
        // nothing changes and false is returned.
        if (toolbar.hasExpandedActionView()) {
            toolbar.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        // Cancels a run of hideRunnable that isAnimating queued and that has not run yet.
        this.toolbarWrapper.toolbar.removeCallbacks(this.hideRunnable);
    }

    @Override
    public boolean onKeyCode(final int n, final KeyEvent keyEvent) {
        boolean v = true;
        final Menu ensureMenu = this.ensureMenu();
        if (ensureMenu != null) {
            // Keyboard type 1 is KeyCharacterMap.NUMERIC, so a numeric keypad turns qwerty mode
            // off and any other keyboard type turns it on before the shortcut lookup.
            if (KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() == 1) {
                v = false;
            }
            ensureMenu.setQwertyMode(v);
            return ensureMenu.performShortcut(n, keyEvent, 0);
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(final KeyEvent keyEvent) {
        // Action 1 is KeyEvent.ACTION_UP, so the overflow menu opens on key release. Both down and
        // up events are reported as consumed.
        if (keyEvent.getAction() == 1) {
            this.canGoBack();
        }
        return true;
    }

    @Override
    public boolean canGoBack() {
        return this.toolbarWrapper.toolbar.showOverflowMenu();
    }

    @Override
    public void clearSelection() {
        final ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // The marquee title layout is inflated against the toolbar without attaching it. It then
        // gets fresh layout params and replaces the wrapper's custom view.
        final View inflate = LayoutInflater.from(toolbarWrapper.toolbar.getContext()).inflate(R.layout.kpw_util_internal_marquee_title, toolbarWrapper.toolbar, false);
        final LayoutParamsBase toolbarLayoutParams = new LayoutParamsBase();
        if (inflate != null) {
            inflate.setLayoutParams(toolbarLayoutParams);
        }
        toolbarWrapper.setCustomView(inflate);
    }

    @Override
    public void setIconDrawable(final Drawable drawable) {
        final ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        toolbarWrapper.navIcon = drawable;
        final Toolbar toolbar = toolbarWrapper.toolbar;
        // Bit 0x4 gates the navigation icon. With the bit on, a null drawable falls back to
        // defaultNavIcon. With it off, the toolbar icon is cleared, though the new drawable is
        // still saved in navIcon.
        if ((toolbarWrapper.displayOptions & 0x4) != 0x0) {
            toolbar.setNavigationIcon(drawable == null ? toolbarWrapper.defaultNavIcon : drawable);
            return;
        }
        toolbar.setNavigationIcon(null);
    }

    @Override
    public void setTitleText(final CharSequence charSequence) {
        final ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // The call is ignored when the wrapper already has a title set. Otherwise the text is
        // stored and reaches the toolbar only while bit 0x8 is on.
        if (!toolbarWrapper.titleSet) {
            final Toolbar toolbar = toolbarWrapper.toolbar;
            boolean v = false;
            toolbarWrapper.title = charSequence;
            if ((toolbarWrapper.displayOptions & 0x8) != 0x0) {
                toolbar.setTitle(charSequence);
                if (!toolbarWrapper.titleSet) {
                    v = true;
                }
                if (!v) {
                    ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), charSequence);
                }
            }
        }
    }

    @Override
    public void resetState() {
        // 18 is bits 0x2 and 0x10 together, so neither the 0x4 icon bit nor the 0x8 title bit is
        // part of this mask.
        this.toolbarWrapper.setDisplayOptions(18);
    }

    @Override
    public void setMode(final int n) {
        this.toolbarWrapper.setMode(n);
    }

    @Override
    public void setChecked(final boolean lastVisibility) {
        // Only a change of value is recorded; passing the value already held returns at once.
        if (lastVisibility != this.lastVisibility) {
            this.lastVisibility = lastVisibility;
            if (this.pendingMenus.size() > 0) {
                this.pendingMenus.get(0);
                PreconditionUtils.fail();
            }
        }
    }

    // The members below belong to the base class's other roles (layout, image and font helpers);
    // an action bar has none of them.

    @Override
    public boolean shouldDismissView(final View view, final float f) {
        // Every such call fails fast, so code holding this object as an AndroidUtils must stay on
        // the action-bar members above.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMarginStart(final ViewGroup.MarginLayoutParams marginLayoutParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setMarginStart(final ViewGroup.MarginLayoutParams marginLayoutParams, final int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setMarginsHorizontal(final ViewGroup.MarginLayoutParams marginLayoutParams, final int i, final int i2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMinWidth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMaxWidth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMinHeight() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getStepSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getViewWidth(final View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getChildCount(final CoordinatorLayout coordinatorLayout) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDefaultSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMarginEnd(final ViewGroup.MarginLayoutParams marginLayoutParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFloatValue(final int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean canScrollBy(final float f) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isViewVisible(final View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isWithinRange(final float f, final float f2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bitmap decodeImage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Typeface createFromFamily(final Context context, final FontFamily fontFamily, final Resources resources, final int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTextStyle(final int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Typeface createFromFontFiles(final Context context, final FontFile[] fontFileArr, final int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTypefaceBold(final Typeface typeface, final boolean z) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Typeface createFromResource(final Context context, final Resources resources, final int i, final String str) {
        throw new UnsupportedOperationException();
    }
}
