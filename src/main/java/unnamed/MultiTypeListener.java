/*
 * Serves many callback interfaces from one class: each instance carries a byte kind tag and an
 * untyped target, and each method casts the target to the single class it expects, so only methods
 * matching an instance's kind work without a ClassCastException. Some constructors build the
 * target themselves (kind 10 a ContentInfo.Builder, 11 a ContentInfo, 21 and 22 emoji helpers, 13
 * an asynchronous main-looper Handler); the generic one takes both from the caller. Interface
 * methods shared by several kinds switch on the tag, as insets, onViewChanged and isItemSelected
 * do. For kind 10, build() turns the builder into a new kind-11 instance wrapped in a
 * DropPayloadImpl.
 */
package unnamed;

import androidx.core.os.HandlerCompat;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kpw.ebook.activity.BookList;
import kpw.ebook.activity.BookListFragment;
import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.activity.ErrorLogFragment;
import kpw.util.view.SettingsRowView;

public class MultiTypeListener
        implements
            PageCallback,
            ActionModeCallback,
            ContentCallback,
            OnItemSelectedListener,
            BookListCallbacks,
            TextFieldHandler,
            OnMenuActionListener,
            VisibilityListener,
            DropPayload,
            ViewCommand,
            ItemSelectionHandler,
            ViewCallback,
            SearchView.OnQueryTextListener {
    /**
     * Selects the branch in the methods that switch on kind; it is final, so an instance never
     * changes kind.
     */
    public final byte type;
    /**
     * Every method reads its state from this object through a cast; it is public and may be
     * replaced after construction.
     */
    public Object target;
    /**
     * The caller must pair obj with a matching kind, since nothing here checks it.
     */
    public MultiTypeListener(Object obj, byte type) {
        this.type = type;
        target = obj;
    }
    
    /**
     * Kind 10: setFlags, setExtras, setLinkUri and build all cast the target to
     * ContentInfo.Builder.
     */
    public MultiTypeListener(ClipData clip, int source) {
        type = 10;
        target = Api31Impl.createBuilder(clip, source);
    }
    
    public MultiTypeListener(ContentInfo impl) {
        this.type = 11;
        // Fails with a NullPointerException on a null impl before anything is stored.
        impl.getClass();
        target = impl;
    }
    
    public MultiTypeListener(EditText editText) {
        type = 21;
        target = new EmojiTextViewHelper(editText);
    }

    public MultiTypeListener(TextView textView) {
        type = 22;
        target = new EmojiTextViewHelper(textView);
    }

    /**
     * Only kind 13 builds a target; every other kind leaves target null until the public field is
     * assigned.
     */
    public MultiTypeListener(byte type) {
        this.type = type;
        switch (type) {
            case 13: {
                // asynchronous handler on the main looper
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 HandlerCompat can create the asynchronous handler directly; older
                // releases need the hidden three-argument constructor with async set to true.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync(mainLooper);
                } else {
                    try {
                        Class<?>[] parameterTypes = {Looper.class, Handler.Callback.class, boolean.class};
                        handler = (Handler) Handler.class.getDeclaredConstructor(parameterTypes)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // A failure inside the constructor is unwrapped, so unchecked causes
                        // surface unchanged and checked ones arrive wrapped in a RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                target = handler;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void setFlags(int flags) {
        Api31Impl.setFlags((ContentInfo.Builder) target, flags);
    }

    public void refreshContent() {
        ActivityDelegate delegate = ((ActivityDelegate) target);
        final HostHelper helper = delegate.helper;
        helper.refresh();
    }

    public void navigateTo(String title, boolean isSearchResult) {
        // A null title fails here at once.
        title.getClass();
        ELibrary aThis = ((ELibrary) target);

        DrawerLayout drawerLayout = aThis.mDrawerLayout;
        // The title is set only when both views exist and the drawer is closed; with the drawer
        // open nothing happens.
        if (drawerLayout == null) {
            DocumentStorageUtils.throwUninitialized("mDrawerLayout");
        } else {
            NavigationView mNavigationDrawer = aThis.mNavigationDrawer;
            if (mNavigationDrawer == null) {
                DocumentStorageUtils.throwUninitialized("mNavigationDrawer");
            } else if (!((DrawerLayout) mNavigationDrawer.getParent()).isDrawerOpen(mNavigationDrawer)) {
                ReaderUtils.setActivityTitle(aThis, title, isSearchResult);
                return;
            }
        }
    }

    @Override
    public void onItemSelected(ActionModeWrapper zb, boolean z) {
        // A MenuActionItem's host is closed before the selection is forwarded, and forwarding is
        // skipped when no callback is set.
        if (zb instanceof MenuActionItem menu) {
            menu.host.close(false);
        }
        MenuState state = (MenuState) this.target;
        if (state.callback != null)
            state.callback.onItemSelected(zb, z);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public DropPayloadImpl build() {
        // The builder stays in this instance, while the built ContentInfo goes to a new kind-11
        // instance.
        return new DropPayloadImpl(new MultiTypeListener(((ContentInfo.Builder) target).build()));
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public boolean perform(View drawer) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        // Leaves the drawer alone and reports false when the drawer is closed or locked open
        // (lock mode 2).
        if (!((DrawerLayout) drawer.getParent()).isDrawerOpen(drawer) || drawerLayout.getDrawerLockMode(drawer) == 2)
            return false;
        // The drawer closes with animation, and true tells the caller the action was consumed.
        drawerLayout.closeDrawer(drawer, true);
        return true;
    }

    public void onDrawerStateChanged(int state) {

    }

    @Override
    public boolean onActionItemClicked(ActionModeWrapper zb, MenuItem item) {
        ActionMenuView menu = (ActionMenuView)this.target;
        // The menu view's click listener, its toolbar's menu providers and the toolbar's own click
        // listener have no public getters, so nothing here can offer them the item.
        boolean handled = false;
        if (handled)
            return true;
        // The click is therefore always reported as unhandled.
        return false;
    }

    @Override
    public void onMenuItemSelected(ActionModeWrapper zb, MenuItem item) {
        Handler handler = ((OverflowPopup)this.target).handler;
        Object token = zb;
        // Cancels the delayed ActionRunnable that onMenuItemActionChanged posted with this same
        // menu as its token.
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void onMenuItemActionChanged(ActionModeWrapper bundle, MenuItemEntry itemKey) {
        OverflowPopup obj = (OverflowPopup) target;
        final Handler handler = obj.handler;
        // A null token removes every pending callback and message, so at most one follow-up action
        // is queued at a time.
        handler.removeCallbacksAndMessages(null);

        ArrayList<PopupEntry> l = obj.entries;

        // Entries are matched by identity, not equals.
        int index = -1;
        for (int i = 0, size = l.size(); i < size; i++) {
            if (bundle == l.get(i).menu) {
                index = i;
                break;
            }
        }
        // A menu not in the list gets no follow-up, though pending work has already been cleared.
        if (index == -1)
            return;
        // With three entries and a match at index 1, index becomes 2 and that entry is passed; a
        // match at index 2 gives 3, so null is passed.
        final PopupEntry nextEntry = (++index < l.size()) ? l.get(index) : null;
        ActionRunnable action = new ActionRunnable(this, nextEntry, itemKey, bundle);
        // The bundle is the token, so onMenuItemSelected for the same menu can cancel this before
        // its 200 ms delay runs out.
        handler.postAtTime(action, bundle, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onViewClicked(View v) {
        v.getClass();
        BookListFragment c1 = (BookListFragment) this.target;
        BookListCallbacks g0 = c1.callbacks;
        // The back callback follows the unsaved-changes state, but is left alone while the query
        // is being updated or when no callbacks are attached.
        if (g0 != null && !c1.isUpdatingQuery)
            g0.setBackCallbackEnabled(c1.hasUnsavedChanges());
    }

    @Override
    public void onLoadFinished() {
        ((BookList)this.target).dispatchResumeCallbacks();
    }

    @Override
    public void setBackCallbackEnabled(boolean enabled) {
        final BookList list = (BookList) this.target;
        final BackPressHandler callback = list.backPressHandler;
        if (callback == null) {
            DocumentStorageUtils.throwUninitialized("mBackPressedCallback");
        }
        // Flag 1 of the back-press handler carries the enabled state.
        callback.setFlag(1, enabled);
    }

    @Override
    public boolean isClosing() {
        return false;
    }

    @Override
    public void onFragmentResult(Bundle result, boolean changed, boolean confirmed) {
        Activity thisc = (BookList) this.target;
        Intent intent = new Intent();
        intent.putExtra("bookList", result);
        // -1 is Activity.RESULT_OK; the caller receives the bundle under "bookList", while changed
        // and confirmed are not used.
        thisc.setResult(-1, intent);
        thisc.finish();
    }

    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        byte tp = this.type;
        // Kind 4 expects an AppBarLayout target; every other kind expects a CoordinatorLayout.
        // Both return the incoming insets unchanged.
        switch (tp) {
            case 4:
                AppBarLayout appBar = (AppBarLayout) this.target;
                // When the app bar does not fit system windows the insets are dropped, which also
                // turns its drawing off below.
                WindowInsetsCompat newInsets = null;
                if (appBar.getFitsSystemWindows()) {
                    newInsets = insets;
                }
                // Relayout happens only when the stored insets actually change.
                // AppBarLayout keeps its insets privately with no public getter or setter, so only the
                // redraw flag and the relayout remain, and they run on every call.
                {
                    // Drawing is skipped when there is no status-bar foreground or the top inset is zero or less.
                    boolean isVisible = (appBar.getStatusBarForeground() == null || newInsets == null || newInsets.getSystemWindowInsetTop() <= 0);
                    appBar.setWillNotDraw(isVisible);
                    appBar.requestLayout();
                }
                return insets;
            default:
                // The wrapped implementation is read only to learn whether the insets are already
                // consumed.
                final WindowInsetsImpl impl = insets.impl;
                CoordinatorLayout layout = (CoordinatorLayout) this.target;
                // CoordinatorLayout keeps its insets and its status-bar flag privately with no public
                // setter, so only the redraw flag and the relayout remain, and they run on every call.
                {
                    boolean drawStatusBar = false;
                    // Status bar drawing is on only when the top system-window inset is positive; the view must
                    // still draw if it has a background.
                    if (insets.getSystemWindowInsetTop() > 0)
                        drawStatusBar = true;
                    boolean needsDraw = (drawStatusBar || layout.getBackground() != null);
                    layout.setWillNotDraw(!needsDraw);

                    if (!impl.isConsumed()) {
                        // Each behavior of a child that fits system windows gets the insets, until one consumes them.
                        androidx.core.view.WindowInsetsCompat applied = androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(insets.getPlatformInsets());
                        // The loop condition rechecks consumption on each pass, so children after
                        // the consuming behavior get nothing.
                        for (int i1 = 0, size = layout.getChildCount(); i1 < size && !applied.isConsumed(); i1++) {
                            View child = layout.getChildAt(i1);
                            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
                            if (child.getFitsSystemWindows() && behavior != null) {
                                applied = behavior.onApplyWindowInsets(layout, child, applied);
                            }
                        }
                    }
                    // Relayout is requested even when the insets were already consumed.
                    layout.requestLayout();
                }
                return insets;
        }
    }

    public void onTextChanged(String value) {
        // Only rejects null; the text is otherwise ignored.
        value.getClass();
    }

    @Override
    public void onSaveFinished(boolean changed, boolean confirmed) {
        ((BookList) this.target).finish();
    }

    @Override
    public void onViewChanged(View view) {
        switch (this.type) {
            case 20:
                // Kind 20 picks the current identifier scheme; every other kind opens the
                // error-log folder picker.
                IdentifierDialog2 dialogObj = (IdentifierDialog2) this.target;
                String[] identifierTypes = dialogObj.getContext().getResources().getStringArray(R.array.kpw_ebook_dialog_label_identifierTypes);
                identifierTypes.getClass();
                HostActivity activity = ReaderUtils.findReaderActivity(dialogObj.getContext());
                if (activity != null) {
                    String trimmedVal = dialogObj.getSchemeChoice().getStringValue().trim().toLowerCase(Locale.ROOT);
                    // Index 0 is the default and the search starts at 1, so entry 0 is chosen only
                    // when the value is empty or no later entry matches; for example "  Foo " is
                    // compared as "foo".
                    int defIndex = 0;
                    trimmedVal.getClass();
                    if (trimmedVal.length() > 0) {
                        for (int i = 1, identifierTypesLen = identifierTypes.length; i < identifierTypesLen; ++i) {
                            if (DocumentStorageUtils.areEqual(identifierTypes[i], trimmedVal)) {
                                defIndex = i;
                                break;
                            }
                        }
                    }
                    BaseDialogFragment dialog = ColourUtils.newListDialog(null, identifierTypes, defIndex);
                    dialog.modal = true;
                    dialog.dismissOnOutside = true;
                    dialog.tag = "editIdentifierSelect";
                    // Nothing is shown when the dialog's context has no reader activity.
                    dialog.show(activity);
                }
                return;
            default:
                final ErrorLogFragment fragment = (ErrorLogFragment) this.target;
                HostActivity act = fragment.getHostActivity();
                FilePickerDialogFragment pickerFrag;
                // Without SAF storage the picker opens at the current path with the accessible
                // roots; with SAF it gets neither.
                if (!DocumentStorageUtils.usesSafStorage(act)) {
                    SettingsRowView mErrorLogDirPath = fragment.errorLogDirPath;
                    if (mErrorLogDirPath == null) {
                        DocumentStorageUtils.throwUninitialized("mErrorLogDirPath");
                        throw null;
                    } else {
                        String errorLogPath = mErrorLogDirPath.getStringValue();
                        // A null stored path is treated as empty.
                        if (errorLogPath == null) {
                            errorLogPath = "";
                        }
                        String cleanedPath = errorLogPath.trim();
                        if (!DocumentStorageUtils.isLegacyPath(act, cleanedPath)) {
                            // A non-legacy path is replaced by the string form of its URI from
                            // getUriForPath.
                            errorLogPath = DocumentStorageUtils.getUriForPath(act, cleanedPath, true).toString();
                            errorLogPath.getClass();
                            cleanedPath = errorLogPath;
                        }
                        String[] paths = fragment.getAccessibleRoots(null);
                        paths.getClass();
                        pickerFrag = new FilePickerDialogFragment();
                        pickerFrag.setPickerOptions(R.drawable.kpw_util_log_2, paths, (String) cleanedPath, 1);
                    }
                } else {
                    pickerFrag = new FilePickerDialogFragment();
                    pickerFrag.setPickerOptions(R.drawable.kpw_util_log_2, null, null, 1);
                }
                // Both picker setups allow adding a folder and share the "errorLogFolder" tag.
                pickerFrag.showAddFolderButton = true;
                pickerFrag.tag = "errorLogFolder";
                pickerFrag.show(act);
                return;
        }
    }

    public void onIndexChanged(int newIndex) {

    }

    @Override
    public void setExtras(Bundle bundle) {
        Api31Impl.setExtras((ContentInfo.Builder) target, bundle);
    }

    @Override
    public void setLinkUri(Uri uri) {
        Api31Impl.setLinkUri((ContentInfo.Builder) target, uri);
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 11:
                // Only kind 11 gets the custom form; every other kind uses Object's default.
                return "ContentInfoCompat{" + (ContentInfo) target + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public boolean isItemSelected(String value) {
        byte tp = this.type;
        // A null value fails here for every kind, before the switch.
        value.getClass();
        switch (tp) {
            case 18: {
                ELibraryFragment fragment = ((ELibraryFragment) this.target);
                // An expanded search view is collapsed before the query is applied.
                if (fragment.isSearchExpanded()) {
                    MenuItem mit = fragment.mSearchMenuItem;
                    mit.getClass();
                    mit.collapseActionView();
                }
                // trim characters <= ' ' from both ends
                int len = value.length() - 1;
                int st = 0;
                boolean endReached = false;
                // For "  ab " len starts at 4 and st moves to 2, then len drops to 3 on the
                // trailing space and stops at 'b', giving "ab"; an all-blank value yields "".
                while (st <= len) {
                    boolean hasChar = value.charAt(!endReached ? st : len) <= ' ';
                    if (endReached) {
                        if (!hasChar) {
                            break;
                        }
                        len--;
                    } else if (!hasChar) {
                        endReached = true;
                    } else {
                        st++;
                    }
                }
                fragment.onQueryChosen(value.subSequence(st, len + 1).toString(), true);
                return true;
            }
            case 19: {
                EPubReader reader = (EPubReader) this.target;
                reader.collapseSearch();

                // trim characters <= ' ' from both ends
                int len = value.length() - 1;
                int st = 0;
                boolean endReached = false;
                while (st <= len) {
                    boolean hasChar = value.charAt(!endReached ? st : len) <= ' ';
                    if (endReached) {
                        if (!hasChar) {
                            break;
                        }
                        len--;
                    } else if (!hasChar) {
                        endReached = true;
                    } else {
                        st++;
                    }
                }
                CharSequence trimmedValue = value.subSequence(st, len + 1).toString();
                // The book's info bundle must be present; a missing chapters array counts as zero
                // results.
                Bundle info = reader.bookInfo;
                info.getClass();
                Parcelable[] chapters = BundleUtils.getParcelableArray(info, "chapters");
                int chapterIndex = reader.chapterIndex;
                int chapterCount = reader.currentScreen;

                int count = 0;
                if (chapters != null)
                    count = chapters.length;

                boolean immersiveMode = reader.immersiveMode;

                trimmedValue.getClass();
                SearchDialogFragment searchDialog = new SearchDialogFragment();
                searchDialog.modal = true;
                searchDialog.searchText = (String) trimmedValue;
                searchDialog.caseSensitive = true;
                searchDialog.startIndex = chapterIndex;
                searchDialog.endIndex = chapterCount;
                searchDialog.resultCount = count;
                // The dialog is cancelable only in immersive mode, and the system UI is hidden
                // before it appears.
                searchDialog.cancelable = immersiveMode;
                reader.hideSystemUi();
                searchDialog.show(reader);
                return true;
            }
            default:
                FilePickerDialog pickerDialog = (FilePickerDialog) this.target;
                // For the picker kind the submitted text is ignored and the call acts as a back
                // press.
                return pickerDialog.handleBackPress(false);
        }
    }

    /**
     * The search views of kinds 18, 19 and 26 (the picker's) run their query on submit.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return isItemSelected(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false lets the SearchView carry out its default handling of the change.
        onTextChanged(newText);
        return false;
    }

    /** PageCallback's name for shouldHandle. */
    @Override
    public boolean onOpen(ActionModeWrapper mode) {
        return shouldHandle(mode);
    }

    /** PageCallback's name for onItemSelected. */
    @Override
    public void onClose(ActionModeWrapper mode, boolean flag) {
        onItemSelected(mode, flag);
    }

    @Override
    public boolean shouldHandle(ActionModeWrapper zb) {
        MenuState callback = (MenuState)this.target;
        // The root menu is never handled; for any other menu the chosen item id is recorded before
        // asking the callback, and the answer is false when none is set.
        if (zb != callback.rootMenu) {
            MenuActionItem hostMenu = (MenuActionItem) zb;
            callback.selection = hostMenu.info.getItemId();
            OnItemSelectedListener pageCallback = callback.callback;
            boolean val = false;
            if (pageCallback != null)
                val = pageCallback.shouldHandle(zb);
            return val;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionModeWrapper menu) {
        ActionMenuView obj = (ActionMenuView) this.target;
        // The menu view's menu callback has no public getter, so nothing is forwarded.
    }

    public void onPageScrolled(int position, float offset) {
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }
}
