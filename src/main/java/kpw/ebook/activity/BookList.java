/*
 * Hosts a single BookListFragment on a full screen, set up as standalone rather than embedded;
 * BookListsFragment starts it when BookLists has no detail pane. All bundle, status and event
 * callbacks the activity receives are forwarded to that fragment unchanged.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kpw.ebook0.R;

import unnamed.BackPressUtils;
import unnamed.AppFragment;
import unnamed.BackPressHandler;
import unnamed.BundleEventListener;
import unnamed.CancelClickListener;
import unnamed.MultiTypeListener;
import unnamed.PagerState;
import unnamed.ReaderUtils;
import unnamed.StatusCallback;
import unnamed.DynamicColourLock;
import unnamed.ToolbarActivity;
import unnamed.CoverLoader;

public final class BookList extends ToolbarActivity implements BundleEventListener, StatusCallback {
    public static final int DEFAULT_VALUE;
    public BackPressHandler backPressHandler;
    public BookListFragment bookListFragment;
    static {
        DEFAULT_VALUE = 0;
    }
    /**
     * Left empty; BookLists refreshes both fragments' menus here instead.
     */
    @Override
    public final void onToolbarsCreated() {
    }
    @Override
    public final void onBundleChanged(Bundle bundle, String key, boolean added) {
        // bookListFragment is set in onCreate and is not null-checked here, unlike in BookLists,
        // where the detail pane is optional.
        bookListFragment.onBundleChanged(bundle, key, added);
    }
    @Override
    public final void onBundleRead(Bundle bundle, String key, boolean added) {
        bookListFragment.onBundleRead(bundle, key, added);
    }
    @Override
    public final void onDone() {
        // Clears the fragment's pager state once the status callback reports completion.
        bookListFragment.pagerState = null;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The colour overlay is applied before super.onCreate and before the layout is set up.
        DynamicColourLock.applyOverlay(this.dynamicColourLock, this, R.style.kpw_util_baseTheme_overlay);
        super.onCreate(savedInstanceState);

        CoverLoader.apply(this.coverLoader, this, false, null, false, 28);

        // The handler is registered with BackPressUtils and also kept in a field.
        BackPressUtils.register(this, this, backPressHandler = new BackPressHandler(this, (byte) 0));

        ReaderUtils.initActivityLayout(this, R.layout.kpw_ebook_internal_booklist, getString(R.string.kpw_ebook_activity_name_bookList));

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setNavigationIcon(R.drawable.kpw_ebook_booklists_nav);
        toolbar.setNavigationOnClickListener(new CancelClickListener(this, (byte) 6));
        AppFragment p = getFragments().findById(R.id.bookListDetail);
        // getClass() throws NullPointerException if no fragment has the id bookListDetail, before
        // the cast runs.
        p.getClass();
        bookListFragment = (BookListFragment) p;
        MultiTypeListener listener = new MultiTypeListener(this, (byte) 7);
        // standalone true with embedded false is the reverse of how BookLists sets up the same
        // fragment in its detail pane.
        bookListFragment.standalone = true;
        bookListFragment.embedded = false;
        bookListFragment.callbacks = listener;
    }
    @Override
    public final void onStart() {
        this.darkModeLock.isLocked(this);
        this.dynamicColourLock.isLocked(this);
        // Same CoverLoader call as in onCreate but with the flag true; it and the title post run
        // before super.onStart.
        CoverLoader.apply(this.coverLoader, this, true, null, false, 28);
        ReaderUtils.postToActivity(this, getString(R.string.kpw_ebook_activity_name_bookList));
        super.onStart();
    }
    @Override
    public final void onEvent(int requestCode, String key1, String key2, String value) {
        bookListFragment.onEvent(requestCode, key1, key2, value);
    }
    @Override
    public final void onRequest(String key1, PagerState pagerState) {
        bookListFragment.onRequest(key1, pagerState);
    }
}
