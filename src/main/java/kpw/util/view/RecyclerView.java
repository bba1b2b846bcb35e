/*
 * Adds three things to BaseRecyclerView: an empty-state view, context-menu info for long-pressed
 * children, and a way to pause the adapter. setAdapter keeps the adapter in mSavedAdapter.
 * setNotifyOnChange(false) detaches the adapter from the base view but keeps that copy, and
 * setNotifyOnChange(true) or updateEmptyViewVisibility attaches it again. While an adapter is
 * attached, updateEmptyViewVisibility swaps this list and mEmptyView in the parent according to
 * the item count. showContextMenuForChild records the child's view and adapter position before
 * handing over to the base class, and getContextMenuInfo returns that record.
 */
package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Objects;

import kpw.ebook0.R;

import unnamed.BaseRecyclerView;
import unnamed.BaseListAdapter;
import unnamed.RecyclerContextMenuInfo;
import unnamed.ListPositionResolver;
import unnamed.ReaderUtils;
import unnamed.ViewHolder;

public final class RecyclerView extends BaseRecyclerView {

    /**
     * Copy of the adapter that survives setNotifyOnChange(false), so the adapter can be attached
     * again later; setAdapter(null) clears it.
     */
    public BaseListAdapter mSavedAdapter;

    /**
     * Set through setResolveListPositionHandler; getMIsActiveForListPositionResolving is true
     * exactly while this is non-null.
     */
    public ListPositionResolver mListPositionResolver;

    public View mEmptyView;
    public RecyclerContextMenuInfo mPendingContextMenuInfo;
    public OnKeyListener mOnKeyListener;

    public RecyclerView(Context context) {
        this(context,null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        // Passes R.attr.recyclerViewStyle as the default style attribute, so theme styling also
        // applies when the view is built from code.
        super(context, attrs, R.attr.recyclerViewStyle);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Only valid after showContextMenuForChild has stored info for a child. Before that this
        // returns null.
        return mPendingContextMenuInfo;
    }

    public final View getMEmptyView() {
        return mEmptyView;
    }

    public boolean getMIsActiveForListPositionResolving() {
        return mListPositionResolver != null;
    }

    // Shows the empty view in place of the list while the adapter has no items
    public final void updateEmptyViewVisibility() {
        // Calling this while notifications are off attaches the saved adapter again, which undoes
        // setNotifyOnChange(false).
        if (this.getAdapter()==null) {
            final BaseListAdapter savedAdapter = mSavedAdapter;
            if (savedAdapter!=null) {
                super.setAdapter(savedAdapter);
            }
        }
        final BaseListAdapter newAdapter = this.getAdapter();
        if (newAdapter!=null) {
            final View emptyView = mEmptyView;
            // The list is shown when there is no empty view to swap in, or when the adapter has at
            // least one item.
            if (emptyView==null || newAdapter.getItemCount()>0) {
                if (emptyView != null) {
                    final ViewParent parent = this.getParent();
                    if (parent instanceof ViewGroup) {
                        final ViewGroup parentViewGroup = (ViewGroup) parent;
                        ReaderUtils.removeChildView(emptyView,parentViewGroup);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                this.setVisibility(View.VISIBLE);
            } else {
                final ViewParent parent = this.getParent();
                if (parent instanceof ViewGroup) {
                    final ViewGroup parentViewGroup = (ViewGroup) parent;
                    final int childCount = parentViewGroup.getChildCount();
                    // If this list is not among the parent's children, index stays -1 and the
                    // empty view is added at slot 0.
                    int index = -1;
                    for (int i=0; i<childCount; ++i) {
                        if (this==parentViewGroup.getChildAt(i)) {
                            index = i;
                            break;
                        }
                    }
                    // Index plus one asks ReaderUtils.addChildViewAt for the slot just after this
                    // list, so the empty view sits where the list was while the list is GONE.
                    ReaderUtils.addChildViewAt(index+1,Objects.requireNonNull(emptyView),parentViewGroup);
                } else {
                    final View view = Objects.requireNonNull(emptyView);
                    view.setVisibility(View.VISIBLE);
                }
                this.setVisibility(View.GONE);
            }
            // Runs in both branches, once for each call that finds an adapter attached.
            newAdapter.observable.notifyChanged();
        }
    }

    @Override
    public void setAdapter(BaseListAdapter adapter) {
        super.setAdapter(adapter);
        // Stored after the base call; a null adapter clears the saved copy and skips the
        // empty-view update.
        mSavedAdapter = adapter;
        if (adapter!=null) {
            updateEmptyViewVisibility();
        }
    }

    public final void setMEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public final void setNotifyOnChange(boolean notify) {
        if (notify) {
            final BaseListAdapter adapter = this.getAdapter();
            if (adapter==null) {
                final BaseListAdapter savedAdapter = mSavedAdapter;
                if (savedAdapter!=null) {
                    super.setAdapter(savedAdapter);
                    updateEmptyViewVisibility();
                }
            }
        } else {
            // Detaches through super.setAdapter so that mSavedAdapter survives;
            // this.setAdapter(null) would clear it.
            super.setAdapter(null);
        }
    }

    public void setOnKeyPressHandler(OnKeyListener handler) {
        mOnKeyListener = handler;
    }

    public void setResolveListPositionHandler(ListPositionResolver handler) {
        mListPositionResolver = handler;
    }

    @Override
    public final boolean showContextMenuForChild(View view) {
        // A view without a holder, or a holder without an owner, leaves position at -1. No menu is
        // shown, and any info stored by an earlier call stays in mPendingContextMenuInfo.
        int position = -1;
        final unnamed.ViewHolder holder = BaseRecyclerView.viewHolderOf(view);
        if (holder!=null) {
            final BaseRecyclerView owner = holder.owner;
            if (owner!=null) {
                position = owner.getChildAdapterPosition(holder);
            }
        }
        if (position>=0) {
            // Throws if no adapter is attached, for example while notifications are off through
            // setNotifyOnChange(false).
            Objects.requireNonNull(this.getAdapter());
            final RecyclerContextMenuInfo info = new RecyclerContextMenuInfo();
            info.view = view;
            info.position = position;
            mPendingContextMenuInfo = info;
            return super.showContextMenuForChild(view);
        }
        return false;
    }
}
