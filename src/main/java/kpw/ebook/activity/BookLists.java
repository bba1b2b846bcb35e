/*
 * Shows a navigator fragment of book lists and, when the layout supplies one with content, a
 * detail BookListFragment beside it. Without a detail pane, creating or editing a list starts the
 * BookList activity through launcher. Bundle, status and event callbacks go to the detail pane
 * when it is present, while key lookups and value writes go to the navigator. discardState
 * survives recreation in the saved bundle and records that a detail pane was dropped. A later
 * detail pane is then reset to its select-a-list message and is given the flag once, on its next
 * refresh.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kpw.ebook0.R;

import unnamed.ActivitySupport;
import unnamed.BackPressUtils;
import unnamed.AppFragment;
import unnamed.BackPressHandler;
import unnamed.BaseFragment2;
import unnamed.BookListsCallbacks;
import kpw.ebook.activity.BookListsClickListener;
import unnamed.BundleEventListener;
import unnamed.ClickHandler;
import unnamed.KeyValueStore;
import unnamed.MenuStateHolder;
import unnamed.PagerState;
import unnamed.ReaderUtils;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.StatusCallback;
import unnamed.DynamicColourLock;
import unnamed.ToolbarActivity;
import unnamed.ViewState;
import unnamed.CoverLoader;

public final class BookLists extends ToolbarActivity implements BundleEventListener, KeyValueStore, StatusCallback {
    public static final int DEFAULT_VALUE;
    public BackPressHandler backPressHandler;
    public BookListsFragment bookListsFragment;
    public BookListFragment bookListFragment;
    /**
     * Set when a detail fragment existed but had no content; cleared after the next
     * refreshFromBundle passes it on.
     */
    public boolean discardState;
    public final ResultLauncher launcher;
    static {
        DEFAULT_VALUE = 0;
    }
    public BookLists() {
        // Registered in the constructor, before onCreate; BookListsFragment uses the launcher to
        // open BookList with a driveId extra and, for edits, a bookList bundle.
        ResultContract contract = new ResultContract((byte) 1);
        launcher = (ResultLauncher) registerForResult(new ClickHandler(this, (byte) 0), contract);
    }
    @Override
    public final void onToolbarsCreated() {
        // Refreshes menus for both panes; the detail entry is null when there is no detail pane.
        updateMenus(0, new BaseFragment2[]{bookListsFragment, bookListFragment});
    }
    /**
     * Back handling runs in steps. If the detail pane shows content, promptSaveChanges goes first,
     * and a true result stops here. Otherwise, unless override is set, a detail pane not yet in
     * the MESSAGE state is sent back to the select-list message instead of closing. For example,
     * with a list open, the first back shows the message and a second back, now in MESSAGE,
     * finishes. With override true, the activity finishes once the prompt returns false.
     */
    public final void navigateBack(boolean override) {
        // Evaluated once, so both checks below use the pane state from before the save prompt.
        boolean hasDetail = ReaderUtils.hasContent(bookListFragment);
        if (hasDetail) {
            if (bookListFragment.promptSaveChanges(null, override)) {
                return;
            }
        }
        if (!override && hasDetail) {
            if (bookListFragment.viewDock.getMCurrentState() != ViewState.MESSAGE) {
                bookListFragment.setPendingError(R.string.kpw_ebook_activity_message_selectBookList);
                return;
            }
        }
        ActivitySupport.finishActivity(this);
    }
    @Override
    public final String getKey() {
        return bookListsFragment.getString(R.string.kpw_util_activity_hint_requiredText);
    }
    @Override
    public final String lookupValue(String key1, String key2) {
        return bookListsFragment.lookupValue(key1, key2);
    }
    @Override
    public final void onBundleChanged(Bundle bundle, String key, boolean added) {
        // The detail pane is optional here, so each forwarded callback checks for null first.
        if (bookListFragment != null) {
            bookListFragment.onBundleChanged(bundle, key, added);
        }
    }
    @Override
    public final void onBundleRead(Bundle bundle, String key, boolean added) {
        if (bookListFragment != null) {
            bookListFragment.onBundleRead(bundle, key, added);
        }
    }
    @Override
    public final void onDone() {
        if (bookListFragment != null) {
            bookListFragment.pagerState = null;
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        DynamicColourLock.applyOverlay(this.dynamicColourLock, this, R.style.kpw_util_baseTheme_overlay);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored before the fragments are looked up, so onResume sees the value from the
            // previous instance.
            discardState = savedInstanceState.getBoolean("discardState");
        }

        CoverLoader.apply(this.coverLoader, this, false, null, false, 28);

        BackPressUtils.register(this, this, backPressHandler = new BackPressHandler(this, (byte) 1));

        ReaderUtils.initActivityLayout(this, R.layout.kpw_ebook_internal_booklists, getString(R.string.kpw_ebook_activity_name_bookLists));

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setNavigationIcon(R.drawable.kpw_ebook_library_nav);
        toolbar.setNavigationOnClickListener(new BookListsClickListener(this, (byte) 0));

        AppFragment p = getFragments().findById(R.id.bookListNavigator);
        // getClass() throws NullPointerException if the navigator fragment is missing; this
        // fragment is required, unlike the detail pane.
        p.getClass();
        bookListsFragment = (BookListsFragment) p;

        bookListsFragment.callbacks = new BookListsCallbacks(this);

        // Registers the navigator in the menu state map with false; the detail pane is added the
        // same way below when it is kept.
        getMenuState().states.put(bookListsFragment, false);

        bookListFragment = (BookListFragment) getFragments().findById(R.id.bookListDetail);
        // hasContent decides whether the detail fragment is used as a side pane. If it is not, the
        // reference is dropped and discardState is set, so later calls take the single-pane path.
        if (ReaderUtils.hasContent(bookListFragment)) {
            boolean freshStart;
            if (savedInstanceState == null) {
                freshStart = true;
            } else {
                freshStart = false;
            }
            // Only a first creation starts the detail pane on the select-list message; after
            // recreation the pane keeps whatever it restored.
            if (freshStart) {
                bookListFragment.setPendingError(R.string.kpw_ebook_activity_message_selectBookList);
            }
            BookListsCallbacks detailCallbacks = new BookListsCallbacks(this);
            bookListFragment.standalone = false;
            bookListFragment.embedded = true;
            bookListFragment.callbacks = detailCallbacks;
            MenuStateHolder menuState = getMenuState();
            if (bookListFragment != null) {
                menuState.states.put(bookListFragment, false);
            }
        } else if (bookListFragment != null) {
            discardState = true;
            bookListFragment = null;
        }

        // Both fragments are passed in; the second entry is null in single-pane mode.
        ToolbarActivity.setToolbars(this, findViewById(R.id.appBar), null, null, new BaseFragment2[]{bookListsFragment, bookListFragment}, 6);
        findViewById(R.id.fab).setOnClickListener(new BookListsClickListener(this, (byte) 1));
    }
    @Override
    public final void onResume() {
        // Shows the select-list prompt when this instance has a detail pane but an earlier
        // instance discarded its state.
        if (bookListFragment != null && discardState) {
            bookListFragment.setPendingError(R.string.kpw_ebook_activity_message_selectBookList);
        }
        super.onResume();
    }
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // getClass() is a null check on outState; discardState is written after super, into the
        // same bundle that onCreate reads.
        outState.getClass();
        super.onSaveInstanceState(outState);
        outState.putBoolean("discardState", discardState);
    }
    @Override
    public final void onStart() {
        this.darkModeLock.isLocked(this);
        this.dynamicColourLock.isLocked(this);
        CoverLoader.apply(this.coverLoader, this, true, null, false, 28);
        ReaderUtils.postToActivity(this, getString(R.string.kpw_ebook_activity_name_bookLists));
        super.onStart();
    }
    @Override
    public final void onEvent(int requestCode, String key1, String key2, String value) {
        if (bookListFragment != null) {
            bookListFragment.onEvent(requestCode, key1, key2, value);
        }
    }
    @Override
    public final void onRequest(String key1, PagerState pagerState) {
        if (bookListFragment != null) {
            bookListFragment.onRequest(key1, pagerState);
        }
    }
    @Override
    public final void putValue(String key1, String key2, String value) {
        bookListsFragment.putValue(key1, key2, value);
    }
}
