/*
 * Drives a draggable handle for a list that is either a ListView or a BaseRecyclerView, with
 * recyclerMode recording which one. attachList moves the scroll and key listeners from the old
 * list to the new one, and onAttachedToWindow looks the list up once by the id taken from the
 * attributes. Touches move the handle through setHandlePosition and the list through
 * setRecyclerViewPosition, and both scale by the height cached in onSizeChanged. The handle pops
 * in on touch, and hideRunnable is posted to hide it after a release.
 */
package kpw.util.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.BaseAttributeView;
import unnamed.BaseRecyclerView;
import unnamed.DispatchRunnable;
import unnamed.FastScrollKeyHandler;
import unnamed.ListScrollListenerAdapter;
import unnamed.BaseListAdapter;
import unnamed.ScrollSyncListener;
import unnamed.StyleableIds;

public final class FastScroller extends BaseAttributeView {
  public static final int DEFAULT_ID = 0;
  public View listView;
  /**
   * True means a BaseRecyclerView, false means a ListView, and null means no list is attached.
   */
  public Boolean recyclerMode;

  public final boolean isPlainListView() {
    // Comparing against the constant keeps the null state from being unboxed.
    return Boolean.FALSE.equals(recyclerMode);
  }

  public final void hideHandle() {
    mHandle.setVisibility(INVISIBLE);
    mHandleAnimator = null;
  }

  private final void setKeyListener(ListView view) {}

  private final void setScrollListener(ListView lv) {
    lv.setOnScrollListener(new ListScrollListenerAdapter(this, (byte)0));
  }

  private final void setScrollListener(BaseRecyclerView rv) {
    // The listener is kept so that attachList can remove it from this list later.
    rv.addOnScrollListener(mScrollListener = new ScrollSyncListener(this, (byte)1));
  }

  private final void setKeyListener(BaseRecyclerView rv) {
    // The key handler is only set when the list is the RecyclerView subtype.
    if (rv instanceof RecyclerView)
      ((RecyclerView)rv).setOnKeyPressHandler(new FastScrollKeyHandler(this));
  }

  private final void setTouchListener(ListView view) {}

  public static final int listChildCountOf(FastScroller scroller) {
    return scroller.getListChildCount();
  }

  /**
   * Counts the child views currently present, not adapter items, and is 0 when no list is
   * attached.
   */
  private final int getListChildCount() {
    int r = 0;
    if (Boolean.TRUE.equals(recyclerMode))
      r = ((BaseRecyclerView)listView).getChildCount();
    else if (isPlainListView())
      r = ((ListView)listView).getChildCount();
    return r;
  }

  /**
   * Returns 0 when there is no list or the list has no adapter.
   */
  private final int getItemCount() {
    int r = 0;
    if (Boolean.TRUE.equals(recyclerMode)) {
      BaseListAdapter adapter = ((BaseRecyclerView)listView).getAdapter();
      if (adapter != null)
        r = adapter.getItemCount();
    } else if (isPlainListView()) {
      Adapter adapter = ((ListView)listView).getAdapter();
      if (adapter != null)
        r = adapter.getCount();
    }
    return r;
  }

  // Maps the touch position to a list position; near the ends it snaps to the first or last item.
  private final void setRecyclerViewPosition(float y) {
    if (listView != null) {
      int itemCount = getItemCount();
      float proportion;
      if (mHandle.getY() <= 5.0f) {
        proportion = 0.0f;
      } else {
        float handleBottom = mHandle.getY() + mHandle.getHeight();
        float height = mViewHeight;
        proportion = handleBottom >= height - 5.0f ? 1.0f : y / height;
      }
      // With 100 items, a height of 1000 and y of 250, the target is 25, and a touch past the
      // bottom is held to index 99. onTouchEvent only calls this with at least one item, so
      // position is never negative.
      int position = itemCount - 1;
      int target = (int)(proportion * itemCount);
      if (target <= 0)
        target = 0;
      if (target <= position)
        position = target;
      if (Boolean.TRUE.equals(recyclerMode)) {
        ((BaseRecyclerView)listView).scrollToPosition(position);
        return;
      }
      if (isPlainListView()) {
        ((ListView)listView).setSelection(position);
      }
    }
  }

