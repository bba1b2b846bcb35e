/*
 * Shows cached Parcelable items one screen at a time: a ViewDock holding a ListView fills the
 * space, and a PagingBar is attached below only while an earlier or later page exists. onLayout
 * measures the dock, bar, divider and first-row heights, and getPageCount turns them into rows per
 * page. loadPage copies that many items from dataCache into the adapter, reading one extra to
 * learn whether more follow. refreshLayout re-fits the page when the dock's height changes. The
 * measured sizes, offsets and cache are saved to and restored from a Bundle.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import kpw.ebook0.R;

import unnamed.ArrayUtils;
import unnamed.BaseAttributeView;
import unnamed.BundleUtils;
import unnamed.DataCache;
import unnamed.DataProvider;
import unnamed.ViewState;
import unnamed.IndexedTask;
import unnamed.IntArgTask;
import unnamed.PagedListAdapter;
import unnamed.PagingListener;
import unnamed.Styleables;
import unnamed.ViewUtils;

public final class PagedList extends BaseAttributeView {

    /**
     * Pixel height for rows, measured while the bar shows; 0 until onLayout sets it, which also
     * keeps refreshLayout idle.
     */
    public int dockSize;

    /**
     * Pixel height of the paging bar, 0 until measured; itemSize is not measured before this is
     * set.
     */
    public int barSize;

    public int dividerSize;

    /**
     * Height of the first list row, 0 until measured; while it is 0 with paging on, loadPage shows
     * a single row.
     */
    public int itemSize;

    /**
     * Rows for the page being loaded; with paging off it is the whole cache size.
     */
    public int sizeRequested;

    /**
     * Cache index of the first item of the page being loaded.
     */
    public int offsetRequested;

    public boolean pagingEnabled = true;

    /**
     * Read by loadPage, which clears it when a page fills and otherwise posts a task at the bar's
     * offset.
     */
    public boolean refreshOnError;

    public final ViewDock viewDock;

    public final PagingBar pagingBar;

    public final ListView listView;

    public final ArrayList dataItems = new ArrayList();

    public final DataCache dataCache = new DataCache(1);

    public final PagedListAdapter adapter;

    public PagedList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        adapter = new PagedListAdapter(this, Objects.requireNonNull(getContext()));

        final TypedArray ta = obtainAttributes(attrs, Styleables.PAGED_LIST);
        // Styleable index 0 defaults to true; setMPagingEnabled zeroes the measured sizes only
        // when this differs from the current true.
        this.setMPagingEnabled(ta != null ? ta.getBoolean(0, true) : true);
        recycleAttributes(ta);

        // The dock starts in NORMAL state and reads this list's attributes itself.
        viewDock = new ViewDock(getContext(), attrs);
        // The dock and bar save no state of their own; onSaveInstanceState stores theirs in this
        // view's Bundle instead.
        viewDock.setSaveEnabled(false);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                -1, -2);
        // 17 is Gravity.CENTER and -1/-2 are MATCH_PARENT/WRAP_CONTENT; weight 1 lets the dock
        // take the height the bar leaves.
        layoutParams.gravity = 17;
        layoutParams.weight = 1;
        viewDock.setLayoutParams(layoutParams);
        ViewUtils.attach(this, viewDock);

        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.kpw_util_internal_paged_list_view, null);
        listView.setAdapter(adapter);
        ViewUtils.attach(viewDock, listView);

        // The bar is not attached here; updatePagingBar attaches it only when another page exists.
        pagingBar = new PagingBar(context, attrs, 0);
        pagingBar.setSaveEnabled(false);
        pagingBar.setOrientation(LinearLayout.HORIZONTAL);
        pagingBar.setLayoutParams(new LinearLayout.LayoutParams(
                -1, -2));
        // register the paging listener only once
        final PagingListener listener = new PagingListener(this);
        final ArrayList listeners = pagingBar.listeners;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Re-fits the page after the dock's height changes, doing nothing before a first measurement.
     * A larger dock reloads the current page if more items follow, or else only recomputes the
     * paging state. A load already in progress is restarted at offsetRequested. A smaller dock
     * trims the adapter to the new page size.
     */
    public static void refreshLayout(final PagedList thiz) {
        final PagedListAdapter target2 = thiz.adapter;
        thiz.refreshOnError = false;
        if ((thiz.dockSize > 0)
                && (thiz.viewDock.getHeight() > 0)) {
            final int i = thiz.getDockSize();
            if (i > thiz.dockSize) {
                thiz.dockSize = i;
                if (thiz.viewDock.getMCurrentState() == ViewState.NORMAL) {
                    final int mOffset = thiz.pagingBar.getMOffset();
                    if (thiz.pagingBar.hasMore) {
                        thiz.loadPage(mOffset, false);
                    } else {
                        int count = target2.getCount();
                        int pageCount = thiz.getPageCount(false);

                        thiz.setPagingState(mOffset,
                                thiz.getPageCount((mOffset > 0) || (count > pageCount)),
                                count, false);
                    }
                } else if (thiz.viewDock.getMCurrentState() == ViewState.IN_PROGRESS) {
                    // Carries whether more items existed into the forced load below.
                    thiz.refreshOnError = thiz.pagingBar.hasMore;

                    // force reloading of page ...

                    thiz.loadPage(thiz.offsetRequested, true);
                }

            } else if (i < thiz.dockSize) {
                thiz.dockSize = i;
                final int targetSize = target2.getCount();
                final int offset = thiz.pagingBar.getMOffset();
                final int pageCount = thiz.getPageCount(false);
                // The bar's height is left out when it will show, because an earlier page exists
                // or the items exceed what fits without it.
                final int pageSize = thiz.getPageCount((offset > 0) || (targetSize > pageCount));

                if (thiz.viewDock.getMCurrentState() != ViewState.MESSAGE) {
                    if (pageSize < targetSize) {
                        target2.setNotifyOnChange(false);
                        int currentSize = target2.getCount();
                        // Trace: 10 items and pageSize 6 give toSize 7, so items 9, 8, 7 and 6 are
                        // removed, leaving exactly 6.
                        final int toSize = pageSize + 1;
                        if (toSize <= currentSize) {
                            while (true) {
                                target2.remove(target2.getItem(currentSize - 1));
                                if (currentSize == toSize) {
                                    break;
                                }
                                currentSize -= 1;
                            }
                        }
                        target2.notifyDataSetChanged();
                    }
                    final int itemCount = target2.getCount();
                    // Items dropped by the trim mean a next page exists, so hasMore is set when
                    // any were dropped.
                    thiz.setPagingState(offset,
                            pageSize,
                            itemCount,
                            (thiz.pagingBar.hasMore) || (targetSize > pageSize));
                }
            }
        }
    }

    /**
     * When the bar is not laid out, its height is subtracted so the result compares with dockSize,
     * which was measured while the bar showed.
     */
    private int getDockSize() {
        final int barHeight = pagingBar.getHeight();
        final int dockHeight = viewDock.getHeight();
        return barHeight > 0 ? dockHeight : dockHeight - barSize;
    }

    public int getPageCount(final boolean ignoreBar) {
        // Example: dockSize 500, barSize 60, itemSize 50, dividerSize 1 gives 561/51 = 11 rows
        // without the bar and 501/51 = 9 with it; a result of 0 becomes 1.
        final int count = (dockSize + (ignoreBar ? 0 : barSize) + 1) / (itemSize + dividerSize);
        return count > 0 ? count : 1;
    }

    public void updatePagingBar() {
        // A message state zeroes the bar's offset and clears hasMore, so the check below detaches
        // the bar.
        if (viewDock.getMCurrentState() == ViewState.MESSAGE) {
            pagingBar.mOffset = 0;
            pagingBar.mPageSize = 0;
            pagingBar.mCurrentSize = 0;
            pagingBar.hasMore = false;
            pagingBar.updateButtons();
        }
        if ((pagingEnabled) && ((pagingBar.getMOffset() > 0) || (pagingBar.hasMore))) {
            ViewUtils.attach(this, pagingBar);
        } else {
            ViewUtils.detach(this, pagingBar);
        }
    }

    /**
     * The bar's fields are written before updateButtons and updatePagingBar read them.
     */
    public void setPagingState(final int offset, final int pageSize, final int currentSize, final boolean hasMore) {
        pagingBar.mOffset = offset;
        pagingBar.mPageSize = pageSize;
        pagingBar.mCurrentSize = currentSize;
        pagingBar.hasMore = hasMore;
        pagingBar.updateButtons();
        updatePagingBar();
    }

    public void loadPage(final int offset, final boolean force) {
        // A load already in progress is left alone unless forced.
        if ((force) || (viewDock.getMCurrentState() != ViewState.IN_PROGRESS)) {
            ViewDock.showProgress(viewDock, null, 3);
            // With paging on, the page size depends on a measured row height, so until one has
            // been measured a single row is loaded to be measured.
            offsetRequested = offset;
            final ArrayList cached = dataCache.items;
            // Paging off loads the whole cache as one page.
            if (!pagingEnabled || (itemSize > 0)) {
                sizeRequested = pagingEnabled ? getPageCount(false) : cached.size();
            } else {
                sizeRequested = 1;
            }
                    if (!cached.isEmpty()) {
                        // take one item more than requested to know whether a further page exists
                        final int from = offsetRequested;
                        // Example: offset 9, 9 rows requested and 30 cached: indices 9 to 18 are
                        // copied, and the tenth item signals a further page.
                        final int size = sizeRequested + 1;
                        final ArrayList page = new ArrayList(size);
                        for (int index = from; index < cached.size() && index < from + size; index++) {
                            page.add(cached.get(index));
                        }
                        final Parcelable[] arr = (Parcelable[]) page.toArray(new Parcelable[0]);
                        // View mode adds only the first item and attaches the bar, so onLayout can
                        // measure both the bar and a row.
                        final boolean isViewMode = (pagingEnabled) && (itemSize <= 0);
                        if ((arr != null) && (arr.length != 0)) {
                            if (isViewMode) {
                                ViewUtils.attach(this, pagingBar);
                                adapter.add(arr[0]);
                            } else {
                                int i;
                                if (pagingEnabled) {
                                    // The row count is recomputed with the bar's space left out
                                    // whenever the bar will show, so it can drop below the earlier
                                    // request.
                                    i = getPageCount((offsetRequested > 0) || (arr.length > sizeRequested));
                                } else {
                                    i = arr.length;
                                }
                                sizeRequested = i;
                                adapter.clear();
                                adapter.setNotifyOnChange(false);
                                int i2 = 0;
                                while ((i2 < arr.length) && (i2 < sizeRequested)) {
                                    adapter.add(arr[i2]);
                                    i2 += 1;
                                }
                                adapter.notifyDataSetChanged();
                                setPagingState(offsetRequested,
                                        sizeRequested,
                                        adapter.getCount(),
                                        arr.length > sizeRequested);
                            }
                            refreshOnError = false;
                        } else {
                            // An empty slice means the offset lies past the end of the cache.
                            Toast.makeText(getContext(),
                                    R.string.kpw_util_view_msg_pageOffsetOutOfBounds,
                                    Toast.LENGTH_LONG).show();
                        }
                        viewDock.showNormal();
                        // A filled page has already cleared refreshOnError, so it can only still
                        // be set here after an empty slice; view mode posts a task at offset 0
                        // instead.
                        if ((isViewMode) || (refreshOnError)) {
                            final int i;
                            if (refreshOnError) {
                                i = pagingBar.getMOffset();
                            } else {
                                i = 0;
                            }
                            post(new IntArgTask(this, i, 4));
                            refreshOnError = false;
                        }
                    }
        }
    }

    public void setDataProvider(final DataProvider provider) {
    }

    public ListView getMListView() {
        return listView;
    }

    public boolean getMPagingEnabled() {
        return pagingEnabled;
    }

    public void setMPagingEnabled(final boolean enabled) {
        if (enabled != pagingEnabled) {
            pagingEnabled = enabled;
            dockSize = 0;
            barSize = 0;
            itemSize = 0;
            dividerSize = 0;
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Dock and bar heights are taken together the first time both are laid out with paging on,
        // so dockSize is measured while the bar shows.
        if ((pagingEnabled) && (barSize <= 0) && (pagingBar.getHeight() > 0) && (viewDock.getHeight() > 0)) {
            dockSize = viewDock.getHeight();
            barSize = pagingBar.getHeight();
        }
        if (dividerSize <= 0) {
            dividerSize = listView.getDividerHeight();
        }
        // Row height is taken only after the bar has been measured and a row exists.
        if ((pagingEnabled) && (barSize > 0) && (itemSize <= 0) && (listView.getChildCount() != 0)) {
            itemSize = listView.getChildAt(0).getHeight();
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable in) {
        // getClass() throws NullPointerException on a null state before any field changes.
        in.getClass();
        final Bundle bundle = (Bundle) in;
        //noinspection ConstantConditions
        pagingBar.onRestoreInstanceState((Parcelable) BundleUtils.getParcelable("pagingBarState", bundle));
        final ArrayList cache = dataCache.items;
        cache.clear();
        //noinspection ConstantConditions
        Collections.addAll(cache, BundleUtils.getParcelableArray("dataCache", bundle));
        dataItems.addAll(ArrayUtils.asList((Object[]) BundleUtils.getParcelableArray("dataItems", bundle)));
        viewDock.onRestoreInstanceState((Parcelable) BundleUtils.getParcelable("viewDockState", bundle));
        offsetRequested = bundle.getInt("offsetRequested");
        sizeRequested = bundle.getInt("sizeRequested");
        refreshOnError = bundle.getBoolean("refreshOnError");
        // Paging is restored before the sizes because a changed flag zeroes them.
        setMPagingEnabled(bundle.getBoolean("pagingEnabled"));
        dockSize = bundle.getInt("dockSize");
        barSize = bundle.getInt("barSize");
        dividerSize = bundle.getInt("dividerSize");
        itemSize = bundle.getInt("itemSize");
        super.onRestoreInstanceState(in);
        updatePagingBar();
        if (pagingEnabled) {
            post(new IndexedTask(20, this));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Relies on the base class returning a Bundle; the keys here must match those read in
        // onRestoreInstanceState.
        final Bundle localBundle = (Bundle) super.onSaveInstanceState();
        //noinspection ConstantConditions
        localBundle.putParcelable("pagingBarState", pagingBar.onSaveInstanceState());
        localBundle.putParcelableArray("dataCache", (Parcelable[]) dataCache.items.toArray(new Parcelable[0]));
        localBundle.putParcelableArray("dataItems", (Parcelable[]) dataItems.toArray(new Parcelable[0]));
        localBundle.putParcelable("viewDockState", viewDock.onSaveInstanceState());
        localBundle.putInt("offsetRequested", offsetRequested);
        localBundle.putInt("sizeRequested", sizeRequested);
        localBundle.putBoolean("refreshOnError", refreshOnError);
        localBundle.putBoolean("pagingEnabled", pagingEnabled);
        localBundle.putInt("dockSize", dockSize);
        localBundle.putInt("barSize", barSize);
        localBundle.putInt("dividerSize", dividerSize);
        localBundle.putInt("itemSize", itemSize);
        return localBundle;
    }

}