  public final void setHandlePosition(float y, boolean force) {
    // force lets the drag itself move the handle, while other callers are ignored during a drag.
    if (!force && mDragging)
      return;
    int height = mViewHeight;
    float proportion = y / height;
    // The handle's top stays between 0 and the height minus the handle's height, so a height of
    // 1000, a handle of 100 and y of 500 give 450.
    int maxY = height - mHandle.getHeight();
    int handleY = (int)(maxY * proportion);
    if (handleY <= 0)
      handleY = 0;
    mHandle.setY(handleY <= maxY ? handleY : maxY);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mListId > 0) {
      if (listView == null) {
        View parent = getParent() instanceof View ? (View)getParent() : null;
        // The id is searched for in the parent's view tree, so the list must sit under the same
        // parent.
        View list = parent != null ? parent.findViewById(mListId) : null;
        if (list != null) {
          if (list instanceof BaseRecyclerView)
            setListView((BaseRecyclerView)list);
          else if (list instanceof ListView)
            setListView((ListView)list);
        }
      }
      // The lookup runs only once, because the id is reset even when nothing was found or a list
      // was already set.
      mListId = DEFAULT_ID;
    }
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Every handle and position calculation uses this height, and it is 0 until the first size
    // change.
    mViewHeight = h;
  }

  public final void setListView(ListView lv) { attachList(lv, false); }
  public final void setListView(BaseRecyclerView rv) { attachList(rv, true); }

  // Detaches the listeners from the previous list and attaches them to the new one.
  public final void attachList(ViewGroup list, boolean isRecycler) {
    // recyclerMode still describes the old list here, so the old list's listeners are removed
    // before the swap.
    if (Boolean.TRUE.equals(recyclerMode)) {
      BaseRecyclerView rv = (BaseRecyclerView)listView;
      ScrollSyncListener listener = mScrollListener;
      if (listener != null) {
        ArrayList listeners = rv.scrollListeners;
        if (listeners != null)
          listeners.remove(listener);
        mScrollListener = null;
      }
      if (rv instanceof RecyclerView)
        ((RecyclerView)rv).setOnKeyPressHandler(null);
    } else if (isPlainListView()) {
      ((ListView)listView).setOnScrollListener(null);
    }
    listView = list;
    if (list != null) {
      recyclerMode = isRecycler;
      if (Boolean.TRUE.equals(recyclerMode)) {
        BaseRecyclerView rv = (BaseRecyclerView)listView;
        setScrollListener(rv);
        setKeyListener(rv);
        return;
      }
      if (isPlainListView()) {
        ListView lv = (ListView)listView;
        setScrollListener(lv);
        setTouchListener(lv);
        setKeyListener(lv);
      }
      return;
    }
    // Without a list, recyclerMode is null and every later mode check fails.
    recyclerMode = null;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent e) {
    boolean done = false;
    float maxPos = getItemCount();
    View curHandle = mHandle;
    DispatchRunnable hideAction = hideRunnable;

    // The scroller takes the touch only when items exist and fewer than a quarter are present as
    // children. For example, 10 of 50 (0.2) qualifies but 20 of 50 (0.4) does not.
    if ((maxPos > 0.0f) && (((float)getListChildCount()) / maxPos < 0.25f)) {
      switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_MOVE:
          done = true;
          mDragging = true;
          setHandlePosition(e.getY(), true);
          if (mHandleAnimator != null) {
            mHandleAnimator.cancel();
          }
          // A hide posted by an earlier release is removed so that the handle stays visible during
          // the drag.
          getHandler().removeCallbacks(hideAction);
          if (curHandle.getVisibility() == INVISIBLE) {
            AnimatorSet set = new AnimatorSet();
            // With the pivot at the bottom-right corner, the 200 ms scale and fade grow the handle
            // from that corner.
            curHandle.setPivotX(curHandle.getWidth());
            curHandle.setPivotY(curHandle.getHeight());
            curHandle.setVisibility(VISIBLE);
            ObjectAnimator anim0 = ObjectAnimator.ofFloat(curHandle, "scaleX", 0.0f, 1.0f)
              .setDuration(200);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(curHandle, "scaleY", 0.0f, 1.0f)
              .setDuration(200);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(curHandle, "alpha", 0.0f, 1.0f)
              .setDuration(200);
            set.playTogether(anim0, anim1, anim2);
            set.start();
          }
          setRecyclerViewPosition(e.getY());
          break;
        case MotionEvent.ACTION_UP:
          done = true;
          mDragging = false;
          // A release leaves the handle visible for 1000 ms, while a cancel hides it at once.
          getHandler().postDelayed(hideAction, 1000);
          break;
        case MotionEvent.ACTION_CANCEL:
          done = true;
          mDragging = false;
          hideHandle();
          break;
      }
    } else if (curHandle.getVisibility() == VISIBLE) {
      // Touches the scroller does not take still schedule hiding of a visible handle.
      getHandler().postDelayed(hideAction, 1000);
    }

    if (!done)
      done = super.onTouchEvent(e);

    if (Boolean.TRUE.equals(recyclerMode)) {
      // After the touch, a recycler list takes focus only if it is the RecyclerView subtype and
      // getMIsActiveForListPositionResolving returns true.
      if (!listView.isFocused()) {
        if ((listView instanceof RecyclerView) && ((RecyclerView)listView).getMIsActiveForListPositionResolving()) {
          listView.requestFocus();
        }
      }
    }

    return done;
  }

  public FastScroller(Context context) { this(context, null); }
  public FastScroller(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.attrs = attrs;
    hideRunnable = new DispatchRunnable(this, (byte)6);
    // Lets children such as the scaling handle draw outside this view's bounds.
    setClipChildren(false);
    LayoutInflater.from(getContext()).inflate(R.layout.kpw_util_internal_fastscroller, this, true);
    View v = findViewById(R.id.handle);
    mHandle = v;
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.FAST_SCROLLER);
      // Attribute 0 names the list to find on attach. Without attributes mListId stays 0, and no
      // lookup happens.
      mListId = a != null ? a.getResourceId(0, DEFAULT_ID) : 0;
      recycleAttributes(a);
    }
  }

  public int mViewHeight;
  public final View mHandle;
  public AnimatorSet mHandleAnimator;
  public int mListId;
  public boolean mDragging;
  public final DispatchRunnable hideRunnable;
  public ScrollSyncListener mScrollListener;
}
